/*
 * Holds a point balance and its optional expiry date as parsed from JSON; only expireDate may be
 * null.
 */
package com.dortedex.net.repo.ultron.model

import com.google.gson.annotations.SerializedName

class UltronPoint (
        @SerializedName("expire_date")
        var expireDate: String? = null,
        @SerializedName("point")
        var point: String = ""
) {
    override fun toString(): String {
        return "UltronPoint{" +
                "expire_date = '" + expireDate + '\'' + "," +
                "point = '" + point + '\'' +
                "}"
    }
}
