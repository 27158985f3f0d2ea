/*
 * Gson fills these fields from the status, msisdn, trxid and result keys of the response body.
 */
package com.dortedex.net.api.response.bannerpromo

import com.google.gson.annotations.SerializedName

data class ResponseBannerPromo(

	@SerializedName("status") val status: Int,
	@SerializedName("msisdn") val msisdn: String,
	@SerializedName("trxid") val trxid: Int,
	@SerializedName("result") val result: Result

)
