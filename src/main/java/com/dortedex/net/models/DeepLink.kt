/*
 * Gson-mapped link whose integer type, checked against companion codes, decides how destination is
 * read; promo_type and promo_content keys also fill these fields.
 */
package com.dortedex.net.models

import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class DeepLink(
    @SerializedName("type", alternate = ["promo_type"]) var type: Int = -1,
    @SerializedName("theme") var theme: String? = null,
    @SerializedName("destination", alternate = ["promo_content"]) var destination: String? = null,
    @SerializedName("promo_banner_path") var promo_banner_path:String? = null
) {
    /**
     * These codes are var, so reassigning one changes what each is-check matches.
     */
    companion object {
        var TYPE_PROMO_SERVICE = 1
        var TYPE_CONTENT = 2
        var TYPE_HREF = 3
        var TYPE_URL = 4
    }

    fun isPromoService() : Boolean = this.type == TYPE_PROMO_SERVICE

    fun isContent() : Boolean = this.type == TYPE_CONTENT

    fun isHREF() : Boolean = this.type == TYPE_HREF

    fun isUrl() : Boolean = this.type == TYPE_URL

    /**
     * Parses the destination string as JSON into a MenuModel, using a new Gson instance.
     */
    fun getPromoServiceData() : MenuModel {
        return Gson().fromJson(this.destination, MenuModel::class.java)
    }
}
