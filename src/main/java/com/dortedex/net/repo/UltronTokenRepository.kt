/*
 * Obtains two tokens for the stored profile and saves them on it. The subscriber token is fetched
 * only while the profile has none, and the access token is refreshed only once WorkerStamp reports
 * its tag expired. Both flows publish LOADING, SESSION_EXP, COMPLETED or FAILED to one progress
 * LiveData, each building its states from its own SyncProgressDto tracker created with a different
 * worker Tag. UltronTokenConn makes the network calls, and its callback result is parsed with
 * UltronToken or UltronAccessToken before the profile is updated and saved.
 */
package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import android.util.Log
import com.dortedex.net.R
import com.dortedex.net.api.conn.UltronTokenConn
import com.dortedex.net.api.response.ultrontoken.UltronAccessToken
import com.dortedex.net.api.response.ultrontoken.UltronToken
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.SetterValue
import com.dortedex.net.utils.SingletonHolder
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag
import com.dortedex.net.worker.WorkerStamp
import com.vicpin.krealmextensions.save
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class UltronTokenRepository(val application: Application){
    companion object : SingletonHolder<UltronTokenRepository, Application>(::UltronTokenRepository)

    /**
     * Shared by getToken and getAccessToken; getToken publishes values built from prg, and
     * getAccessToken publishes values built from prgacctoken.
     */
    val progress = MutableLiveData<SyncProgressDto>()
    var prg = SyncProgressDto(Progress.IDLE, Tag.GET_ULTRONTOKEN_WORKER)
    var prgacctoken = SyncProgressDto(Progress.IDLE, Tag.GET_ULTRONACCESSTOKEN_WORKER)

    @MainThread
    private fun setProgressValue(newValue: SyncProgressDto) {
        /**
         * Hops through doAsync and uiThread so the LiveData value is assigned on the main thread,
         * whichever thread calls this.
         */
        doAsync {
            uiThread {
                this@UltronTokenRepository.progress.value = newValue
                Log.d("Token Repository STATE ", newValue.status.toString())
            }
        }
    }

    /**
     * There are three cases. No stored profile gives SESSION_EXP. An empty token_ulton triggers a
     * network call. Any non-empty token_ulton counts as already done, so COMPLETED is published
     * without a request.
     */
    fun getToken(){
        setProgressValue(prg.setProgress(Progress.LOADING, "Loading..."))
        val profileData = ProfileData.getProfile()
        if (profileData == null) {
            setProgressValue(prg.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))
        }
        else if (profileData.token_ulton.isEmpty()){
            UltronTokenConn.doGetToken(profileData, object : UltronTokenConn.UltronTokenCallback{
                override fun onResult(isSuccess: Boolean, msg: String, token : String) {
                    when{
                        isSuccess ->{
                            // The raw token string is parsed together with the profile, and only
                            // its subscriber_id is kept. A null parse result is published as
                            // FAILED with a fixed generic message, even though the call itself
                            // reported success.
                            val ultronToken = UltronToken.getData(profileData, token)
                            if (ultronToken != null) {
                                Log.d(" ontoken Ultron ",ultronToken.subscriber_id)
                                // Once this is saved, the next getToken call takes the COMPLETED
                                // branch and makes no request.
                                profileData.token_ulton = ultronToken.subscriber_id
                                profileData.save()
                                SetterValue.set(progress, prg.setProgress(Progress.COMPLETED, msg))
                            }else{
                                SetterValue.set(progress, prg.setProgress(Progress.FAILED, "Oops, sepertinya ada kesalahan system."))
                            }
                        }
                        else -> setProgressValue(prg.setProgress(Progress.FAILED, msg))
                    }
                }
            })
        }
        else{
            setProgressValue(prg.setProgress(Progress.COMPLETED, "COMPLETED"))
        }
    }


    fun getAccessToken() {
        setProgressValue(prgacctoken.setProgress(Progress.LOADING, "Loading..."))
        val profileData = ProfileData.getProfile()
        when{
            profileData == null -> {
                setProgressValue(prgacctoken.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))
            }
            // A request is made only when WorkerStamp reports this tag expired. Otherwise
            // COMPLETED is published straight away and the stored access token is left as it is.
            WorkerStamp.getInstance(application).isExpired(Tag.GET_ULTRONACCESSTOKEN_WORKER) -> {
                UltronTokenConn.doGetAccessToken(profileData, object : UltronTokenConn.UltronTokenCallback {
                    override fun onResult(isSuccess: Boolean, msg: String, token: String) {
                        when {
                            isSuccess -> {
                                val ultronAccessToken = UltronAccessToken.getData(profileData, token)
                                when {
                                    // Success needs both a parsed result and a non-empty
                                    // access_token. A null result or an empty token falls through
                                    // to FAILED.
                                    ultronAccessToken != null && ultronAccessToken.access_token.isNotEmpty() -> {
                                        Log.d("getAccessToken", "ultronAccessToken received")
                                        Log.d("getAccessToken", "expireds ${ultronAccessToken.expires}")
                                        profileData.access_token_ultron = ultronAccessToken.access_token
                                        // expires is in seconds; stored expiry is an absolute time in ms
                                        profileData.access_token_ultron_expired = System.currentTimeMillis() + (ultronAccessToken.expires * 1000L)
                                        // Records the same absolute expiry under the tag that the
                                        // isExpired check above queries. For example, with expires
                                        // = 3600 and now = 1,000,000 ms, this stores 4,600,000.
                                        // Because currentTimeMillis is read again, the value can
                                        // differ from the profile's stored expiry by a few
                                        // milliseconds.
                                        WorkerStamp.getInstance(application).update(Tag.GET_ULTRONACCESSTOKEN_WORKER, System.currentTimeMillis() + (ultronAccessToken.expires * 1000L))
                                        profileData.save()
                                        SetterValue.set(progress, prgacctoken.setProgress(Progress.COMPLETED, "COMPLETED"))
                                    }
                                    else ->{
                                        SetterValue.set(progress, prgacctoken.setProgress(Progress.FAILED, "Oops, sepertinya ada kesalahan system.."))
                                    }
                                }
                            }
                            else -> {
                                // A failed call publishes the connection's msg and leaves the
                                // stored access token and expiry unchanged.
                                setProgressValue(prgacctoken.setProgress(Progress.FAILED, msg))
                            }
                        }
                    }
                })
            }
            else -> {
                SetterValue.set(progress, prgacctoken.setProgress(Progress.COMPLETED, "COMPLETED"))
            }
        }
    }
}
