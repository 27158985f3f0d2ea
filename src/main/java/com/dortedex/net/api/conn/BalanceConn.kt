/*
 * Fetches the subscriber balance as a raw response body and parses it with
 * CheckBalanceDeserializer before reporting through CallBackBalance. Parsing happens inside
 * onResponse, so any exception thrown there ends in a generic error callback instead of
 * propagating.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.CommonRequest
import com.dortedex.net.api.response.balance.BalanceModel
import com.dortedex.net.api.response.balance.CheckBalanceDeserializer
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BalanceConn {

    interface CallBackBalance{
        fun onError(msg: String)
        fun onSuccess(balanceModel: BalanceModel?)
    }

    fun getBalance(msisdn: String, token: String, cb: CallBackBalance){
        API.axisService.getBalance(CommonRequest.getRequest(msisdn, token)).enqueue(object:Callback<ResponseBody>{
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
                try {
                    // The !! throws when body() is null, for example on a non-2xx status, and the
                    // catch below turns that into the no_errmsg error.
                    val rf = CheckBalanceDeserializer.deserialize((response?.body()!!.string()))
                    if(rf!= null){
                        if(rf!!.isSuccess){
                            cb.onSuccess(rf!!.balanceModel)
                        }else{
                            cb.onError(rf.message)
                        }
                    }else{
                        cb.onError(Utils.getString(R.string.server_mistake))
                    }
                }catch (e:Exception){
                    // Every parse failure lands here, so the caller cannot tell a malformed body
                    // from a missing one.
                    cb.onError(Utils.getString(R.string.no_errmsg))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.tStackTrace(t)
                cb.onError(Utils.getString(R.string.server_timeout))
            }
        })
    }
}
