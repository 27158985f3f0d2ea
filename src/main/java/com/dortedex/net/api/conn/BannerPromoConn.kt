/*
 * Loads promo banners for a profile and location from the second service. The payload arrives
 * encrypted and is decrypted with the profile token before Gson turns it into a list of DeepLink.
 * A network failure gives a fixed no-promo message. A null body, an unsuccessful flag, or failed
 * decryption or parsing each give the server_mistake string.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.PromoBannerRequest
import com.dortedex.net.api.response.deeplink.ResponseDeeplink
import com.dortedex.net.models.DeepLink
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BannerPromoConn {

    interface CallBackBannerPromo{
        fun onError(msg: String)
        fun onSuccess(listpromo: List<DeepLink>)
    }

    fun get(profileData: ProfileData, lat: String, lng: String,cb: CallBackBannerPromo){
        API.axisService2.getBannerPromo(PromoBannerRequest.get(profileData, lat, lng))
                .enqueue(object: Callback<ResponseDeeplink>{
                    override fun onFailure(call: Call<ResponseDeeplink>?, t: Throwable?) {
                        cb.onError("Sepertinya hari ini tidak ada Promo..")
                    }

                    override fun onResponse(call: Call<ResponseDeeplink>?, response: Response<ResponseDeeplink>) {
                        var r = response.body()
                        if(r!=null){
                            if(r.isSuccess){
                                // The try is an expression: a decryption or JSON error calls
                                // onError, and the return leaves onResponse, so onSuccess is never
                                // reached for bad data.
                                val listpromo: List<DeepLink> = try {
                                    Log.d("success promo data",CryptoTool.decryptWithsaltkey(r.data,profileData.token))
                                    // The payload is decrypted again here, after the log line. The
                                    // !! turns a null result from Gson, such as a JSON null
                                    // literal, into an exception caught below.
                                    Gson().fromJson<List<DeepLink>>(CryptoTool.decryptWithsaltkey(r.data,profileData.token), object : TypeToken<List<DeepLink>>() {}.type)!!
                                } catch (e: Exception) {
                                    cb.onError(Utils.getString(R.string.server_mistake))
                                    return
                                }
                                Log.d("success promo","size "+listpromo.size)
                                cb.onSuccess(listpromo)
                            }else{
                                cb.onError(Utils.getString(R.string.server_mistake))
                            }
                        }else{
                            cb.onError(Utils.getString(R.string.server_mistake))
                        }
                    }
                })
    }

}
