/*
 * Fetches a profile's transaction history of a given type and hands it to a CallBackHistory. get
 * builds the request from the profile and type, enqueues it asynchronously, and parses the raw
 * response body with InfoTransactionDeserializer rather than a converter. The outcome reaches the
 * caller only through onSuccess or onError.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.HistoryRequest
import com.dortedex.net.api.response.history.InfoTransactionDeserializer
import com.dortedex.net.api.response.history.InfoTransactionDetailModel
import com.dortedex.net.api.response.history.ResponseInfoTransaction
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Utils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object HistoryConn {
    fun get(profileData: ProfileData, type: String, cb: CallBackHistory) {
        API.axisService
            .getListTrx(HistoryRequest.getRequest(profileData, type))
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Every transport failure, whatever its cause, is reported with the same
                    // timeout string.
                    cb.onError(Utils.getString(R.string.server_timeout))
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val result: ResponseInfoTransaction? = try {
                        // A missing body makes the !! throw, so that case lands in the catch like
                        // a parse error and is reported with the timeout string.
                        InfoTransactionDeserializer.deserialize(response.body()!!.string())
                    } catch (e: Exception) {
                        cb.onError(Utils.getString(R.string.server_timeout))
                        return
                    }
                    result?.apply {
                        if (isSuccess && model != null) cb.onSuccess(model!!)
                        else cb.onError(message)
                    }
                }
            })
    }


    interface CallBackHistory {
        fun onSuccess(list: List<InfoTransactionDetailModel>)
        fun onError(msg: String)
    }
}
