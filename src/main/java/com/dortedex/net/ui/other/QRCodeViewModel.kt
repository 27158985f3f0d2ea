/*
 * Gives QRCodeActivity a live ProfileData query that loads asynchronously on a single Realm
 * instance, opened lazily on first use and closed in onCleared when this view model is discarded.
 */
package com.dortedex.net.ui.other

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.repo.RealmLiveListModel
import io.realm.Realm

class QRCodeViewModel(application: Application) : AndroidViewModel(application) {

    val realm : Realm by lazy {
        Realm.getDefaultInstance()
    }

    fun getProfileData() : RealmLiveListModel<ProfileData> {
        return RealmLiveListModel(ProfileData.getProfileAsync(realm))
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

}
