/*
 * Fetches the buy-package menu for the stored profile, caches it in Realm and limits refetches
 * with a WorkerStamp entry under GET_BUY_PAKET_MENU_WORKER. getBuyPaket runs only when that stamp
 * reports expiry and no load is in progress. A non-empty menu replaces the cached one and moves
 * the stamp five minutes ahead, while reset() and any error write 0 to it. Status reaches
 * observers through the progress LiveData.
 */
package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import android.util.Log
import com.dortedex.net.R
import com.dortedex.net.api.conn.BuyPaketMenuConn
import com.dortedex.net.api.response.menubuypackage.ResponseMenu
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag
import com.dortedex.net.worker.WorkerStamp
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.executeTransaction
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class BuyPaketMenuRepository(val application: Application) {
    var prg: SyncProgressDto = SyncProgressDto(Progress.IDLE, Tag.GET_BUY_PAKET_MENU_WORKER)

    @MainThread
    private fun setProgressValue(newValue: SyncProgressDto) {
        // The status is set on the main thread through doAsync and uiThread, so the connection
        // callbacks can call this directly.
        doAsync { uiThread { progress.value = newValue; Log.d("BuyPaketMenu STATE ", newValue.status.toString())  } }
    }
    val progress: MutableLiveData<SyncProgressDto> = MutableLiveData()

    /**
     * Writes 0 as the stamp, the same value an error writes, replacing the five-minute stamp set
     * after a stored response.
     */
    fun reset(){
        WorkerStamp.getInstance(application).update(Tag.GET_BUY_PAKET_MENU_WORKER, 0)
    }

    fun isExpired(): Boolean = WorkerStamp.getInstance(application).isExpired(Tag.GET_BUY_PAKET_MENU_WORKER)

    fun getBuyPaket() {
        // When this check fails, nothing is fetched and no status is published. Before the first
        // status, progress.value is null, which passes the null-safe comparison.
        if (isExpired() && progress.value?.status != Progress.LOADING) {
            setProgressValue(prg.setProgress(Progress.LOADING, "Loading.."))
            val profile = ProfileData.getProfile()
            if (profile == null) {
                setProgressValue(prg.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))

            } else {
                BuyPaketMenuConn.getPaket(profile.msisdn, profile.token, object : BuyPaketMenuConn.CallbackBuyPaket {
                    override fun onSuccess(responseMenu: ResponseMenu) {
                        // A null or empty menu leaves the cached rows and the stamp untouched, yet
                        // still reports COMPLETED.
                        if (responseMenu.groupBuyPackageMenus != null){
                            if (responseMenu.groupBuyPackageMenus!!.size > 0){
                                // Old rows are cleared before copyToRealmOrUpdate, so entries
                                // missing from the new response are not left in the cache.
                                ResponseMenu().deleteAll()
                                executeTransaction { rm -> rm.copyToRealmOrUpdate(responseMenu) }
                                WorkerStamp.getInstance(application).update(Tag.GET_BUY_PAKET_MENU_WORKER, WorkerStamp.FIVEMINSFROMNOW)
                            }
                        }
                        setProgressValue(prg.setProgress(Progress.COMPLETED, "COMPLETED"))
                    }

                    override fun onError(msg: String) {
                        setProgressValue(prg.setProgress(Progress.FAILED, msg))
                        // A failure writes the zero stamp, as reset() does, so a retry is not held
                        // back by an earlier success's five-minute stamp.
                        WorkerStamp.getInstance(application).update(Tag.GET_BUY_PAKET_MENU_WORKER, 0)
                    }
                })

            }
        }
    }

}
