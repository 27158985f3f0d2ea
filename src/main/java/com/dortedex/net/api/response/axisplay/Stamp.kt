/*
 * Realm-stored stamp entry from the stamp list of a ParentStamp. getMenu builds a MenuModel from
 * its fields, while isUpsell and isReward classify it from string flags.
 */
package com.dortedex.net.api.response.axisplay

import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Stamp(
    @SerializedName("id")
    @PrimaryKey
    var id: String? = null,

    @SerializedName("image")
    var image: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("service_id")
    var service_id: String? = null,

    @SerializedName("rank")
    var rank: String? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("wording")
    var wording: String? = null,

    @SerializedName("price")
    var price: String? = null,

    @SerializedName("status")
    var status: Int = 0,

    var active : Boolean = true,

    @SerializedName("upsell")
    var upsell: Upsell? = null,

    @SerializedName("is_upsell")
    var is_upsell : String? = null,

    var selected : Boolean = false
) : RealmObject(){

    /**
     * Builds the menu id as pid-lvl-id, so pid "7", lvl "2" and id "15" give "7-2-15". It throws
     * if service_id, title, type, wording or price is null, or if price is not an integer string.
     */
    fun getMenu(pid : String, lvl : String): MenuModel {
        return MenuModel(
            "$pid-$lvl-$id",
            service_id!!,
            title!!,
            type!!,
            wording!!,
            Integer.parseInt(price!!),
        )
    }

    fun isUpsell(): Boolean{
        // Only the exact string "1" marks an upsell; null or any other value returns false.
        return is_upsell == "1"
    }

    fun isReward(): Boolean{
        return type == "reward"
    }

}
