/*
 * Holds one purchasable menu or package entry that Gson fills from JSON, Realm stores with id as
 * its primary key, and Android passes between components as a Parcelable. Every property is a
 * String that defaults to empty, except price, an Int that defaults to 0. Because every
 * primary-constructor parameter has a default, Kotlin also generates the no-argument constructor
 * that Realm needs to create instances. The two shorter constructors fill a handful of fields and
 * leave the rest at those empty defaults. The Parcel constructor reads twenty strings, then price
 * as an int, then seven strings, so its reads must keep the primary constructor's parameter order;
 * a null string read from the parcel throws at the !! operator.
 */
package com.dortedex.net.api.response.menubuypackage

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * The class stays open so Realm can subclass it. The JSON key isUpsell is bound to the property
 * upsell, so renaming the property does not change the key that Gson reads.
 */
@Parcelize
open class MenuModel(
        @PrimaryKey
        @SerializedName("id")
        var id: String = "",

        @SerializedName("menuName")
        var menuName: String = "",

        @SerializedName("href")
        var href: String = "",

        @SerializedName("hrefweb")
        var hrefweb: String = "",

        @SerializedName("parentid")
        var parentid: String = "",

        @SerializedName("gid")
        var gid: String = "",

        @SerializedName("group")
        var group: String = "",

        @SerializedName("icon")
        var icon: String = "",

        @SerializedName("hex")
        var hex: String = "",

        @SerializedName("desc")
        var desc: String = "",

        @SerializedName("position")
        var position: String = "",

        @SerializedName("pkgId")
        var pkgId: String = "",

        @SerializedName("pkgGroup")
        var pkgGroup: String = "",

        @SerializedName("paymentMethod")
        var paymentMethod: String = "",

        @SerializedName("volume")
        var volume: String = "",

        @SerializedName("duration")
        var duration: String = "",

        @SerializedName("pkgType")
        var pkgType: String = "",

        @SerializedName("confirmDesc")
        var confirmDesc: String = "",

        @SerializedName("confirmMsg")
        var confirmMsg: String = "",

        @SerializedName("isPackageBasic")
        var isPackageBasic: String = "",

        @SerializedName("price")
        var price: Int = 0,

        @SerializedName("isUpsell")
        var upsell: String = "",

        @SerializedName("idUpsell")
        var idUpsell: String = "",

        @SerializedName("pkgIdUpsell")
        var pkgIdUpsell: String = "",

        @SerializedName("confirmDescUpsell")
        var confirmDescUpsell: String = "",

        @SerializedName("priceUpsell")
        var priceUpsell: String = "",

        @SerializedName("titleUpsell")
        var titleUpsell: String = "",

        @SerializedName("bannerId")
        var bannerId: String = ""

) : RealmObject(), Parcelable {
    // Builds an entry from four values. serviceId goes into pkgId, the twelfth positional
    // argument, and confirmation_desc fills both confirmDesc and confirmMsg; every other field
    // keeps its default. For example, ("7", "S1", "Daily", "Confirm?") gives id "7", menuName
    // "Daily", pkgId "S1", both confirmation texts "Confirm?" and price 0.
    constructor(
            id: String,
            serviceId: String,
            menuName: String,
            confirmation_desc: String
    ): this(
            id,
            menuName,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            serviceId,
            "",
            "",
            "",
            "",
            "",
            confirmation_desc,
            confirmation_desc,
            "",
            0,
            "",
            "",
            "",
            "",
            "",
            "",
            ""

    )

    // Like the four-argument form, but also sets group and price. The desc argument goes into
    // confirmDesc and confirmMsg, not into the desc property, which stays empty. For example, desc
    // "Buy 1GB" with price 10000 gives confirmDesc "Buy 1GB", confirmMsg "Buy 1GB", desc "" and
    // price 10000.
    constructor(
            id: String,
            serviceId: String,
            menuName: String,
            group: String,
            desc: String,
            price: Int
    ): this(
            id,
            menuName,
            "",
            "",
            "",
            "",
            group,
            "",
            "",
            "",
            "",
            serviceId,
            "",
            "",
            "",
            "",
            "",
            desc,
            desc,
            "",
            price,
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    )

    // Reads the fields in the same order they are written to the parcel
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
    )

}
