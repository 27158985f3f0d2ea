/*
 * Runs stamp fetch and stamp claim requests for the stored profile and reports each request's
 * state through a progress LiveData. Each public call first publishes LOADING and checks for a
 * stored profile, publishing SESSION_EXP when there is none. Otherwise it hands off to StampConn
 * and publishes COMPLETED or FAILED from the callback. A fetched stamp is written to local storage
 * rather than pushed to observers.
 */
package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import android.util.Log
import com.dortedex.net.R
import com.dortedex.net.api.conn.CallbackCommon
import com.dortedex.net.api.conn.StampConn
import com.dortedex.net.api.response.axisplay.ParentStamp
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.SetterValue
import com.dortedex.net.utils.SingletonHolder
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class StampRepository(application: Application) {
    companion object : SingletonHolder<StampRepository, Application>(::StampRepository)

    /**
     * Both getStamp and claimStamp publish here, and both build their states from the same prg
     * tracker with the same tag. Observers cannot tell the two requests apart from these values
     * alone.
     */
    val progress = MutableLiveData<SyncProgressDto>()
    val data = MutableLiveData<ParentStamp>()
    var prg = SyncProgressDto(Progress.IDLE, Tag.GET_CLAIM_STAMP_WORKER)

    @MainThread
    private fun setProgressValue(newValue: SyncProgressDto) {
        /**
         * The assignment is wrapped in doAsync then uiThread so the LiveData value is set on the
         * main thread, whatever thread calls this.
         */
        doAsync {
            uiThread {
                this@StampRepository.progress.value = newValue
                Log.d("AigoRepository STATE ", newValue.status.toString())
            }
        }
    }

    @MainThread
    private fun setdata(newValue: ParentStamp) {
        doAsync {
            uiThread {
                this@StampRepository.data.value = newValue
            }
        }
    }

    fun getStamp(){
        setProgressValue(prg.setProgress(Progress.LOADING, "Loading..."))
        val profileData = ProfileData.getProfile()
        // The first cached ParentStamp, which may be null when nothing is stored, is sent along
        // with the request.
        var parenstamp = ParentStamp().queryFirst()
        if (profileData == null) {
            setProgressValue(prg.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))
        }else{
            StampConn.getStamp(profileData, parenstamp , object : StampConn.CallBackStamp{
                override fun onSuccess(parentStamp: ParentStamp?) {
                    when{
                        parentStamp != null ->{
                            // Every fetched stamp gets id 1 before it is saved, so each successful
                            // fetch is stored under the same id.
                            parentStamp.id = 1
                            parentStamp.save()
                            // A null parentStamp is not treated as success; it is published as
                            // FAILED with the no-data string.
                            SetterValue.set(progress, prg.setProgress(Progress.COMPLETED, "SUCCESS"))
                        }
                        else -> setProgressValue(prg.setProgress(Progress.FAILED, Utils.getString(R.string.no_data_found)))
                    }
                }

                override fun onError(msg: String) {
                    setProgressValue(prg.setProgress(Progress.FAILED, msg))
                }

            })
        }
    }

    fun claimStamp(stamp : MenuModel){
        setProgressValue(prg.setProgress(Progress.LOADING, "Loading..."))
        // The profile here is the first stored ProfileData record, not the result of
        // ProfileData.getProfile() as in getStamp.
        val profile = ProfileData().queryFirst()
        if (profile == null) {
            setProgressValue(prg.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))
        }else{
            StampConn.claimStamp(profile, stamp, object : CallbackCommon{
                override fun onFinished(isSuccess: Boolean, msg: String) {
                    // Only the isSuccess flag decides the outcome. On failure, the callback's msg
                    // is published unchanged.
                    if(isSuccess){
                        SetterValue.set(progress, prg.setProgress(Progress.COMPLETED, "SUCCESS"))
                    }else{
                        setProgressValue(prg.setProgress(Progress.FAILED, msg))
                    }
                }
            })
        }
    }

}
