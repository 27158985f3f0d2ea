/*
 * Resolves a deeplink keyword into a DeepLink model for the given profile. getDeeplinkData posts a
 * DeeplinkRequest and, on a reply flagged as successful, decrypts the payload using the profile
 * token and parses the JSON with Gson. Every outcome goes through the single onSuccess method,
 * whose flag and message tell success from failure.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.DeeplinkRequest
import com.dortedex.net.api.response.deeplink.ResponseDeeplink
import com.dortedex.net.models.DeepLink
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object DeeplinkConn {
    interface InterfacaceGetDeeplink{
        fun onSuccess(isSuccess: Boolean, data: DeepLink?, msg: String)
    }

    fun getDeeplinkData(keyword: String, profileData: ProfileData, inf: InterfacaceGetDeeplink){
        val TAG = "getDeeplinkData"
        API.axisService2.getDeeplink(DeeplinkRequest.get(keyword, profileData)).enqueue(object :Callback<ResponseDeeplink> {
            override fun onResponse(call: Call<ResponseDeeplink>, response: Response<ResponseDeeplink>) {
                try {
                    val data = response.body()
                    data?.let {
                        if (it.isSuccess){
                            // The payload is decrypted here for logging and again on the next line
                            // for parsing, and a decryption or parse error in either one throws
                            // into the catch.
                            Log.d(TAG, "onResponse: decrypt ${CryptoTool.decryptWithsaltkey(it.data, profileData.token)}")
                            val deeplink = Gson().fromJson(CryptoTool.decryptWithsaltkey(it.data, profileData.token), DeepLink::class.java)
                            inf.onSuccess(true, deeplink, "")
                        }else{
                            inf.onSuccess(false, null, data.message)
                            Log.e(TAG, "error response deeplink ${data.message}")
                        }
                    }?:{
                        inf.onSuccess(false, null, Utils.getString(R.string.server_mistake) )
                    }()
                } catch (e: Exception) {
                    Log.tStackTrace(e)
                    inf.onSuccess(false, null, "")
                }
            }

            override fun onFailure(call: Call<ResponseDeeplink>, t: Throwable) {
                Log.tStackTrace(t)
                inf.onSuccess(false, null, Utils.getString(R.string.server_timeout) )
            }

        })
    }
}
