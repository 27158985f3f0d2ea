/*
 * Builds two stamp request maps. get sends the secret key, device brand and model, the encrypted
 * msisdn, and the stamp's level and periode, along with fixed channel, version and OS values.
 * getClaim sends the credentials, the package price and id, and three parts split from the menu
 * item's id. Both pass the JSON with the profile token to Utils.encryptJson and log the resulting
 * map.
 */
package com.dortedex.net.api.request

import android.os.Build
import com.dortedex.net.api.response.axisplay.ParentStamp
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.models.Consta
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.JsonObject

object StampRequest {
    fun get(profileData: ProfileData, parentStamp: ParentStamp?): Map<String, String> {
        val body = JsonObject()
        body.addProperty(Consta.SECRET_KEY, Utils.getSecretKey())
        body.addProperty(Consta.BRAND, Build.BRAND)
        body.addProperty(Consta.MODEL, Build.MODEL)
        body.addProperty(Consta.MSISDN, CryptoTool.encryptAPI(profileData.msisdn))
        // A null parentStamp sends level and periode as empty strings.
        body.addProperty(Consta.LEVEL, parentStamp?.level ?: "")
        body.addProperty(Consta.PERIODE, parentStamp?.periode ?: "")
        body.addProperty(Consta.LANG, "id")

        body.addProperty(Consta.CHANNEL, "android")
        body.addProperty(Consta.VERSION, "5.0")
        body.addProperty(Consta.DEVICE_OS, "android")
        val encryption = Utils.encryptJson(body.toString(), profileData.token, null)
        Log.d("StampRequest", encryption.toString())
        return encryption
    }

    fun getClaim(profileData: ProfileData, mm: MenuModel): Map<String, String> {
        val body = JsonObject()
        body.addProperty(Consta.USERNAME, Utils.getUsername())
        body.addProperty(Consta.PASSWORD, Utils.getPassword())
        body.addProperty(Consta.MSISDN, CryptoTool.encryptAPI(profileData.msisdn))
        body.addProperty(Consta.LANG, "id")
        body.addProperty(Consta.AMOUNT, mm.price.toString())
        body.addProperty(Consta.PKGID, mm.pkgId)
        // mm.id is read as periode-level-stampId, so "P1-2-15" gives stamp_id "15", level "2" and
        // periode "P1". An id with fewer than three dash-separated parts throws
        // IndexOutOfBoundsException, and any parts after the third are ignored.
        body.addProperty(Consta.STAMP_ID, mm.id.split("-")[2])
        body.addProperty(Consta.LEVEL, mm.id.split("-")[1])
        body.addProperty(Consta.PERIODE, mm.id.split("-")[0])

        val encryption = Utils.encryptJson(body.toString(), profileData.token, null)
        Log.d("StampRequest getClaim", encryption.toString())
        return encryption
    }
}
