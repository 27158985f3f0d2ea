/*
 * Sends two asynchronous package requests through API.axisService and turns each outcome into a
 * localized message for a callback the caller supplies. getPaket reads the raw response body and
 * parses it with QuotaDeserializer, then reports either the parsed model or an error string
 * through CallbackPaketNQuaota. stopPaket builds its request from a profile and package id with
 * RequestBuyPackage.stop and reports a success flag and message through CallbackCommon. Both
 * methods return as soon as the call is enqueued; every outcome arrives later in Retrofit's
 * callback methods.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.CommonRequest
import com.dortedex.net.api.request.RequestBuyPackage
import com.dortedex.net.api.response.ResponseCommon
import com.dortedex.net.api.response.paketnquota.QuotaDeserializer
import com.dortedex.net.api.response.paketnquota.ResponsePackageAndQuotaModel
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object PaketNQuotaConn {
    /**
     * Fetches packages and quota for the given number and token. A parsed model with isSuccess
     * true goes to onSuccess, and a parsed model with isSuccess false gives the no-quota message.
     * A null model gives the server-mistake message, and a transport failure gives the timeout
     * message.
     */
    fun getPaket(msisdn: String, token: String,
                 cb: CallbackPaketNQuaota) {
        Log.d("CALL PaketNQuotaConn", "getPaket")
        API.axisService.getPaketNQuota(CommonRequest.getRequest(msisdn, token))
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        try {
                            // A missing body makes the !! throw, and the catch below turns that
                            // into the no_errmsg message, as it does for any parse exception.
                            val model = QuotaDeserializer.deserialize(response.body()!!.string())
                            if (model != null) {
                                if (model.isSuccess) {
                                    cb.onSuccess(model)
                                } else {
                                    // Any model with isSuccess false is reported as having no
                                    // quota, whatever the server's reason was.
                                    cb.onError(Utils.getString(R.string.quotacheck_no_quota))
                                }
                            } else {
                                cb.onError(Utils.getString(R.string.server_mistake))
                            }
                        } catch (e: Exception) {
                            Log.eStackTrace(e)
                            cb.onError(Utils.getString(R.string.no_errmsg))
                        }

                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Log.tStackTrace(t)
                        cb.onError(Utils.getString(R.string.server_timeout))

                    }
                })
    }

    /**
     * Stops package pkgid for this profile. Only a body with isSuccess true passes the server's
     * own message through. A null body, a false flag or any exception all report the generic
     * server-mistake text, so a server failure message never reaches the caller.
     */
    fun stopPaket(profile: ProfileData, pkgid: String, cb: CallbackCommon) {
        API.axisService.stopPaket(RequestBuyPackage.stop(profile, pkgid))
                .enqueue(object : Callback<ResponseCommon> {
                    override fun onFailure(call: Call<ResponseCommon>, t: Throwable) {
                        // A call that gets no HTTP response is reported with the timeout text, and
                        // nothing is logged here.
                        cb.onFinished(false, Utils.getString(R.string.server_timeout))
                    }

                    override fun onResponse(call: Call<ResponseCommon>, response: Response<ResponseCommon>) {
                        try {
                            val response = response.body()
                            if (response != null && response.isSuccess) {
                                cb.onFinished(response.isSuccess, response.getmessage())
                            } else {
                                cb.onFinished(false, Utils.getString(R.string.server_mistake))
                            }
                        } catch (e: Exception) {
                            cb.onFinished(false, Utils.getString(R.string.server_mistake))
                        }
                    }
                })
    }

    /**
     * Receives the result of getPaket. onSuccess is called only with a model whose isSuccess is
     * true, and onError gets a message that is already localized.
     */
    interface CallbackPaketNQuaota {
        fun onSuccess(responsePackageAndQuotaModel: ResponsePackageAndQuotaModel)
        fun onError(msg: String)
    }
}
