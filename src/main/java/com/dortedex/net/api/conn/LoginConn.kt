/*
 * Drives the two network steps of signing in. sendOTP requests a one-time code for a number, and
 * callSignIn submits the number with a password and reports the logged-in user. Each call is
 * enqueued asynchronously and answers through a method of its callback interface. CallBackLogin
 * keeps the case where the server asks for an app update apart from plain success.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.LoginRequest
import com.dortedex.net.api.response.ResponseCommon
import com.dortedex.net.api.response.login.LoginDeserializer
import com.dortedex.net.api.response.login.ResponseLogin
import com.dortedex.net.models.profile.UserData
import com.dortedex.net.models.profile.Version
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LoginConn {
    var TAG : String = "LoginConn"
        private set

    internal fun sendOTP(msisdn: String, captcha: String, cid: String, cb: LoginConn.CallBackOTP){
        API.axisService.reqOtp(LoginRequest.getRequestOtp2(msisdn,captcha,cid)).enqueue(object :
            Callback<ResponseCommon> {
            override fun onResponse(call: Call<ResponseCommon>, response: Response<ResponseCommon>) {

                // body() is null when Retrofit did not parse a body, as on an unsuccessful HTTP
                // status, and the elvis branch then reports a generic server error. The non-null
                // branch returns the body itself, so the elvis runs only for a null body.
                response.body()?.apply {
                    // On success the callback receives the msisdn that was passed in, not a value
                    // read from the response.
                    if(this.isSuccess) cb.onSuccessOtp(msisdn) else cb.onErrorOTP(getmessage())
                } ?: apply {
                    cb.onErrorOTP(Utils.getString(R.string.server_mistake))
                }

            }

            override fun onFailure(call: Call<ResponseCommon>, t: Throwable) {
                Log.tStackTrace(t)

                cb.onErrorOTP(Utils.getString(R.string.server_timeout))
            }
        })
    }

    internal fun callSignIn(msisdn:String, password: String, cb: LoginConn.CallBackLogin){
        API.axisService.signOTP(LoginRequest.getRequestLogin2(msisdn, password)).enqueue(object  : Callback<ResponseBody>{
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    val result: ResponseLogin = LoginDeserializer.deserialize(response.body()!!.string())
                    result.apply {
                        // The success flag alone is not enough: userData must also be present,
                        // otherwise the server message is reported as an error.
                        if(isSuccess) {
                            if(userData != null) {
                                // When an update is required, userData.version is unwrapped with
                                // !!. A null version throws, and the catch below turns it into the
                                // generic server error.
                                if(isNeedUpdate) cb.onNeedUpdate(userData!!.version!!)
                                else cb.onSuccessLogin(userData!!)
                            } else {
                                cb.onErrorLogin(message)
                            }

                        } else {
                            cb.onErrorLogin(message)
                        }
                    }
                }catch (e : Exception){
                    e.printStackTrace()
                    cb.onErrorLogin(Utils.getString(R.string.server_mistake))

                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                cb.onErrorLogin(Utils.getString(R.string.server_timeout))
                Log.tStackTrace(t)
            }
        })
    }

    interface CallBackOTP {
        fun onErrorOTP(msg: String)
        fun onSuccessOtp(msisdn: String)
    }

    interface CallBackLogin {
        fun onErrorLogin(msg: String)
        fun onSuccessLogin(userData: UserData)
        fun onNeedUpdate(version: Version)
    }
}
