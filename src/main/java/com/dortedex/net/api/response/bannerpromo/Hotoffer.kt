/*
 * Hotoffer has the same fields as Hero: three strings and a PromoImage list.
 */
package com.dortedex.net.api.response.bannerpromo

data class Hotoffer(
	val slider: String,
	val duration: String,
	val operator: String,
	val image: List<PromoImage>
)
