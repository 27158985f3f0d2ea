/*
 * Backs the notification screen with live Realm queries over InboxModel, an edit-mode flag, and
 * fetching of the next inbox page. All queries share one default Realm opened lazily on first use
 * and closed in onCleared, so results taken from here are unusable after the view model is
 * cleared. getInboxLast reads the stored ResponseInbox page counters and asks
 * NotificationRepository for the following page.
 */
package com.dortedex.net.ui.main

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.dortedex.net.api.response.inbox.InboxModel
import com.dortedex.net.api.response.inbox.ResponseInbox
import com.dortedex.net.repo.NotificationRepository
import com.vicpin.krealmextensions.queryFirst

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

class NotifViewModel(application: Application) : AndroidViewModel(application) {

    fun gotoEditMode(isEdit:Boolean){
        // The value is set through setValue, so this must be called on the main thread.
        isInEditMode.value = isEdit
    }

    val realm by lazy { Realm.getDefaultInstance() }
    val notifRepo = NotificationRepository.getInstance(application)
    /**
     * The flag starts as false, so observers see "not editing" before any call to gotoEditMode.
     */
    var isInEditMode = MutableLiveData<Boolean>().apply { value = false }

    fun getListNotif():RealmResults<InboxModel>{
        return InboxModel.getall(realm).sort("date",Sort.DESCENDING)
    }
    fun getEmptyList():RealmResults<InboxModel>{
        // The query runs async, so the results start empty and fill in later.
        return InboxModel.getall(realm).where().equalTo("date","00000")
            .findAllAsync().sort("date",Sort.DESCENDING)
    }

    fun getInboxLast(){
        val inbox = ResponseInbox().queryFirst()
        if(inbox != null){
            var lastPage = inbox?.page?.length
            // Example: page "2" with allpage "5" gives curr 3 ≤ 5, so page "3" is requested; page
            // "5" gives 6 and nothing is fetched. parseInt throws on a null or non-numeric page or
            // allpage.
            var curr = Integer.parseInt(inbox?.page) + 1
            var maxPage = Integer.parseInt(inbox?.allpage)
            // jika curr Page lebih besar dari pada max maka berhenti which mean semua data inbox tlah tersimpan
            // jika curr Page lebih kecil/sama dengan max maka ambil page selanjutnya
            if (curr <= maxPage) {
                notifRepo.getNotificationHeader("$curr")
            }

        }
    }
    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

}
