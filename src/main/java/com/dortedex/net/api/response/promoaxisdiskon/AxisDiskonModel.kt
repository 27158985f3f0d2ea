/*
 * Holds one merchant promo entry with its city, coordinates, address, image and category, plus
 * page counters, all as nullable strings.
 */
package com.dortedex.net.api.response.promoaxisdiskon

open class AxisDiskonModel(
    var service_id: String? = null,
    var city: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var alamat: String? = null,
    var merchant: String? = null,
    var gambar: String? = null,
    var category: String? = null,
    var currentpage: String? = null,
    var allpage: String? = null
)
