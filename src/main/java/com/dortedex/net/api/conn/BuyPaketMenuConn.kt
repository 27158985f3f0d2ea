/*
 * Fetches the package-buy menu for a subscriber and passes the parsed result to a
 * CallbackBuyPaket. getPaket builds a common request from msisdn and token, sends it
 * asynchronously, reads the reply as raw text and runs it through MenuDeserializer. A successful
 * parse goes to onSuccess, and every other outcome goes to onError.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.CommonRequest
import com.dortedex.net.api.response.menubuypackage.MenuDeserializer
import com.dortedex.net.api.response.menubuypackage.ResponseMenu
import com.dortedex.net.utils.Utils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BuyPaketMenuConn {

    interface CallbackBuyPaket {
        fun onSuccess(responseMenu: ResponseMenu)
        fun onError(msg: String)
    }

    fun getPaket(msisdn: String, token: String, cb: CallbackBuyPaket) {

        API.axisService.getMenu(CommonRequest.getRequest(msisdn, token))
            .enqueue(object : Callback<ResponseBody> {
                // Any transport failure, not only a timeout, is reported with the timeout message.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    cb.onError(Utils.getString(R.string.server_timeout))
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        val data         = response.body()
                        // The body is read as raw text, and a null body, as with a non-2xx reply,
                        // throws here and lands in the catch below as a server error.
                        val deserialize  = MenuDeserializer.deserialize(data!!.string())

                        if (deserialize.isSuccess) {
                            cb.onSuccess(deserialize)
                        } else {
                            cb.onError(Utils.getString(R.string.server_mistake))
                        }
                    } catch (e: Exception) {
                        cb.onError(Utils.getString(R.string.server_mistake))
                    }
                }
            })
    }

}
