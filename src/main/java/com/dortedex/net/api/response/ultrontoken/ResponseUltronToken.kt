/*
 * Wraps a token response whose status may arrive under status or code, and whose message may
 * arrive under message, err_desc or err_code, and classifies that status.
 */
package com.dortedex.net.api.response.ultrontoken

import android.util.Log
import com.google.gson.annotations.SerializedName

class ResponseUltronToken (
    @SerializedName(value = "status", alternate = ["code"])
    var status: String? = null,
    @SerializedName("data")
    var data: String = "",
    @SerializedName(value = "message", alternate = ["err_desc", "err_code"])
    val msg: String? = null
) {
    var TAG = this::class.java.simpleName

    val isSuccess: Boolean get() {
        Log.d(TAG, "isSuccess: $status")
        // Status "200" or "1" counts as success, and a null status yields false.
        return status?.let { it == "200" || it == "1" } ?: false
    }

    fun isExpired():Boolean {
        Log.d(TAG, "isSuccess: $status")
        return status?.let { it == "204" } ?: false
    }

    fun getMessage():String {
        // Falls back to a fixed text when no message was parsed.
        return if (msg != null) msg else "Koneksi Bermasalah"
    }
}
