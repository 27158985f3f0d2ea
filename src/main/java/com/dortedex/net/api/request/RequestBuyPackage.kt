/*
 * Builds request maps for buying a package and for stopping one. Each body carries the
 * credentials, the encrypted msisdn and lang "id". The JSON string goes with the profile token to
 * Utils.encryptJson.
 */
package com.dortedex.net.api.request

import com.dortedex.net.models.Consta
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.JsonObject

object RequestBuyPackage {

    fun get(profileData: ProfileData, amount: String, pkgid: String, bannerId: String): Map<String, String> {
        val body = JsonObject()
        body.addProperty(Consta.USERNAME, Utils.getUsername())
        body.addProperty(Consta.PASSWORD, Utils.getPassword())
        body.addProperty(Consta.MSISDN, CryptoTool.encryptAPI(profileData.msisdn))
        body.addProperty(Consta.LANG, "id")
        body.addProperty(Consta.AMOUNT, amount)
        body.addProperty(Consta.PKGID, pkgid)
        // An empty bannerId leaves out the banner_on_location_promo_id key entirely, rather than
        // sending an empty value.
        if (bannerId.isNotEmpty()) {
            body.addProperty("banner_on_location_promo_id", bannerId)
        }

        val encryption = Utils.encryptJson(body.toString(), profileData.token, null)
        // What gets logged is the map returned by encryptJson, not the plain body.
        Log.d(javaClass.simpleName, encryption.toString())
        return encryption
    }

    fun stop(profileData: ProfileData, pkgid: String): Map<String, String> {
        val body = JsonObject()
        body.addProperty(Consta.USERNAME, Utils.getUsername())
        body.addProperty(Consta.PASSWORD, Utils.getPassword())
        body.addProperty(Consta.MSISDN, CryptoTool.encryptAPI(profileData.msisdn))
        body.addProperty(Consta.LANG, "id")
        // The package id travels in unregcmd, while unsubcmd is always sent empty.
        body.addProperty("unsubcmd", "")
        body.addProperty("unregcmd", pkgid)

        val encryption = Utils.encryptJson(body.toString(), profileData.token, null)
        return encryption
    }
}
