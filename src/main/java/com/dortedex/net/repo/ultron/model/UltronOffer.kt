/*
 * Holds one offer parsed by Gson from JSON. Every text field defaults to empty and status defaults
 * to zero, so keys missing from the JSON leave those defaults in place.
 */
package com.dortedex.net.repo.ultron.model

import com.google.gson.annotations.SerializedName

class UltronOffer (
        @SerializedName("img")
		var img: String  = "",

		@SerializedName("msg_confirm")
		var msgConfirm: String  = "",

		@SerializedName("title")
		var title: String  = "",

		@SerializedName("value")
		var value: String  = "",

		@SerializedName("offer_id")
		var offerId: String  = "",

		@SerializedName("desc")
		var desc: String  = "",

		@SerializedName("status")
		var status: Int = 0
) {
    /**
     * Labels the output "Response", uses the JSON key names, and wraps status in quotes even
     * though it is an Int.
     */
    override fun toString(): String {
        return "Response{" +
                "img = '" + img + '\'' + "," +
                "msg_confirm = '" + msgConfirm + '\'' + "," +
                "title = '" + title + '\'' + "," +
                "value = '" + value + '\'' + "," +
                "offer_id = '" + offerId + '\'' + "," +
                "desc = '" + desc + '\'' + "," +
                "status = '" + status + '\'' +
                "}"
    }
}
