/*
 * Holds one promo location entry that Gson parses from JSON and Realm can store. Coordinates,
 * dates, radius and quota counts are kept as strings, and the entry's packages nest as a Realm
 * list.
 */
package com.dortedex.net.api.response.gigahunt

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

/**
 * Every parameter has a default, so Kotlin emits the no-argument constructor that Realm needs. The
 * class is open because Realm subclasses its models.
 */
open class MapGigaHuntModel(
        var title:String = "",
        @SerializedName("wording_status")
        var wordingStatus: String = "",
        @SerializedName("lng")
        var longitude:String = "",
        @SerializedName("lat")
        var latitude:String = "",
        var address:String = "",
        @SerializedName("start_date")
        var startDate:String = "",
        @SerializedName("end_date")
        var endDate:String = "",
        var distance:Double = 0.0,
        var promoIcon:String = "",
        var radius:String = "",
        var id:String = "",
        var timeband:String = "",
        @SerializedName("flag_location")
        var flagLocation:String = "",
        var totalRemaining: String = "",
        var wordingTitle: String = "",

        @SerializedName("package")
        var packages: RealmList<PackageGigaHuntPromoModel>? = null
) : RealmObject()
