/*
 * Holds one history entry parsed from JSON, with every field nullable so a missing key stays null.
 */
package com.dortedex.net.repo.ultron.model

import com.google.gson.annotations.SerializedName

class UltronHistory (

		@SerializedName("date")
		var date: String? = null,

		@SerializedName("amt")
		var amt: String? = null,

		@SerializedName("type")
		var type: String? = null,

		@SerializedName("desc")
		var desc: String? = null
) {

    /**
     * The comparison is exact, so a null or differently cased type gives false.
     */
    fun isRedeem() = type == "REDEEM"

    override fun toString(): String{
		return "UltronHistory{" +
				"date = '" + date + '\''+ "," +
				"amt = '" + amt + '\'' + "," +
				"type = '" + type + '\'' + "," +
				"desc = '" + desc + '\'' +
				"}"
   	}
}
