/*
 * Loads two base-fare results for the stored profile and reports each one's status through
 * LiveData. Each public method first publishes LOADING. It then either stops at SESSION_EXP when
 * no profile is stored, or calls BaseFareConn and publishes COMPLETED or FAILED from the callback.
 * Both requests report into the one progress stream, each through its own SyncProgressDto tagged
 * with a different worker Tag, so observers tell them apart by that tag.
 */
package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import android.util.Log
import com.dortedex.net.R
import com.dortedex.net.api.conn.BaseFareConn
import com.dortedex.net.api.response.basefare.ResponsePricePlanModel
import com.dortedex.net.api.response.basefare.ResponsePricePlanMyTarifModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.SingletonHolder
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class BaseFareRepository(application: Application) {
    companion object : SingletonHolder<BaseFareRepository, Application>(::BaseFareRepository)

    /**
     * Shared by getMyBaseFare and getListBaseFare, so an observer must read the tag of each value
     * to know which request it describes.
     */
    val progress = MutableLiveData<SyncProgressDto>()
    var prg: SyncProgressDto = SyncProgressDto(Progress.IDLE, Tag.GET_MY_BASEFARE_WORKER)
    var listBaseFarePrg: SyncProgressDto = SyncProgressDto(Progress.IDLE, Tag.GET_LIST_BASEFARE_WORKER)

    /**
     * Only getMyBaseFare fills this, and it uses postValue, so the value can be set from whatever
     * thread runs the connection callback.
     */
    val data = MutableLiveData<ResponsePricePlanMyTarifModel>()

    @MainThread
    private fun setProgressValue(newValue: SyncProgressDto) {
        /**
         * Going through doAsync and then uiThread puts the assignment on the main thread, where
         * LiveData.value must be set, even when this is called from a network callback.
         */
        doAsync { uiThread { progress.value = newValue; Log.d("AigoRepository STATE ", newValue.status.toString()) } }
    }

    fun getMyBaseFare() {
        setProgressValue(prg.setProgress(Progress.LOADING, "LOADING.."))
        val profile = ProfileData.getProfile()
        // With no profile, no request is sent and the flow ends at SESSION_EXP with the localized
        // session message.
        if (profile == null) {
            setProgressValue(prg.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))

        } else {
            BaseFareConn.getMyBaseFare(profile, object : BaseFareConn.CallbackMyTarif {
                override fun onSuccess(rf: ResponsePricePlanMyTarifModel) {
                    data.postValue(rf)
                    setProgressValue(prg.setProgress(Progress.COMPLETED, "COMPLETED"))
                }

                override fun onError(msg: String) {
                    setProgressValue(prg.setProgress(Progress.FAILED, msg))
                }
            })

        }
    }

    fun getListBaseFare() {
        setProgressValue(listBaseFarePrg.setProgress(Progress.LOADING, "LOADING.."))
        val profile = ProfileData.getProfile()
        if (profile == null) {
            setProgressValue(listBaseFarePrg.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))

        } else {
            BaseFareConn.dogetListBasefare(profile, object : BaseFareConn.CallbackListTarif {
                override fun onSuccess(rf: ResponsePricePlanModel) {
                    setProgressValue(listBaseFarePrg.setProgress(Progress.COMPLETED, "COMPLETED"))
                }

                override fun onError(msg: String) {
                    setProgressValue(listBaseFarePrg.setProgress(Progress.FAILED, msg))
                }
            })

        }
    }

}
