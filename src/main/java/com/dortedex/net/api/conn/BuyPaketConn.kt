/*
 * Submits a package purchase built from the profile, amount, package id and banner id, and reports
 * the result as a message string. The server's own message goes to onSuccess or onError according
 * to its success flag. A missing body yields server_mistake, and a transport failure yields
 * server_timeout.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.RequestBuyPackage
import com.dortedex.net.api.response.ResponseCommon
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BuyPaketConn {

    interface CallbackBuyPaket{
        fun onError(msg: String)
        fun onSuccess(msg: String)
    }

    fun getPaket(profile: ProfileData, amount: String, pkgid: String, bannerid: String, cb: CallbackBuyPaket){
        API.axisService.buyPackage(RequestBuyPackage.get(profile, amount, pkgid, bannerid))
                .enqueue(object: Callback<ResponseCommon>{
                    // Transport errors are not logged here; they are only converted to the timeout
                    // message.
                    override fun onFailure(call: Call<ResponseCommon>, t: Throwable) {
                        cb.onError(Utils.getString(R.string.server_timeout))
                    }

                    override fun onResponse(call: Call<ResponseCommon>, response: Response<ResponseCommon>) {
                        // The try also wraps the callbacks: an exception thrown inside
                        // cb.onSuccess or cb.onError is logged and followed by a second onError
                        // call.
                        try {
                            val r = response?.body()
                            if(r!=null){
                                if(r.isSuccess){
                                    cb.onSuccess(r.getmessage())
                                }else{
                                    cb.onError(r.getmessage())
                                }
                            }else{
                                cb.onError(Utils.getString(R.string.server_mistake))
                            }
                        }catch (e:Exception){
                            Log.eStackTrace(e)
                            cb.onError(Utils.getString(R.string.server_mistake))
                        }
                    }

                })
    }

}
