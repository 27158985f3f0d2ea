/*
 * Exposes stamp data read from a Realm instance that this ViewModel owns, plus the stamp
 * repository's sync progress.
 */
package com.dortedex.net.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.dortedex.net.api.response.axisplay.ParentStamp
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.repo.RealmLiveObject
import com.dortedex.net.repo.StampRepository

import io.realm.Realm

class StampViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Opened lazily on first use; onCleared closes it, and opens it first if nothing had read it
     * before.
     */
    val realm: Realm by lazy { Realm.getDefaultInstance() }
    val stampRepository: StampRepository = StampRepository.getInstance(application)
    var parentStamp = MutableLiveData<ParentStamp>()

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    fun getProgressStamp(): LiveData<SyncProgressDto> = stampRepository.progress

    /**
     * Replaces the parentStamp reference itself, so observers attached before this call keep
     * watching the old object; observe only after calling it.
     */
    fun setupParentStamp() {
        parentStamp = getStampdata() as MutableLiveData<ParentStamp>
    }

    fun getStampdata(): RealmLiveObject<ParentStamp> {
        return RealmLiveObject(ParentStamp.getData(realm))
    }
}
