/*
 * Realm-stored upsell offer with service id, optional price and confirmation text; all-default
 * parameters give Realm a no-argument constructor.
 */
package com.dortedex.net.api.response.axisplay

import io.realm.RealmObject

open class Upsell(
        service_id: String = "",
        price: String? = null,
        confirmDesc: String = "",
        confirmMsg: String? = null

) : RealmObject() {
    var service_id: String = service_id

    var price: String? = price

    var confirmDesc: String = confirmDesc

    var confirmMsg: String? = confirmMsg
}
