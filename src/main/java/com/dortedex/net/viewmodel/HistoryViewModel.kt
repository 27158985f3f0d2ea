/*
 * Maps a history category name to one of three LiveData lists held by a shared repository and
 * exposes that repository's progress alongside them for loading state. This view model holds no
 * list itself; each list comes from the repository.
 */
package com.dortedex.net.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.dortedex.net.api.response.history.InfoTransactionDetailModel
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.repo.HistoryRepository

class HistoryViewModel(application: Application): AndroidViewModel(application) {

    val historyRepository = HistoryRepository.getInstance(application)

    val state: LiveData<SyncProgressDto> get() = historyRepository.progress
    val data = MutableLiveData<List<InfoTransactionDetailModel>>()

    fun getData(type: String): LiveData<List<InfoTransactionDetailModel>> {
        // Only the exact lowercase keys "reload", "package" and "usage" match. Any other key, such
        // as "Reload", yields a new empty MutableLiveData that holds no value, so an observer of
        // it gets no list.
        return when (type) {
            "reload" -> {
                historyRepository.dataRELOAD
            }
            "package" -> {
                historyRepository.dataPAKET
            }
            "usage" -> {
                historyRepository.dataUSAGE
            }
            else -> MutableLiveData<List<InfoTransactionDetailModel>>()
        }
    }

}
