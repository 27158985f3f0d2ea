/*
 * Fetches inbox notification headers and message bodies from NotificationConn, deletes messages on
 * the server, and mirrors each result into Realm. Every operation reads the stored profile for
 * msisdn and token. It then reports LOADING, and later COMPLETED or FAILED, through the shared
 * progress LiveData. An operation is skipped while that LiveData already shows LOADING. Header
 * fetches and deletes report through prg and body fetches through prgDelete, so observers tell
 * them apart by the worker tag.
 */
package com.dortedex.net.repo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread

import com.dortedex.net.R
import com.dortedex.net.api.conn.CallbackCommon
import com.dortedex.net.api.conn.NotificationConn
import com.dortedex.net.api.response.inbox.InboxModel
import com.dortedex.net.api.response.inbox.ResponseInbox
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.SingletonHolder
import com.dortedex.net.utils.Utils
import com.dortedex.net.worker.Tag
import com.vicpin.krealmextensions.executeTransaction
import com.vicpin.krealmextensions.save

import io.realm.RealmResults

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class NotificationRepository(application: Application) {


    /**
     * Single stream that the UI observes for all three operations; its current status also acts as
     * the busy flag checked before each request starts.
     */
    val progress = MutableLiveData<SyncProgressDto>()

    /**
     * Progress holders created IDLE in init with distinct worker tags; each operation passes their
     * setProgress result to setProgressValue.
     */
    var prgDelete: SyncProgressDto
    var prg: SyncProgressDto

    init {
        prg = SyncProgressDto(Progress.IDLE, Tag.GET_NOTIFICATION_WORKER)
        prgDelete = SyncProgressDto(Progress.IDLE, Tag.GET_NOTIFICATION_DELETE_WORKER)

    }

    @MainThread
    private fun setProgressValue(newValue: SyncProgressDto) {
        // The value is assigned on the UI thread inside doAsync, so progress.value shows the new
        // status only after that hop, not when this method returns.
        doAsync {
            uiThread {
                Log.d("Notifi Repo STATE ", newValue.status.toString())
                progress.value = newValue
            }
        }
    }


    // get notification header
     fun getNotificationHeader(page: String){
        // Returns silently when any operation, not just a header fetch, is already LOADING.
        if (progress.value?.status != Progress.LOADING) {
            setProgressValue(prg.setProgress(Progress.LOADING, "Loading.."))
            val profileData = ProfileData.getProfile()
            if (profileData == null) {
                setProgressValue(prg.setProgress(Progress.FAILED, Utils.getString(R.string.session_EXP)))
                return
            }
            NotificationConn.getHeaderNotification(profileData.msisdn, profileData.token, page, object : NotificationConn.CallbackNotification {
                override fun onSuccess(responseInbox: ResponseInbox) {
                    // Page "1" wipes every cached InboxModel before saving, so the first page
                    // replaces the inbox while later pages add to it.
                    if (page == "1") executeTransaction {it.delete(InboxModel::class.java)}

                    // Stamps the owner and page onto the response so the saved record can be tied
                    // back to them.
                    responseInbox.msisdn = profileData.msisdn
                    responseInbox.page = page
                    responseInbox.save()
                    setProgressValue(prg.setProgress(Progress.COMPLETED, "COMPLETED"))
                }

                override fun onError(msg: String) {
                    setProgressValue(prg.setProgress(Progress.FAILED, msg))
                }
            })
        }
    }

    // get notification message body
     fun getNotifMessage(inbox: InboxModel){
         val mailboxID = inbox.mailboxID
        if (progress.value?.status != Progress.LOADING) {
            setProgressValue(prgDelete.setProgress(Progress.LOADING, "Loading.."))
            val profile = ProfileData.getProfile()
            if (profile == null) {
                // Unlike the other two operations, a missing profile here reports SESSION_EXP
                // instead of FAILED.
                setProgressValue(prgDelete.setProgress(Progress.SESSION_EXP, Utils.getString(R.string.session_EXP)))
                return
            }
            NotificationConn.getBodyNotification(profile.msisdn, profile.token, mailboxID, object : NotificationConn.CallbackNotificationDetail {
                override fun onSuccess(msg: InboxModel) {
                    // The passed inbox is edited inside a Realm transaction so the fetched message
                    // text and read flag are written to the stored record.
                    executeTransaction {
                        inbox.message = msg.message
                        inbox.isRead = true
                    }
                    setProgressValue(prgDelete.setProgress(Progress.COMPLETED, "COMPLETED"))
                }

                override fun onError(msg: String) {
                    setProgressValue(prgDelete.setProgress(Progress.FAILED, msg))
                }
            })
        }
    }

    // delete the given messages
     fun deleteMessage(m: RealmResults<InboxModel>) {
        if (progress.value?.status != Progress.LOADING) {
            setProgressValue(prg.setProgress(Progress.LOADING, "Loading.."))
            val profile = ProfileData.getProfile()
            if (profile == null) {
                setProgressValue(prg.setProgress(Progress.FAILED, Utils.getString(R.string.session_EXP)))
                return
            }
            // The server receives the mailbox IDs taken from the results; local rows are removed
            // only once the server reports success.
            NotificationConn.deleteNotification(profile.msisdn, profile.token, InboxModel.getMailBoxIDArr(m), object : CallbackCommon {
                override fun onFinished(isSuccess: Boolean, msg: String) {
                    if (isSuccess) {
                        executeTransaction {
                            m.deleteAllFromRealm()
                        }
                        setProgressValue(prg.setProgress(Progress.COMPLETED, msg))
                        // Reloads the first page, which clears and refills the cached inbox.
                        getNotificationHeader("1")
                    } else {
                        setProgressValue(prg.setProgress(Progress.FAILED, msg))
                    }
                }
            })
        }
    }


    /**
     * The companion supplies the shared instance, using the constructor as the factory that takes
     * the Application.
     */
    companion object : SingletonHolder<NotificationRepository, Application>(::NotificationRepository)

}
