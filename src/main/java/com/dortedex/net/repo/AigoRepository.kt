/*
 * Runs an AIGO request for the signed-in profile and reports its progress through a LiveData of
 * SyncProgressDto. doAigo first posts LOADING and then reads the stored profile. Without a profile
 * it posts SESSION_EXP. Otherwise it passes the profile's msisdn and token, the serial and the
 * request type to AigoConn.doAigo. The callback posts FAILED with the error message, or a success
 * state that getState picks from the same type.
 */
package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import android.util.Log

import com.dortedex.net.R
import com.dortedex.net.api.conn.AigoConn
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.SetterValue
import com.dortedex.net.utils.SingletonHolder
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class AigoRepository(val application: Application) {
    /**
     * The companion hands the constructor to SingletonHolder as the factory that builds instances
     * from an Application.
     */
    companion object : SingletonHolder<AigoRepository, Application>(::AigoRepository)

    val progress = MutableLiveData<SyncProgressDto>()
    /**
     * Never reassigned here; every update is built by calling setProgress on it with the next
     * status and message.
     */
    var prg: SyncProgressDto = SyncProgressDto(
        Progress.IDLE,
        Tag.GET_AIGO_WORKER
    )

    @MainThread
    private fun setProgressValue(newValue: SyncProgressDto) {
        /**
         * LiveData.value may only be set on the main thread, so the assignment is posted there
         * with Anko's uiThread.
         */
        doAsync {
            uiThread {
                progress.value = newValue
                Log.d("AigoRepository STATE ", newValue.status.toString())
            }
        }
    }

    fun doAigo(serial: String,type:Int) {
        setProgressValue(prg.setProgress(Progress.LOADING, "Loading.."))

        val profileData = ProfileData.getProfile()

        if (profileData == null) {
            setProgressValue(prg.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))
        } else {
            val msisdn = profileData.msisdn
            val token = profileData.token

            AigoConn.doAigo(msisdn, token, serial, object : AigoConn.CallBackAIGO {
                override fun onError(msg: String) {
                    SetterValue.set(progress, prg.setProgress(Progress.FAILED, msg))
                }

                override fun onSuccess(result: String) {
                    // The same type that was passed to AigoConn picks the success status, so
                    // observers can tell which operation finished.
                    SetterValue.set(progress, prg.setProgress(getState(type), result))
                }

            },type)
        }
    }

    /**
     * Maps the request type to its success state. For example, AigoConn.REDEEM_AIGO gives
     * SUCCESS_REDEEM_AIGO, and any value outside the three known constants gives plain SUCCESS.
     */
    fun getState(i: Int): Progress = when(i){
        AigoConn.CHECK_AIGO-> Progress.SUCCESS_CHECK_AIGO
        AigoConn.CHECK_SN-> Progress.SUCCESS_CHECK_SN
        AigoConn.REDEEM_AIGO-> Progress.SUCCESS_REDEEM_AIGO
        else-> Progress.SUCCESS
    }

}
