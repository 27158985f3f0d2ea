/*
 * Declares form-encoded POST endpoints that Retrofit turns into calls through the proxy built by
 * API.axisService. Each method sends its map or field as form fields to a path taken from URL, and
 * that path resolves against the base address. Methods returning Call<ResponseBody> hand back the
 * raw reply text, which the caller must parse and close. The rest are parsed into response classes
 * by the Gson converter set up in API. A returned Call does nothing until it is executed or
 * enqueued, and each Call runs only once.
 */
package com.dortedex.net.api

import com.dortedex.net.api.response.ResponseCommon
import com.dortedex.net.api.response.axisplay.ResponseStamp
import com.dortedex.net.api.response.gigahunt.ResponseGigahunt
import com.dortedex.net.api.response.inbox.ResponseInboxDetail
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface AxisService {

    @FormUrlEncoded
    @POST
    fun getProfileAutologin(@Url url: String, @FieldMap options: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(URL.REQUEST_OTP)
    fun reqOtp(@FieldMap data: Map<String, String>): Call<ResponseCommon>

    @FormUrlEncoded
    @POST(URL.VALIDATE_OTP)
    fun signOTP(@FieldMap data: Map<String, String>): Call<ResponseBody>

    /**
     * Sends a single form field named jsondata holding the caller's string, instead of a field
     * map.
     */
    @FormUrlEncoded
    @POST("sso/signinv2")
    fun signin(@Field("jsondata") jsondata: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST(URL.BALANCE_CHECK)
    fun getBalance(@FieldMap data: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(URL.HISTORY)
    fun getListTrx(@FieldMap options: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(URL.PACKAGE_PP_MENU)
    fun getListTarif(@FieldMap options: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(URL.MENUS)
    fun getMenu(@FieldMap options: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(URL.PACKAGE_MY_TARIFF)
    fun getMyTarif(@FieldMap options: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(URL.PACKAGE_BUY)
    fun buyPackage(@FieldMap data: Map<String, String>): Call<ResponseCommon>

    @FormUrlEncoded
    @POST(URL.LOYALTI_STAMP)
    fun getLoyaltyStamp(@FieldMap data: Map<String, String>): Call<ResponseStamp>

    @FormUrlEncoded
    @POST(URL.CLAIM_STAMP)
    fun claimLoyaltyStamp(@FieldMap data: Map<String, String>): Call<ResponseCommon>

    @FormUrlEncoded
    @POST(URL.GIGA_HUNT)
    fun gigahuntGetData(@FieldMap data: Map<String, String>): Call<ResponseGigahunt>

    @FormUrlEncoded
    @POST(URL.GIGA_HUNT_CLAIM)
    fun gigahunClaim(@FieldMap data: Map<String, String>): Call<ResponseCommon>

    @FormUrlEncoded
    @POST(URL.PROFILE_UPDATE)
    fun updateProfile(@FieldMap data: Map<String, String>): Call<ResponseCommon>

    @FormUrlEncoded
    @POST(URL.PACKAGE_CHANGE_TARIFF)
    fun changeTarif(@FieldMap options: Map<String, String>): Call<ResponseCommon>

    @FormUrlEncoded
    @POST(URL.PV_SUPPORT_CHECK)
    fun checkAigo(@FieldMap data: Map<String, String>): Call<ResponseCommon>

    @FormUrlEncoded
    @POST(URL.PV_SUPPORT_CHECKSN)
    fun checkSN(@FieldMap data: Map<String, String>): Call<ResponseCommon>

    @FormUrlEncoded
    @POST(URL.PV_SUPPORT_REDEEM)
    fun redeemAigo(@FieldMap data: Map<String, String>): Call<ResponseCommon>

    @FormUrlEncoded
    @POST(URL.NOTIFICATION_HEADER)
    fun inboxGetHeader(@FieldMap data: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(URL.NOTIFICATION_BODY)
    fun inboxGetBody(@FieldMap data: Map<String, String>): Call<ResponseInboxDetail>

    @FormUrlEncoded
    @POST(URL.NOTIFICATION_DELETE)
    fun inboxDelete(@FieldMap data: Map<String, String>): Call<ResponseCommon>

    @FormUrlEncoded
    @POST(URL.GET_ISPACKAGE4G)
    fun getPaketNQuota(@FieldMap data: Map<String, String>): Call<ResponseBody>

    /**
     * Uses the same path as getPaketNQuota. Only the fields the caller supplies and the reply type
     * differ: ResponseCommon here instead of raw text.
     */
    @FormUrlEncoded
    @POST(URL.GET_ISPACKAGE4G)
    fun stopPaket(@FieldMap data: Map<String, String>): Call<ResponseCommon>

}
