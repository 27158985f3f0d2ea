package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.dortedex.net.AxisApplication
import com.dortedex.net.R
import com.dortedex.net.api.conn.LoginConn
import com.dortedex.net.api.conn.ProfileConn
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.models.profile.UserData
import com.dortedex.net.models.profile.Version
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag
import com.vicpin.krealmextensions.save

/**
 * The session: asks for an OTP, logs in with it, and syncs a stored profile with the server. A
 * profile that the server gives is stored (ProfileData.setProfileData stamps its SIM, network and
 * login time). Screens follow progress: WAITING_OTP, COMPLETED, NEED_UPDATE (msg and version) or
 * FAILED (msg).
 */
class ProfileRepository(val application: Application) {

    private val progress = MutableLiveData<SyncProgressDto>()

    fun getProgress(): LiveData<SyncProgressDto> = progress

    private fun post(status: Progress, tag: String, msg: String, version: Version? = null) {
        Log.d("ProfileRepo STATE ", status.toString())
        progress.postValue(SyncProgressDto(status, tag).setProgress(status, msg).also { it.version = version })
    }

    fun sendOtp(msisdn: String) {
        post(Progress.LOADING, Tag.GET_PROFILE_OTP_WORKER, "Loading..")
        LoginConn.sendOTP(msisdn, "", "", object : LoginConn.CallBackOTP {
            override fun onSuccessOtp(msisdn: String) {
                post(Progress.WAITING_OTP, Tag.GET_PROFILE_OTP_WORKER, msisdn)
            }

            override fun onErrorOTP(msg: String) {
                post(Progress.FAILED, Tag.GET_PROFILE_OTP_WORKER, msg)
            }
        })
    }

    fun doLogin(msisdn: String, otp: String) {
        post(Progress.LOADING, Tag.GET_PROFILE_WORKER, "Loading..")
        LoginConn.callSignIn(msisdn, otp, object : LoginConn.CallBackLogin {
            override fun onSuccessLogin(userData: UserData) = store(userData)

            override fun onNeedUpdate(version: Version) =
                    post(Progress.NEED_UPDATE, Tag.GET_PROFILE_WORKER, version.message, version)

            override fun onErrorLogin(msg: String) = post(Progress.FAILED, Tag.GET_PROFILE_WORKER, msg)
        })
    }

    /** Syncs the stored profile; with no token there is no session to sync, which is a failure. */
    fun syncData(token: String) {
        if (token.isEmpty()) {
            post(Progress.FAILED, Tag.GET_PROFILE_WORKER, Utils.getString(R.string.session_EXP))
            return
        }
        post(Progress.LOADING, Tag.GET_PROFILE_WORKER, "Loading..")
        ProfileConn.getProfile(token, object : ProfileConn.CallBackProfile {
            override fun onSuccess(userData: UserData) = store(userData)

            override fun onNeedUpdate(version: Version) =
                    post(Progress.NEED_UPDATE, Tag.GET_PROFILE_WORKER, version.message, version)

            override fun onError(msg: String) = post(Progress.FAILED, Tag.GET_PROFILE_WORKER, msg)
        })
    }

    private fun store(userData: UserData) {
        val profile = userData.profileData
        if (profile == null) {
            post(Progress.FAILED, Tag.GET_PROFILE_WORKER, Utils.getString(R.string.server_mistake))
            return
        }
        ProfileData().setProfileData(application, profile).save()
        AxisApplication.instance.initProfile()
        post(Progress.COMPLETED, Tag.GET_PROFILE_WORKER, "COMPLETED")
    }
}
