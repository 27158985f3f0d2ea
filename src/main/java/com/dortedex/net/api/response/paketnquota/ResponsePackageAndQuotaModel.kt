/*
 * Stores a Gson-mapped package-and-quota response in Realm, with one summary model and a list of
 * detail models. Callers read the stored response through get and remove it, along with every
 * stored summary and detail object, through clear.
 */
package com.dortedex.net.api.response.paketnquota

import com.google.gson.annotations.SerializedName
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.transaction

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

open class ResponsePackageAndQuotaModel(
    @SerializedName("id")
    var id : Int = 0 ,

    var isFail : Boolean = false ,

    @SerializedName("status")
    var status : String = "" ,

    @SerializedName("packageAndQuotaModel")
    var packageAndQuotaModel : PackageAndQuotaModel? = null,

    @SerializedName("listDetailQuota")
    var listDetailQuota : RealmList<PackageAndQuotaDetailModel>? = null
) : RealmObject() {

    /**
     * Only the exact status string "1" counts as success, so the default empty status reads as not
     * successful.
     */
    val isSuccess: Boolean get() {
        return status == "1"
    }


    /**
     * True when the detail list is null and when it is present but empty; a null list makes the
     * size check false, so the null check decides.
     */
    fun isNoPackage() :  Boolean {
        return listDetailQuota?.size == 0 || listDetailQuota == null
    }


    companion object{
        /**
         * Returns whichever stored response the query finds first, or null when none is stored; no
         * sort order is applied.
         */
        fun get(realm: Realm) : ResponsePackageAndQuotaModel? {
            return realm.where(ResponsePackageAndQuotaModel::class.java).findFirst()
        }

        fun clear() {
            // Each class is cleared in the Realm registered for it in RealmConfigStore, or in the
            // default Realm when none is registered.
            val configuration = RealmConfigStore.fetchConfiguration(ResponsePackageAndQuotaModel::class.java)
            val realm = configuration?.let { realm(it) } ?: Realm.getDefaultInstance()

            realm.transaction {
                val query = it.where(ResponsePackageAndQuotaModel::class.java)
                query.findAll()
                query.findAll()
                        .deleteAllFromRealm()
            }

            // The three deletions run in separate transactions, so a failure in a later one leaves
            // the earlier classes already emptied.
            val configurationPM = RealmConfigStore.fetchConfiguration(PackageAndQuotaModel::class.java)
            val realmPM = configurationPM?.let { realm(it) } ?: Realm.getDefaultInstance()

            realmPM.transaction {
                val query = it.where(PackageAndQuotaModel::class.java)
                query.findAll()
                query.findAll()
                        .deleteAllFromRealm()
            }

            val configurationDM = RealmConfigStore.fetchConfiguration(PackageAndQuotaDetailModel::class.java)
            val realmDM = configurationDM?.let { realm(it) } ?: Realm.getDefaultInstance()

            realmDM.transaction {
                val query = it.where(PackageAndQuotaDetailModel::class.java)
                query.findAll()
                query.findAll()
                        .deleteAllFromRealm()
            }
        }
    }

}
