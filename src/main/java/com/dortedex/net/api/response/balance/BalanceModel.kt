/*
 * Stores one subscriber account's type, state and stop dates as a Realm object keyed by msisdn.
 * Values are plain strings, and a companion lookup reads back a stored record.
 */
package com.dortedex.net.api.response.balance

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class BalanceModel(
        msisdn: String = "",
        accountType: String = "",
        accountState: String = "",
        accountStatus: String = "",
        activeStopDate: String = "",
        suspendStopDate: String = "",
        disableStopDate: String = "",
        Balance: String = ""
) : RealmObject() {

    /**
     * Primary key, so Realm holds at most one record per msisdn.
     */
    @PrimaryKey
    var msisdn: String = msisdn

    var accountType: String = accountType

    var accountState: String = accountState

    var accountStatus: String = accountStatus

    var activeStopDate: String = activeStopDate

    var suspendStopDate: String = suspendStopDate

    var disableStopDate: String = disableStopDate

    /**
     * The constructor parameter is named Balance but fills the lowercase balance field.
     */
    var balance: String = Balance

    companion object {
        /**
         * Takes the first stored BalanceModel with no msisdn filter or sort, or null when none
         * exists.
         */
        fun getBalance(realm: Realm): BalanceModel? {
            return realm.where(BalanceModel::class.java).findFirst()
        }
    }
}
