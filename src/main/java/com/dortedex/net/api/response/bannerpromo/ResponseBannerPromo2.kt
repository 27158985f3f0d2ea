/*
 * Uses the same Gson mapping as ResponseBannerPromo, with the same four keys and the same Result
 * type.
 */
package com.dortedex.net.api.response.bannerpromo

import com.google.gson.annotations.SerializedName

data class ResponseBannerPromo2(

	@SerializedName("status") val status: Int,
	@SerializedName("msisdn") val msisdn: String,
	@SerializedName("trxid") val trxid: Int,
	@SerializedName("result") val result: Result

)
