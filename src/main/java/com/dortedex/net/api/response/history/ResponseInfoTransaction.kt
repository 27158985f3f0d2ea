/*
 * Holds the transaction-history reply: error text, credentials, trxid, status, msisdn and a list
 * of InfoTransactionDetailModel rows, with helpers for the success check and the message to show.
 */
package com.dortedex.net.api.response.history

import com.dortedex.net.R
import com.dortedex.net.utils.Utils

open class ResponseInfoTransaction (

    var errDesc: String? = null,

    var username: String? = null,

    var password: String? = null,

    var trxid: String? = null,

    var status: String? = null,

    var msisdn: String? = null,

    var model: List<InfoTransactionDetailModel>? = null


) {

    val isSuccess get() = status == "1"
    /**
     * When the server sends no errDesc, the message falls back to the localized server_mistake
     * string, so it is never null.
     */
    val message: String get() = errDesc?: Utils.getString(R.string.server_mistake)

}
