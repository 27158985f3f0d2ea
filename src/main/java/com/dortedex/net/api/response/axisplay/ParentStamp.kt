/*
 * Realm object for the stamp card payload of a ResponseStamp reply, holding its stamp and reward
 * lists plus card texts, period and level. The id defaults to 1, and getData reads back the first
 * stored row, returning null when none has been saved.
 */
package com.dortedex.net.api.response.axisplay

import com.google.gson.annotations.SerializedName

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ParentStamp(
    @PrimaryKey
    var id : Int = 1,

    @SerializedName("stamp")
    var stamp: RealmList<Stamp>? = null,

    @SerializedName("detail_reward")
    var detailReward: RealmList<DetailReward>? = null,


    @SerializedName("card_title")
    var card_title: String? = null,

    @SerializedName("alert")
    var alert: String? = null,

    @SerializedName("alert_beli")
    var alert_beli: String? = null,

    @SerializedName("duration")
    var duration: String? = null,

    @SerializedName("periode")
    var periode: String? = null,

    @SerializedName("level")
    var level: String? = null

) : RealmObject() {
    companion object{
        fun getData( realm: Realm) : ParentStamp? {
            return realm.where(ParentStamp::class.java).findFirst()
        }
    }
}
