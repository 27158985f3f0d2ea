/*
 * Holds a price-plan response as a Realm object keyed by id, carrying a list of MenuModel entries
 * alongside the raw status and message fields.
 */
package com.dortedex.net.api.response.basefare

import com.dortedex.net.R
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.utils.Utils

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ResponsePricePlanModel(
    @PrimaryKey var id: Int = 0,
    var status: String? = null,
    var message: String? = null,
    var code: String? = null,
    var model: RealmList<MenuModel>? = null
) : RealmObject() {
    val isSuccess
        get(): Boolean {
            return status == "1"
        }
    val msg
        get(): String {
            // When the server sent no message, this falls back to the localized server_mistake
            // string from Utils.
            return if (message != null) message!! else Utils.getString(R.string.server_mistake)
        }
}
