/*
 * Wraps a response whose promo and axis_diskon arrays Gson maps to lists. It is not stored in
 * Realm.
 */
package com.dortedex.net.api.response.gigahunt

import com.dortedex.net.api.response.promoaxisdiskon.AxisDiskonModel
import com.google.gson.annotations.SerializedName

/**
 * Either list stays null when its JSON key is absent.
 */
class PromoGigahuntList(
        @SerializedName("promo")
        val promo:List<MapGigaHuntModel>?,
        @SerializedName("axis_diskon")
        val axis_diskon:List<AxisDiskonModel>?
)
