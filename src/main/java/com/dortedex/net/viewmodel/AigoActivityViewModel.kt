/*
 * Exposes a shared repository's progress stream to a screen and forwards a serial and a type to
 * that repository, logging both first. Results come back only through the progress LiveData.
 */
package com.dortedex.net.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.repo.AigoRepository
import com.dortedex.net.utils.Log

class AigoActivityViewModel(application: Application): AndroidViewModel(application) {
    val aigoRepository = AigoRepository.getInstance(application)
    /**
     * This getter reads the repository property on every access.
     */
    val progressAigo: LiveData<SyncProgressDto> get() = aigoRepository.progress

    fun doAigo(serial: String, type: Int) {
        Log.d("doAigo", "serial -> ".plus(serial).plus(" type -> ").plus(type))
        aigoRepository.doAigo(serial, type)
    }
}
