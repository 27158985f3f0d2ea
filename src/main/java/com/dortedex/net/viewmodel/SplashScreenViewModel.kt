/*
 * Checks at splash time whether the stored profile needs refreshing and, if so, starts a
 * repository sync with the saved token; callers then watch stateProgress for the repository's
 * progress.
 */
package com.dortedex.net.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.repo.ProfileRepository
import com.dortedex.net.worker.Tag
import com.vicpin.krealmextensions.queryFirst

open class SplashScreenViewModel(application: Application) : AndroidViewModel(application) {

    val current = MutableLiveData<String>()
    private val profileRepository = ProfileRepository(application)

    val allTask = arrayOf(Tag.GET_PROFILE_WORKER)

    private fun syncData() {
        profileRepository.syncData(getToken())
    }

    /**
     * Returns true and starts a sync when no profile exists or isValidProfile fails; otherwise it
     * returns false with no side effect.
     */
    fun anyTaskSync(): Boolean {
        val profile = ProfileData.getProfile()
        return (if (profile != null) {
            !profile.isValidProfile(getApplication())
        } else true)
                .apply {
                    if (this) syncData()
                }
    }

    fun stateProgress(): LiveData<SyncProgressDto> = profileRepository.getProgress()

    /**
     * Token of the first stored profile row, or an empty string when no row is stored.
     */
    fun getToken(): String {
        return ProfileData().queryFirst()?.token ?: ""
    }
}
