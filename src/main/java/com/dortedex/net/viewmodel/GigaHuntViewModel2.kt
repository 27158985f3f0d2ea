/*
 * Passes location coordinates and claim requests from a screen to one shared repository and
 * exposes that repository's progress and response LiveData. Callers start work with initData or
 * claim, then watch the two streams for results. Both streams belong to the repository, so every
 * holder of it sees the same values.
 */
package com.dortedex.net.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import com.dortedex.net.api.response.gigahunt.ResponseGigahunt
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.repo.GigaHuntRepository
import com.dortedex.net.utils.SingletonHolder

class GigaHuntViewModel2(application: Application): AndroidViewModel(application) {

    private val gigaHuntRepository = GigaHuntRepository.getInstance(application)

    val progressGigahunt: LiveData<SyncProgressDto> get() = gigaHuntRepository.progress

    /**
     * The getter re-reads the repository field on each access, so callers get whatever LiveData
     * the repository holds at that moment.
     */
    val gigahuntData: LiveData<ResponseGigahunt> get() = gigaHuntRepository.data

    fun initData(currentlat: String, currentlong: String) {
        gigaHuntRepository.doGetGigahuntData(currentlat, currentlong)
    }

    fun claim(promoid: String, serviceid: String) {
        gigaHuntRepository.claimGigahunt(promoid, serviceid)
    }

    companion object: SingletonHolder<GigaHuntViewModel2, Application>({
        GigaHuntViewModel2(it)
    })
}
