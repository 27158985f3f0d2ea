/*
 * Gson model for the stamp reply, carrying status, message and a ParentStamp payload.
 */
package com.dortedex.net.api.response.axisplay

import com.google.gson.annotations.SerializedName

class ResponseStamp(

    @SerializedName(value = "status", alternate = ["code"])
    var status: String? = null,

    @SerializedName(value = "message", alternate = ["err_desc","err_code"])
    var message: String? = null,

    @SerializedName("data")
    var data: ParentStamp? = null
) {
    /**
     * Only "1" means success, unlike ResponseCommon, which also accepts "200".
     */
    fun isSuccess() = status == "1"

}
