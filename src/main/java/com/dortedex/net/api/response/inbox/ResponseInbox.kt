/*
 * Holds one page of an inbox response keyed by msisdn, where Gson maps the result array onto a
 * RealmList of InboxModel. The companion reads the stored response either asynchronously through
 * get or synchronously through getMaxPage.
 */
package com.dortedex.net.api.response.inbox

import com.google.gson.annotations.SerializedName
import com.vicpin.krealmextensions.queryFirst
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey

open class ResponseInbox(
        @PrimaryKey
        var msisdn: String = "",
        var page: String = "",
        @SerializedName("status") var status: String = "",
        @SerializedName("errDesc") var errDesc: String = "",
        @SerializedName("allpage") var allpage: String = "",
        @SerializedName("unread") var unread: String = "",
        @SerializedName("result")
        var listInboxModel: RealmList<InboxModel>?=null
): RealmObject() {

    /**
     * Only the exact status "1" counts as success, so any other value, including an empty one,
     * means failure.
     */
    fun isSuccess(): Boolean {
        return status == "1"
    }

    companion object {
        fun get(realm: Realm): RealmResults<ResponseInbox>{
            return realm.where(ResponseInbox::class.java).findAllAsync()
        }

        /**
         * Gives 0 when no response is stored; otherwise it parses allpage, so a stored "5" gives
         * 5.
         */
        fun getMaxPage(): Int {
            val data = ResponseInbox().queryFirst() as ResponseInbox?
            return if (data==null) {
                0
            } else {
                Integer.parseInt(data.allpage)
            }
        }
    }
}
