/*
 * Persists a package-and-quota snapshot as a Realm object whose twelve fields are all strings;
 * each constructor argument defaults to an empty string, so Realm also gets a no-argument
 * constructor.
 */
package com.dortedex.net.api.response.paketnquota

import io.realm.RealmObject

open class PackageAndQuotaModel(
        var activePackage : String = "",
        var unlimited:String = "",
        var usage:String = "",
        var percentUsage:String = "",
        var remaining:String = "",
        var percentRemaining:String = "",
        var total:String = "",
        var activeUntil:String = "",
        var sisaHari:String = "",
        var percentSisaHari:String = "",
        var regPackage:String = "",
        var wordingInfoTotalQuota : String = ""
) : RealmObject()
