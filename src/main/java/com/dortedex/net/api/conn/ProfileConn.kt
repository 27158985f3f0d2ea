/*
 * Loads and updates the user profile through API.axisService. getProfile posts a token, parses the
 * raw body with LoginDeserializer and routes the result to one of three CallBackProfile methods:
 * user data, a required version update, or an error message. UpdateProfile sends the new name and
 * email together with the stored profile and forwards the server's flag and message to
 * CallbackCommon. Both methods only enqueue the request and return, and results come back later
 * through Retrofit's callback.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.URL
import com.dortedex.net.api.request.ProfileRequest
import com.dortedex.net.api.request.UpdateProfileRequest
import com.dortedex.net.api.response.ResponseCommon
import com.dortedex.net.api.response.login.LoginDeserializer
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.models.profile.UserData
import com.dortedex.net.models.profile.Version
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ProfileConn {

    /**
     * The endpoint address is passed explicitly as the first argument, ahead of the request built
     * from the token.
     */
    fun getProfile(token: String, cb: CallBackProfile) {
        API.axisService.getProfileAutologin(
                if ("prod" == "prod")
                    Utils.toThisMachine("https://api.operator.example/newnet/sso/getprofile")
                else URL.GET_PROFILE, ProfileRequest.requestProfile(token))
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        try {
                            // A null body throws on the !!, and the catch turns that into the
                            // server-mistake message, the same as any parse failure.
                            val model = LoginDeserializer.deserialize(response.body()!!.string())
                            if (model != null) {
                                if (model.isSuccess) {
                                    if (model.userData != null) {
                                        // The update check runs before onSuccess, so a client that
                                        // needs an update gets only onNeedUpdate and no user data.
                                        // If the version is null, the !! throws and the caller
                                        // gets the server-mistake error instead.
                                        if (model.isNeedUpdate) {
                                            cb.onNeedUpdate(model.userData!!.version!!)
                                        } else {
                                            cb.onSuccess(model.userData!!)
                                        }
                                    } else {
                                        // A success flag without user data is treated as an error,
                                        // and the server's message is passed through.
                                        cb.onError(model.message)
                                    }
                                } else {
                                    cb.onError(model.message)
                                }
                            } else {
                                cb.onError(Utils.getString(R.string.server_mistake))
                            }
                        } catch (e: Exception) {
                            Log.eStackTrace(e)
                            cb.onError(Utils.getString(R.string.server_mistake))
                        }

                    }

                    // Every transport failure, not only a timeout, is reported with the timeout
                    // message.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        cb.onError(Utils.getString(R.string.server_timeout))
                        Log.tStackTrace(t)
                    }
                })
    }

    /**
     * Unlike stopPaket, this forwards any non-null body as it is, so a failed update still
     * delivers the server's message together with false. Only a missing body falls back to the
     * server-mistake text.
     */
    fun UpdateProfile(profileData: ProfileData, name: String, email: String, cb: CallbackCommon) {
        API.axisService.updateProfile(UpdateProfileRequest.get(profileData, name, email))
                .enqueue(object : Callback<ResponseCommon> {
                    override fun onFailure(call: Call<ResponseCommon>, t: Throwable) {
                        cb.onFinished(false, Utils.getString(R.string.server_timeout))
                    }

                    override fun onResponse(call: Call<ResponseCommon>, response: Response<ResponseCommon>) {
                        val response = response.body()
                        response?.let { cb.onFinished(it.isSuccess, it.getmessage()) }
                        ?: cb.onFinished(false, Utils.getString(R.string.server_mistake))
                    }
                })
    }

    /**
     * Receives the results of getProfile. onNeedUpdate takes precedence over onSuccess when the
     * server flags an update.
     */
    interface CallBackProfile {
        fun onError(msg: String)
        fun onNeedUpdate(version: Version)
        fun onSuccess(userData: UserData)
    }
}
