/*
 * Passes gigahunt fetch and claim requests to the repository from GigaHuntRepository.getInstance
 * and re-exposes its progress and data live data, so callers observe results instead of getting
 * return values.
 */
package com.dortedex.net.ui.gigahunt

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.dortedex.net.api.response.gigahunt.ResponseGigahunt
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.repo.GigaHuntRepository

class GigaHuntViewModel (app: Application) : AndroidViewModel(app){
    val gigaRepo by lazy { GigaHuntRepository.getInstance(app)  }
    fun getGigaHuntData(lat: String , lang : String){
        gigaRepo.doGetGigahuntData(lat,lang)
    }

    fun claim(gigahuntid: String,serviceid: String) {
        gigaRepo.claimGigahunt(gigahuntid,serviceid)
    }

    /**
     * Reading gigaRepo here forces the lazy repository to be created during construction.
     */
    val progress: MutableLiveData<SyncProgressDto> = gigaRepo.progress
    val data: MutableLiveData<ResponseGigahunt>     = gigaRepo.data
}
