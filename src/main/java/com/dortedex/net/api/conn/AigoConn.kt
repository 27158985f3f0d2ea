/*
 * Sends one of three requests built from msisdn, token and serial, and reports the result through
 * CallBackAIGO. doAigo asks getServices for the Retrofit call matching type and enqueues it. A
 * body with its success flag set goes to onSuccess with the server message, and any other body
 * goes to onError with that message. A null body or a transport failure goes to onError with a
 * localized string. A type matching none of the three constants gives a null call, so the elvis
 * branch reports request_not_found at once and nothing is sent.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.AigoRequest
import com.dortedex.net.api.response.ResponseCommon
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AigoConn {

    interface CallBackAIGO {
        fun onError(msg: String)
        fun onSuccess(result: String)
    }

    val CHECK_SN = 0
    val CHECK_AIGO = 1
    val REDEEM_AIGO = 2

    fun     doAigo(msisdn: String, token: String, serial: String, cb: CallBackAIGO, type: Int){
        getServices(msisdn, token, serial, type)?.enqueue(object:Callback<ResponseCommon>{
            override fun onResponse(call: Call<ResponseCommon>?, response: Response<ResponseCommon>) {
                var r = response.body()
                if(r!=null){
                    if(r.isSuccess) {
                        cb.onSuccess(r.getmessage())
                    }else{
                        cb.onError(r.getmessage())
                    }
                }else{
                    // Retrofit leaves body() null for non-2xx statuses, so those responses are
                    // reported with the generic server_mistake string instead of a server message.
                    cb.onError(Utils.getString(R.string.server_mistake))
                }
            }

            override fun onFailure(call: Call<ResponseCommon>, t: Throwable) {
                Log.tStackTrace(t)
                cb.onError(Utils.getString(R.string.server_timeout))
            }
        })?:apply {
            // no service matches the requested type
            cb.onError(Utils.getString(R.string.request_not_found))
        }

    }

    private fun getServices(msisdn: String, token: String, serial: String, type: Int): Call<ResponseCommon>?{
        if(type == CHECK_SN){
            return API.axisService.checkSN(AigoRequest.getRequest(msisdn, token,serial))
        }else if(type == CHECK_AIGO){
            return API.axisService.checkAigo(AigoRequest.getRequest(msisdn, token,serial))
        }else if(type == REDEEM_AIGO){
            return API.axisService.redeemAigo(AigoRequest.getRequest(msisdn, token,serial))
        }
        return null
    }


}
