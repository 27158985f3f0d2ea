/*
 * Two tariff requests, both built from the profile's msisdn and token: getMyBaseFare for the
 * subscriber's own plan and dogetListBasefare for the list of plans. Each reads the raw body,
 * hands it to its own deserializer, and forwards the parsed model only when its success flag is
 * set. An unsuccessful response reports the generic server_mistake string rather than a server
 * message. A network failure reports server_timeout.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.CommonRequest
import com.dortedex.net.api.response.basefare.PricePlanDeserializer
import com.dortedex.net.api.response.basefare.PricePlanMyTarifDeserializer
import com.dortedex.net.api.response.basefare.ResponsePricePlanModel
import com.dortedex.net.api.response.basefare.ResponsePricePlanMyTarifModel
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Utils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BaseFareConn{
    interface  CallbackMyTarif{
        fun onError(msg: String)
        fun onSuccess(rf: ResponsePricePlanMyTarifModel)
    }

    fun getMyBaseFare(profileData: ProfileData,cb: CallbackMyTarif){
        API.axisService.getMyTarif(CommonRequest.getRequest(profileData.msisdn, profileData.token)).enqueue(object:Callback<ResponseBody>{
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
                try {
                    // The deserialized result is used directly, so a null body (through !!) or any
                    // thrown parse error ends in the catch with server_mistake.
                    val rf = PricePlanMyTarifDeserializer.deserialize(response?.body()!!.string())
                    if(rf.isSuccess) {
                        cb.onSuccess(rf)
                    }else{
                        cb.onError(Utils.getString(R.string.server_mistake))
                    }
                }catch (e:Exception){
                    cb.onError(Utils.getString(R.string.server_mistake))
                }

            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable?) {
                cb.onError(Utils.getString(R.string.server_timeout))
            }
        })
    }

    /**
     * Callback for dogetListBasefare, which follows the same body-to-deserializer path as
     * getMyBaseFare but uses PricePlanDeserializer.
     */
    interface CallbackListTarif{
        fun onError(msg: String)
        fun onSuccess(rf: ResponsePricePlanModel)
    }

    fun dogetListBasefare(profileData: ProfileData,cb: CallbackListTarif){
        API.axisService.getListTarif(CommonRequest.getRequest(profileData.msisdn, profileData.token)).enqueue(object:Callback<ResponseBody>{
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
                try {
                    val rf = PricePlanDeserializer.deserialize((response?.body()!!.string()))
                    if(rf.isSuccess) {
                        cb.onSuccess(rf)
                    }else{
                        cb.onError(Utils.getString(R.string.server_mistake))
                    }
                }catch (e:Exception){
                    cb.onError(Utils.getString(R.string.server_mistake))
                }

            }

            // Transport failures of either request map to the same timeout message, whatever kind
            // of throwable arrives.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable?) {
                cb.onError(Utils.getString(R.string.server_timeout))
            }
        })
    }


}
