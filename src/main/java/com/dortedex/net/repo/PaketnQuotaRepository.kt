package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Handler
import android.os.Looper
import com.dortedex.net.R
import com.dortedex.net.api.conn.CallbackCommon
import com.dortedex.net.api.conn.PaketNQuotaConn
import com.dortedex.net.api.response.paketnquota.ResponsePackageAndQuotaModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag
import com.dortedex.net.worker.WorkerStamp
import com.vicpin.krealmextensions.executeTransaction

/**
 * The user's packages and quota: fetched at most once in five minutes (GET_PAKETNQUOTA_WORKER)
 * and stored, so that PackageAndQuotaDetailModel.getPnQAsync follows them; and stopping a package
 * (GET_STOP_PAKET_WORKER). progress carries the tag of the job it reports.
 */
class PaketnQuotaRepository(val application: Application) {

    val progress = MutableLiveData<SyncProgressDto>()

    @Volatile
    private var paketLoading = false

    private fun post(status: Progress, tag: String, msg: String) {
        Log.d("PaketnQuotaRepo STATE ", "$tag $status")
        val dto = SyncProgressDto(status, tag).setProgress(status, msg)
        // The server's answers arrive on the network thread; LiveData is set on the main one.
        if (Looper.myLooper() == Looper.getMainLooper()) progress.value = dto
        else Handler(Looper.getMainLooper()).post { progress.value = dto }
    }

    private fun stamp(time: Long) = WorkerStamp.getInstance(application).update(Tag.GET_PAKETNQUOTA_WORKER, time)

    /** The next getPaket asks the server again. */
    fun resetWorker() = stamp(0L)

    fun getPaket() {
        val tag = Tag.GET_PAKETNQUOTA_WORKER
        if (paketLoading) return
        if (!WorkerStamp.getInstance(application).isExpired(tag)) {
            post(Progress.COMPLETED, tag, "COMPLETED")
            return
        }
        val profile = ProfileData.getProfile()
        if (profile == null) {
            post(Progress.SESSION_EXP, tag, Utils.getString(R.string.session_EXP))
            return
        }
        paketLoading = true
        post(Progress.LOADING, tag, "Loading..")
        PaketNQuotaConn.getPaket(profile.msisdn, profile.token, object : PaketNQuotaConn.CallbackPaketNQuaota {
            override fun onSuccess(responsePackageAndQuotaModel: ResponsePackageAndQuotaModel) {
                ResponsePackageAndQuotaModel.clear()
                executeTransaction { it.copyToRealm(responsePackageAndQuotaModel) }
                stamp(WorkerStamp.FIVEMINSFROMNOW)
                paketLoading = false
                post(Progress.COMPLETED, tag, "COMPLETED")
            }

            override fun onError(msg: String) {
                stamp(0L)
                paketLoading = false
                post(Progress.FAILED, tag, msg)
            }
        })
    }

    fun stopPaket(serviceId: String) {
        val tag = Tag.GET_STOP_PAKET_WORKER
        val profile = ProfileData.getProfile()
        if (profile == null) {
            post(Progress.SESSION_EXP, tag, Utils.getString(R.string.session_EXP))
            return
        }
        post(Progress.LOADING, tag, "Loading..")
        PaketNQuotaConn.stopPaket(profile, serviceId, object : CallbackCommon {
            override fun onFinished(isSuccess: Boolean, msg: String) {
                post(if (isSuccess) Progress.COMPLETED else Progress.FAILED, tag, msg)
            }
        })
    }
}
