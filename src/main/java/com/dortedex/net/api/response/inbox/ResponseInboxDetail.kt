/*
 * Carries the response for one inbox message, with the InboxModel in result; only a status of "1"
 * counts as success.
 */
package com.dortedex.net.api.response.inbox

import com.google.gson.annotations.SerializedName

class ResponseInboxDetail(@SerializedName("status") val status: String = "" ,
                          @SerializedName("result") val result: InboxModel ,
                          @SerializedName("err_desc") val err_desc: String = "Gagal"){

    fun isSuccess(): Boolean {
        return status == "1"
    }
}
