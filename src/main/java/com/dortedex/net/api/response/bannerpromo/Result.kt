/*
 * Result nests one Hotoffer and one Hero, each with its own image list.
 */
package com.dortedex.net.api.response.bannerpromo

data class Result
(

	val hotoffer: Hotoffer,
	val hero: Hero

)
