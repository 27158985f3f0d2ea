/*
 * Stores inbox messages as Realm objects keyed by mailboxID, with companion helpers that read them
 * all, collect their IDs and delete them. resetResponseInbox picks the Realm configured for this
 * class and removes every stored message inside one transaction.
 */
package com.dortedex.net.api.response.inbox

import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.transaction
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey
import java.util.ArrayList

open class InboxModel(
    @PrimaryKey
    var mailboxID: String="",
    var briefMessage: String="",
    var timestamp: String="",
    var readFlag: String="",
    var notificationType: String="",
    var notificationCondition: String="",
    var contactSource: String="",
    var serviceID: String="",
    var lastReasonCode: String="",
    var briefTitle: String="",
    var formated_month: String="",
    var message: String="",
    var date: String="",
    var time: String="",
    var checked: Boolean=false,
    var showing: Boolean=false,
    var isRead: Boolean=false): RealmObject() {

    companion object {
        /**
         * Runs a synchronous query and returns a live result set of every stored message, so it
         * needs a Realm open on the calling thread.
         */
        fun getall(realm: Realm): RealmResults<InboxModel>{
            return realm.where(InboxModel::class.java).findAll()
        }

        /**
         * Keeps the list's order and any duplicate IDs; an empty list gives an empty array.
         */
        fun getMailBoxIDArr(list: List<InboxModel>): ArrayList<String> {
            val ids: ArrayList<String> = ArrayList()
            list.forEach { model -> ids.add(model.mailboxID) }
            return ids
        }

        fun resetResponseInbox() {
            // Uses the configuration registered for this class, or the default Realm when none is
            // registered.
            val mRealm = RealmConfigStore.fetchConfiguration(InboxModel::class.java)?.realm() ?: Realm.getDefaultInstance()

            mRealm.transaction {
                val query = it.where(InboxModel::class.java)
                query.findAll()
                query.findAll().deleteAllFromRealm()
            }
        }
    }

}
