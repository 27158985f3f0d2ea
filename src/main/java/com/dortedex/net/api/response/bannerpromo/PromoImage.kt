/*
 * Stores one promo image as a Realm object keyed by id; the class is open and every field defaults
 * to an empty string so Realm can subclass and construct it.
 */
package com.dortedex.net.api.response.bannerpromo

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class PromoImage(
	@field:PrimaryKey var id: String = "",
	var service_id: String = "",
	var type_link: String = "",
	var url_link: String = "",
	var href_mobile: String = "",
	var href_web: String = "",
	var urlImage: String = "",
	var order: String = ""
): RealmObject()
