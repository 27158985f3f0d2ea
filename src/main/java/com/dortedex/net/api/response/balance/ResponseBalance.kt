/*
 * Gson maps a balance reply's credentials, txid, msisdn, status and message onto this class, and
 * two checks read the status string.
 */
package com.dortedex.net.api.response.balance

import com.google.gson.annotations.SerializedName

class ResponseBalance(
    @SerializedName("username")
    var username: String = "",

    @SerializedName("password")
    var password: String = "",

    @SerializedName("txid")
    var txid: String = "",

    @SerializedName("msisdn")
    var msisdn: String = "",

    @SerializedName("status")
    var status: String = "",

    @SerializedName("message")
    var message: String = "",

    var balanceModel: BalanceModel? = null
) {
    /**
     * True only for the exact string "1"; empty or other codes give false.
     */
    val isSuccess: Boolean get() {
        return this.status == "1"
    }

    /**
     * Expired means status "204", so it never holds together with isSuccess.
     */
    fun isExpired(): Boolean {
        return this.status == "204"
    }
}
