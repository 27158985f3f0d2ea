/*
 * Requests two kinds of token from the second service, API.axisService2, with the same
 * UltronTokenRequest built from the profile. doGetToken and doGetAccessToken differ only in the
 * endpoint they call. Both forward the response's flag, message and data string to
 * UltronTokenCallback unchanged. When there is no body or no response, they pass false, a
 * localized error and an empty data string instead.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.UltronTokenRequest
import com.dortedex.net.api.response.ultrontoken.ResponseUltronToken
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object UltronTokenConn {
    /**
     * A body with isSuccess false is still passed through with its own message and data, so
     * callers must check the flag before they use the data.
     */
    fun doGetToken(profileData: ProfileData, cb: UltronTokenCallback) {
        API.axisService2.getUltronToken(UltronTokenRequest.get(profileData))
                .enqueue(object : Callback<ResponseUltronToken?> {
                    // Any transport failure gives the timeout message and empty data.
                    override fun onFailure(call: Call<ResponseUltronToken?>, t: Throwable) {
                        cb.onResult(false, Utils.getString(R.string.server_timeout), "")
                    }

                    override fun onResponse(call: Call<ResponseUltronToken?>, response: Response<ResponseUltronToken?>) {
                        val body: ResponseUltronToken? = response.body()
                        if (body != null) {
                            cb.onResult(body.isSuccess, body.getMessage(), body.data)
                        } else {
                            cb.onResult(false, Utils.getString(R.string.server_mistake), "")
                        }
                    }
                })
    }

    /**
     * Handles the response the same way as doGetToken, but calls the access-token endpoint.
     */
    fun doGetAccessToken(profileData: ProfileData, cb: UltronTokenCallback) {
        API.axisService2.getUltronAccessToken(UltronTokenRequest.get(profileData))
                .enqueue(object : Callback<ResponseUltronToken?> {
                    override fun onFailure(call: Call<ResponseUltronToken?>, t: Throwable) {
                        cb.onResult(false, Utils.getString(R.string.server_timeout), "")
                    }

                    override fun onResponse(call: Call<ResponseUltronToken?>, response: Response<ResponseUltronToken?>) {
                        val body: ResponseUltronToken? = response.body()
                        if (body != null) {
                            cb.onResult(body.isSuccess, body.getMessage(), body.data)
                        } else {
                            cb.onResult(false, Utils.getString(R.string.server_mistake), "")
                        }
                    }
                })
    }

    /**
     * data is the empty string whenever the request failed or returned no body.
     */
    interface UltronTokenCallback {
        fun onResult(isSuccess: Boolean, msg: String, data: String)
    }
}
