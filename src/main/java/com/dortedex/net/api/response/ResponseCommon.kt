/*
 * Holds a generic server reply that Gson fills from status or code, a message field and a raw JSON
 * payload that callers parse themselves.
 */
package com.dortedex.net.api.response

import com.dortedex.net.R
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class ResponseCommon(
    @SerializedName(value = "status", alternate = ["code"])
    val code : String?,

    @SerializedName(value = "err_desc", alternate = ["message","err_code"])
    val message : String?,

    @SerializedName("data")
    val data : JsonElement?,
){
    // Messages containing "==" are treated as encrypted and decrypted before display
    fun getmessage(): String{
        // Null or empty messages fall back to a localized placeholder string.
        if (message.isNullOrEmpty()) return Utils.getString(R.string.no_errmsg)
        return if (message!!.contains("==")){
            CryptoTool.decryptStringWithoutSaltKey(message!!)
        }else{
            message!!
        }
    }

    val isSuccess: Boolean get(){
        // Accepts "1" or "200"; a null code counts as failure.
        return code == "1" || code == "200"
    }
}
