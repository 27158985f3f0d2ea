/*
 * Describes one package offered under a promo entry, with quotas and availability held as strings.
 */
package com.dortedex.net.api.response.gigahunt

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.io.Serializable

/**
 * Extends RealmObject so it can sit in a RealmList, and Serializable so it can pass through Java
 * serialization.
 */
open class PackageGigaHuntPromoModel(
        var serviceId:String = "",
        var title:String = "",
        @SerializedName("wording_profiling")
        var wordingProfiling:String = "",
        @SerializedName("max_quota")
        var maxQuota:String = "",
        @SerializedName("remain_quota")
        var remainQuota:String = "",
        var available:String = "",
        @SerializedName("confirmation_desc")
        var confirmation:String = ""
) : RealmObject(), Serializable
