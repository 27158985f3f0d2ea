/*
 * Runs a package purchase and publishes its state through a LiveData of SyncProgressDto.
 * doBuyPaket raises a generation counter, posts LOADING, reads the first stored ProfileData and
 * hands it to BuyPaketConn, whose callback posts COMPLETED or FAILED. Each final state schedules a
 * reset to IDLE five seconds later, which is dropped if another purchase has started in the
 * meantime.
 */
package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import android.util.Log
import com.dortedex.net.R

import com.dortedex.net.api.conn.BuyPaketConn
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.SingletonHolder
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag
import com.vicpin.krealmextensions.queryFirst

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class BuyPaketRepository(val application: Application) {
    companion object : SingletonHolder<BuyPaketRepository, Application>(::BuyPaketRepository)
    val progress : MutableLiveData<SyncProgressDto> = MutableLiveData()
    var prg = SyncProgressDto(Progress.IDLE, Tag.GET_BUY_PAKET_WORKER)
    /**
     * Read inside the delayed coroutine on a background thread and written by doBuyPaket, hence
     * volatile.
     */
    @Volatile
    private var buyGeneration = 0

    @MainThread
    private fun setProgressValue(newValue: SyncProgressDto) {
        doAsync {
            // LiveData.value may only be assigned on the main thread, so the update is posted
            // there.
            uiThread {
                progress.value = newValue
                Log.d("BuyPaket STATE ", newValue.status.toString())
                // Return to idle five seconds after a final state
                if (newValue.status == Progress.COMPLETED || newValue.status == Progress.FAILED) {
                    // Captures the generation. Example: purchase A completes at generation 1,
                    // purchase B starts within five seconds making it 2, so A's reset sees 1 != 2
                    // and leaves B's state alone.
                    val gen = buyGeneration
                    GlobalScope.launch {
                        delay(5_000L)
                        if (gen == buyGeneration) {
                            // IDLE is not a final state, so this reset schedules no further reset.
                            setProgressValue(newValue.setProgress(Progress.IDLE, "IDLE"))
                        }
                    }
                }
            }
        }
    }

    fun doBuyPaket(pkgid: String, amount: String, bannerid: String){
        // Raised before LOADING is posted so that any reset still pending from an earlier purchase
        // is cancelled.
        buyGeneration++
        setProgressValue(prg.setProgress(Progress.LOADING, "LOADING.."))
        val data = ProfileData().queryFirst()
        // Without a stored profile no request is sent and progress is set to FAILED with the
        // session-expired text.
        if(data!=null) {
            BuyPaketConn.getPaket(
                data, amount, pkgid, bannerid, object :
                    BuyPaketConn.CallbackBuyPaket {
                    override fun onError(msg: String) {
                        setProgressValue(prg.setProgress(Progress.FAILED, msg))
                    }

                    override fun onSuccess(msg: String) {
                        setProgressValue(prg.setProgress(Progress.COMPLETED, msg))
                    }

                }
            )
        } else {
            setProgressValue(prg.setProgress(Progress.FAILED, Utils.getString(R.string.session_EXP)))
        }

    }
}
