/*
 * Declares the form-encoded POST endpoints served by API.axisService2, which shares the base
 * address of AxisService but uses client index 1. The two token calls parse into
 * ResponseUltronToken, and the banner and deeplink calls parse into ResponseDeeplink.
 */
package com.dortedex.net.api

import com.dortedex.net.api.response.deeplink.ResponseDeeplink
import com.dortedex.net.api.response.ultrontoken.ResponseUltronToken
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AxisService2 {

    @FormUrlEncoded
    @POST(URL.URL_ULTRON_ACCESS)
    fun getUltronAccessToken(@FieldMap options: Map<String, String>): Call<ResponseUltronToken>

    @FormUrlEncoded
    @POST(URL.URL_ULTRON_TOKEN)
    fun getUltronToken(@FieldMap options: Map<String, String>): Call<ResponseUltronToken>

    @FormUrlEncoded
    @POST(URL.LOAD_HERO_BANNER)
    fun getBannerPromo(@FieldMap options: Map<String, String>): Call<ResponseDeeplink>

    @FormUrlEncoded
    @POST(URL.URL_DEEPLINK)
    fun getDeeplink(@FieldMap options: Map<String, String>): Call<ResponseDeeplink>

}
