/*
 * Runs the GigaHunt fetch and claim requests and publishes their state through two LiveData
 * fields. Each request first posts LOADING, then looks up the stored profile. Without a profile it
 * posts SESSION_EXP. Otherwise it calls GigaHuntConn with the profile and a device identifier,
 * then maps the callback to COMPLETED or FAILED. Both flows share the one progress LiveData but
 * build their states from separate SyncProgressDto fields with different worker tags. Finished
 * states drop back to IDLE after a delay.
 */
package com.dortedex.net.repo

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.os.Build
import android.support.annotation.MainThread
import android.telephony.TelephonyManager

import com.dortedex.net.R
import com.dortedex.net.api.conn.GigaHuntConn
import com.dortedex.net.api.response.gigahunt.ResponseGigahunt
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.SingletonHolder
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class GigaHuntRepository(val application: Application) {
    companion object : SingletonHolder<GigaHuntRepository, Application>(::GigaHuntRepository)

    /**
     * Both the fetch and the claim flow post here, so the tag inside each value shows which
     * request it belongs to.
     */
    val progress = MutableLiveData<SyncProgressDto>()
    var prg = SyncProgressDto(Progress.IDLE, Tag.GET_GIGAHUNT_DATA_WORKER)
    var prgCLAIM = SyncProgressDto(Progress.IDLE, Tag.GET_CLAIM_GIGAHUNT_WORKER)
    val data = MutableLiveData<ResponseGigahunt>()

    @MainThread
    private fun setProgressValue(newValue: SyncProgressDto) {
        /**
         * doAsync followed by uiThread makes the LiveData assignment run on the main thread,
         * whichever thread called this method, including network callbacks.
         */
        doAsync {
            uiThread {
                progress.value = newValue
                if (newValue.status == Progress.FAILED || newValue.status == Progress.COMPLETED) {
                    // Go back to IDLE five seconds after a finished request
                    GlobalScope.launch {
                        delay(5000)
                        // The reset calls this method again from a coroutine. IDLE is neither
                        // FAILED nor COMPLETED, so the chain stops after one extra step.
                        setProgressValue(newValue.setProgress(Progress.IDLE, "IDLE"))
                    }
                }
                Log.d("GigaHuntRepo STATE ", newValue.status.toString())
            }
        }
    }

    @MainThread
    private fun setdata(newValue: ResponseGigahunt) {
        // Uses the same thread hop as setProgressValue, because this method is also called from a
        // network callback.
        doAsync {
            uiThread {
                Log.d("GigaHuntRepo STATE ", newValue.status)
                // Only a successful fetch replaces this value, so a failure leaves the previous
                // response visible to observers.
                data.value = newValue
            }
        }
    }

    fun doGetGigahuntData(
        currentLatitude: String,
        currentLongitude: String
    ) {
        Log.d("doGetGigahuntData", "CALLED")
        // LOADING is posted before the profile check, so a missing profile yields LOADING and then
        // SESSION_EXP.
        setProgressValue(prg.setProgress(Progress.LOADING, "LOADING"))
        val profile = ProfileData.getProfile()
        if (profile == null)
            setProgressValue(prg.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))
        else {
            GigaHuntConn.getGigahunt(profile, currentLatitude, currentLongitude, getImei(),
                object : GigaHuntConn.CallBackGigaHunt {
                    override fun onSuccess(responseGigahunt: ResponseGigahunt) {
                        Log.d("doGetGigahuntData", "CALLED COMPLETED")
                        // The response goes to data and the outcome to progress as two separate
                        // posts.
                        setdata(responseGigahunt)
                        setProgressValue(prg.setProgress(Progress.COMPLETED, "COMPLETED"))
                    }

                    override fun onError(msg: String) {
                        Log.d("doGetGigahuntData", "CALLED FAILED")
                        setProgressValue(prg.setProgress(Progress.FAILED, msg))
                    }

                })
        }
    }
    /**
     * Unlike the fetch, a claim keeps no response body. The message from the callback becomes the
     * progress text for both success and failure.
     */
    fun claimGigahunt(gigahuntid: String, serviceid: String){
        Log.d("GigaHuntRepository", "GIGAHUNT CLAIM")
        setProgressValue(prgCLAIM.setProgress(Progress.LOADING, "LOADING"))
        val profile = ProfileData.getProfile()
        if (profile == null)
            setProgressValue(prgCLAIM.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))
        else{
            GigaHuntConn.claim(profile, gigahuntid, serviceid, getImei(),
                object : GigaHuntConn.CallBackClaimGigahunt{
                    override fun onSuccess(msg: String) {
                        setProgressValue(prgCLAIM.setProgress(Progress.COMPLETED, msg))
                    }

                    override fun onError(msg: String) {
                        setProgressValue(prgCLAIM.setProgress(Progress.FAILED, msg))
                    }

                }

            )
        }
    }

    /**
     * Assumes READ_PHONE_STATE is already granted. Without it, or when no identifier is
     * available, an empty string is returned.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(): String {
        val mTelephony = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // API 26 and above reads imei, and older versions read deviceId. A SecurityException
        // becomes null, and the elvis turns any null into the empty string.
        val imei: String = (try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mTelephony.imei
            } else {
                @Suppress("DEPRECATION")
                mTelephony.deviceId
            }
        } catch (e: SecurityException) {
            null
        }) ?: ""
        return imei
    }
}
