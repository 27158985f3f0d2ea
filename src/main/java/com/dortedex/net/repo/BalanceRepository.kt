/*
 * Fetches the account balance for the signed-in profile, stores it in Realm and reports progress
 * through a LiveData of SyncProgressDto. getBalance calls the server only when no load is running
 * and the WorkerStamp entry for GET_BALANCE_WORKER has expired; otherwise it just posts COMPLETED.
 * Each outcome posts a status, reports it against the GaUtils trace and updates the stamp. Success
 * moves the stamp to TWOMINSFROMNOW, while every failure writes 0L, the same value that reset()
 * stores.
 */
package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import android.util.Log

import com.dortedex.net.R
import com.dortedex.net.api.conn.BalanceConn
import com.dortedex.net.api.response.balance.BalanceModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag
import com.dortedex.net.worker.WorkerStamp
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.executeTransaction
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.transaction

import io.realm.Realm
import io.realm.RealmConfiguration

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class BalanceRepository(val application: Application) {
    /**
     * This label serves both as the GaUtils trace name and as the error log tag.
     */
    val TAG: String = "CHECK BALANCE"

    val progress = MutableLiveData<SyncProgressDto>()
    var prg: SyncProgressDto = SyncProgressDto(
        Progress.IDLE,
        Tag.GET_BALANCE_WORKER
    )

    @MainThread
    private fun setProgressValue(newValue: SyncProgressDto) {
        // Switches to the main thread through Anko before assigning, because LiveData.value must
        // be set there.
        doAsync {
            uiThread {
                Log.d("BalanceRepo STATE ", newValue.status.toString())
                progress.value = newValue
            }
        }
    }

    /**
     * Delegates to WorkerStamp, which holds the timestamp recorded for GET_BALANCE_WORKER.
     */
    fun isExpired(): Boolean = WorkerStamp.getInstance(application).isExpired(Tag.GET_BALANCE_WORKER)

    /**
     * Writes 0L as the stamp, the same value stored after a failed fetch, replacing any
     * TWOMINSFROMNOW stamp left by a successful load.
     */
    fun reset(){
        WorkerStamp.getInstance(application).update(Tag.GET_BALANCE_WORKER,0L)
    }

    fun getBalance() {
        // Blocks a second request while one is LOADING. progress.value is null before the first
        // post, and a null status counts as not loading.
        if (progress.value?.status != Progress.LOADING && isExpired()) {
            // The trace is taken before the request and passed to GaUtils.setLoading with an
            // outcome label in each branch.
            val trace = GaUtils.getTrace(TAG)
            setProgressValue(prg.setProgress(Progress.LOADING, "Loading.."))

            val profileData = ProfileData.getProfile()

            // Without a stored profile there are no credentials, so it reports SESSION_EXP without
            // making a request and leaves the stamp untouched.
            if (profileData == null) {
                setProgressValue(prg.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))
            } else {
                val msisdn = profileData.msisdn
                val token = profileData.token

                BalanceConn.getBalance(msisdn, token, object : BalanceConn.CallBackBalance {
                    override fun onError(msg: String) {
                        setProgressValue(prg.setProgress(Progress.FAILED, msg))
                        GaUtils.setLoading(trace, TAG, "ERROR", msg)
                        // Writes 0L so that the stamp no longer holds a success window after a
                        // failed fetch.
                        WorkerStamp.getInstance(application).update(Tag.GET_BALANCE_WORKER, 0L)
                    }

                    override fun onSuccess(balanceModel: BalanceModel?) {
                        // A success callback that carries no model is treated as a failure.
                        if (balanceModel == null) {
                            setProgressValue(prg.setProgress(Progress.FAILED, "balance empty"))
                            GaUtils.setLoading(trace, TAG, "FAILED", "balance empty")
                            WorkerStamp.getInstance(application).update(Tag.GET_BALANCE_WORKER, 0L)
                        } else {
                            // The model is tagged with the msisdn used for the request before it
                            // is stored.
                            balanceModel.msisdn = msisdn

                            try {
                                // Clear the stored balance before saving the new one
                                val configuration: RealmConfiguration? =
                                    RealmConfigStore.fetchConfiguration(BalanceModel::class.java)
                                // Uses the Realm configuration registered for BalanceModel if
                                // there is one, and otherwise the default Realm.
                                val realm = configuration?.realm() ?: Realm.getDefaultInstance()
                                try {
                                realm.transaction {
                                    it.where(BalanceModel::class.java).findAll()
                                        .deleteAllFromRealm()
                                }
                                } finally {
                                    // This instance is closed right after the delete; the save
                                    // below runs separately through executeTransaction.
                                    realm.close()
                                }
                                executeTransaction {
                                    // copyToRealmOrUpdate inserts the model or overwrites the row
                                    // that has the same primary key.
                                    it.copyToRealmOrUpdate(balanceModel)
                                }
                            } catch (e: Exception) {
                                // An exception from either the delete or the save lands here. It
                                // posts FAILED and sets the stamp to 0L, and the return skips the
                                // success steps below.
                                Log.e(TAG, Log.getStackTraceString(e))
                                setProgressValue(prg.setProgress(Progress.FAILED, "balance not saved"))
                                GaUtils.setLoading(trace, TAG, "FAILED", "balance not saved")
                                WorkerStamp.getInstance(application).update(Tag.GET_BALANCE_WORKER, 0L)
                                return
                            }

                            // Reached only when the save succeeded.
                            setProgressValue(prg.setProgress(Progress.COMPLETED, "COMPLETED"))
                            GaUtils.setLoading(trace, TAG, "SUCCESS", "OK")
                            // After a successful save the stamp moves to TWOMINSFROMNOW, and
                            // isExpired reads it on the next call.
                            WorkerStamp.getInstance(application)
                                .update(Tag.GET_BALANCE_WORKER, WorkerStamp.TWOMINSFROMNOW)
                        }
                    }

                })
            }
        }else{
            // Covers both a request already LOADING and an unexpired stamp, so observers get
            // COMPLETED even though no fetch ran.
            setProgressValue(prg.setProgress(Progress.COMPLETED, "COMPLETED"))
        }
    }

}
