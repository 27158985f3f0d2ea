/*
 * Hero holds three string settings and the list of PromoImage entries it shows.
 */
package com.dortedex.net.api.response.bannerpromo

data class Hero(
	val slider: String,
	val duration: String,
	val operator: String,
	val image: List<PromoImage>
)
