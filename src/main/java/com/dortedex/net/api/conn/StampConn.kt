package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.StampRequest
import com.dortedex.net.api.response.ResponseCommon
import com.dortedex.net.api.response.axisplay.ParentStamp
import com.dortedex.net.api.response.axisplay.ResponseStamp
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Wraps the loyalty stamp endpoints. Network failures map to server_timeout, as in the other Conns.
 */
object StampConn {
    interface CallBackStamp {
        fun onSuccess(parentStamp: ParentStamp?)
        fun onError(msg: String)
    }

    /** The stamp card of this profile; the stored card (if any) tells the server its level and period. */
    fun getStamp(profileData: ProfileData, parentStamp: ParentStamp?, cb: CallBackStamp) {
        API.axisService.getLoyaltyStamp(StampRequest.get(profileData, parentStamp))
                .enqueue(object : Callback<ResponseStamp> {
                    override fun onFailure(call: Call<ResponseStamp>, t: Throwable) {
                        Log.tStackTrace(t)
                        cb.onError(Utils.getString(R.string.server_timeout))
                    }

                    override fun onResponse(call: Call<ResponseStamp>, response: Response<ResponseStamp>) {
                        val data = response.body()
                        if (data != null && data.isSuccess()) {
                            cb.onSuccess(data.data)
                        } else {
                            cb.onError(data?.message ?: Utils.getString(R.string.no_errmsg))
                        }
                    }
                })
    }

    /** Claims the reward or package of one stamp (its MenuModel id is "periode-level-stampId"). */
    fun claimStamp(profileData: ProfileData, stamp: MenuModel, cb: CallbackCommon) {
        API.axisService.claimLoyaltyStamp(StampRequest.getClaim(profileData, stamp))
                .enqueue(object : Callback<ResponseCommon> {
                    override fun onFailure(call: Call<ResponseCommon>, t: Throwable) {
                        Log.tStackTrace(t)
                        cb.onFinished(false, Utils.getString(R.string.server_timeout))
                    }

                    override fun onResponse(call: Call<ResponseCommon>, response: Response<ResponseCommon>) {
                        val data = response.body()
                        if (data != null) {
                            cb.onFinished(data.isSuccess, data.getmessage())
                        } else {
                            cb.onFinished(false, Utils.getString(R.string.no_errmsg))
                        }
                    }
                })
    }
}
