/*
 * Fetches transaction history by type through HistoryConn and publishes it as LiveData, with one
 * shared progress LiveData that reports loading, session-expired, completed or failed states.
 * getHistory checks a per-type WorkerStamp time, so once a fetch succeeds, later calls are skipped
 * until that stored time passes. All LiveData writes go to the UI thread through Anko's
 * doAsync/uiThread.
 */
package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import android.util.Log
import com.dortedex.net.R
import com.dortedex.net.api.conn.HistoryConn
import com.dortedex.net.api.response.history.InfoTransactionDetailModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.SingletonHolder
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag
import com.dortedex.net.worker.WorkerStamp
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class HistoryRepository(val application: Application) {
    /**
     * One shared instance is built from the Application; the three constants are the only type
     * values that setdata routes to a list.
     */
    companion object : SingletonHolder<HistoryRepository, Application>(::HistoryRepository) {
        const val USAGE = "usage"
        const val RELOAD = "reload"
        const val PAKET = "package"
    }

    val progress = MutableLiveData<SyncProgressDto>()
    var listBaseFarePrg = SyncProgressDto(Progress.IDLE, Tag.GET_MY_BASEFARE_WORKER)

    val dataUSAGE = MutableLiveData<List<InfoTransactionDetailModel>>()
    val dataPAKET = MutableLiveData<List<InfoTransactionDetailModel>>()
    val dataRELOAD = MutableLiveData<List<InfoTransactionDetailModel>>()


    @MainThread
    private fun setdata(type: String, newValue: List<InfoTransactionDetailModel>) {
        doAsync {
            uiThread {
                // A type matching none of the constants falls through every branch, so the list is
                // dropped silently.
                when (type) {
                    USAGE -> dataUSAGE.value = newValue
                    RELOAD -> dataRELOAD.value = newValue
                    PAKET -> dataPAKET.value = newValue
                }
            }
        }
    }
    @MainThread
    private fun setProgressValue(newValue: SyncProgressDto) {
        doAsync {
            uiThread {
                progress.value = newValue
                Log.d("AigoRepository STATE ", newValue.status.toString())
            }
        }
    }

    fun getHistory(type: String) {

        // A missing stamp reads as 0L, so the first call always fetches; calls made while the
        // stamp is still in the future do nothing, not even a progress update.
        if (WorkerStamp.getInstance(application).get(Tag.GET_LIST_HISTORY(type), 0L) < System.currentTimeMillis()) {
            // Each call builds a fresh IDLE state tagged for this type, so updates from different
            // types share one LiveData but carry distinct tags.
            val prg = getState(type)
            setProgressValue(prg.setProgress(Progress.LOADING, "Loading.."))
            val profile = ProfileData.getProfile()
            // Returns before any network call without touching the stamp, so the next call tries
            // again.
            if (profile == null) {
                setProgressValue(prg.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))
                return
            }
            HistoryConn.get(profile, type, object : HistoryConn.CallBackHistory {
                override fun onSuccess(list: List<InfoTransactionDetailModel>) {
                    WorkerStamp.getInstance(application).update(Tag.GET_LIST_HISTORY(type), WorkerStamp.TWOMINSFROMNOW)
                    setProgressValue(prg.setProgress(Progress.COMPLETED, "COMPLETED"))
                    setdata(type, list)

                }

                override fun onError(msg: String) {
                    // Resetting the stamp to 0L lets the very next call retry at once.
                    WorkerStamp.getInstance(application).update(Tag.GET_LIST_HISTORY(type), 0L)
                    setProgressValue(prg.setProgress(Progress.FAILED, msg))
                }

            })
        }
    }
    fun getState(type: String): SyncProgressDto {
        return SyncProgressDto(Progress.IDLE, Tag.GET_LIST_HISTORY(type))
    }
}
