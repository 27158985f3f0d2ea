/*
 * Models a Gson-parsed deeplink reply whose outcome and error text may arrive under several
 * fields, and folds them into one success flag and one message.
 */
package com.dortedex.net.api.response.deeplink

import com.google.gson.annotations.SerializedName

class ResponseDeeplink(
    @SerializedName("code")
    var code: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("data")
    var data: String? = null,

    @SerializedName("message")
    var msg: String? = null,

    @SerializedName("err_code")
    var err_code: String? = null,

    @SerializedName("err_desc")
    var err_desc: String? = null
) {
    val isSuccess
        get(): Boolean {
            // A non-null code wins, so status is ignored; for example, code "500" with status
            // "200" is a failure.
            return if (code != null) code == "200" else if(status != null) status == "200" else false
        }

    val message
        get(): String {
            // This tries message, then err_desc, then err_code, and ends with a fixed inline text
            // rather than a resource string.
            return if (msg != null) msg!! else if(err_desc != null) err_desc!! else if(err_code != null) err_code!! else "Oops,, ada kesalahan server"
        }
}
