/*
 * Maps a Gson-parsed menu reply onto a Realm object that holds MenuModel and BuyPackageModel
 * lists. Companion queries read stored rows from a Realm passed in by the caller, and isSuccess
 * reads the reply's status.
 */
package com.dortedex.net.api.response.menubuypackage

import com.google.gson.annotations.SerializedName

import io.realm.Case
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.PrimaryKey

open class ResponseMenu(
    @PrimaryKey
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("username")
    var username: String = "",
    @SerializedName("password")
    var password: String = "",
    @SerializedName("txid")
    var txid: String = "",
    @SerializedName("status")
    var status: String = "",

    @SerializedName("groupBuyPackageMenus")
    var groupBuyPackageMenus: RealmList<MenuModel>? =null,

    @SerializedName("buyPackageMenus")
    var buyPackageMenus: RealmList<BuyPackageModel>? =null

): RealmObject(){

    companion object{
        /**
         * Async results are filled in later, so callers should observe them.
         */
        fun getData(realm: Realm): RealmResults<ResponseMenu> {
            return realm.where(ResponseMenu::class.java).findAllAsync()
        }

        /**
         * Top-level entries only: a MenuModel with an empty pkgId and an exactly matching group.
         */
        fun getDatasubcat(realm: Realm,group: String): RealmResults<MenuModel> {
            return realm.where(MenuModel::class.java).equalTo("group",group).and().isEmpty("pkgId").findAllAsync()
        }

        /**
         * Runs synchronously, unlike the others, so results are ready on return, cheapest price
         * first.
         */
        fun getDataitemsubcat(realm: Realm,id: String): RealmResults<MenuModel> {
            return realm.where(MenuModel::class.java).equalTo("parentid",id).sort("price",Sort.ASCENDING).findAll()
        }

        /**
         * Matches the argument against group, not id, ignoring case, so "Data" matches "DATA".
         */
        fun getDataitemsubcatGroupname(realm: Realm,id: String): RealmResults<MenuModel> {
            return realm.where(MenuModel::class.java).equalTo("group",id,Case.INSENSITIVE).sort("price",Sort.ASCENDING).findAllAsync()
        }


    }

    /**
     * Only the exact string "1" counts.
     */
    val isSuccess: Boolean get() {
        return status == "1"
    }
}
