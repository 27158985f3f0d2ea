/*
 * Builds the body for a promo banner request from the profile's credentials, its encrypted msisdn
 * and the given coordinates, plus a device label. It sends the network and cell fields as empty
 * strings. The JSON string and the profile token go to Utils.encryptJson2, whose map is returned
 * as is.
 */
package com.dortedex.net.api.request

import android.os.Build
import com.dortedex.net.models.Consta
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.JsonObject

object PromoBannerRequest {
    fun get(profileData: ProfileData, lat: String, lng: String) : Map<String, String> {
        val jRequest = JsonObject()
        jRequest.addProperty(Consta.USERNAME, Utils.getUsername())
        jRequest.addProperty(Consta.PASSWORD, Utils.getPassword())
        jRequest.addProperty(Consta.MSISDN, CryptoTool.encryptAPI(profileData.msisdn))
        jRequest.addProperty(Consta.LANG, "id")
        jRequest.addProperty("device", "Android")
        jRequest.addProperty("lng", lng)
        jRequest.addProperty("lat", lat)
        // The two strings are joined as given, with no parsing or range check: lat "-6.2" and lng
        // "106.8" give "-6.2,106.8".
        jRequest.addProperty("gps_position", "$lat,$lng")
        jRequest.addProperty("network_mode", "")
        jRequest.addProperty("network_name", "")
        jRequest.addProperty("signal_strength", "")
        jRequest.addProperty("ip_address", "")
        jRequest.addProperty("apn", "")
        jRequest.addProperty("OS", "")
        jRequest.addProperty("mcc", "")
        jRequest.addProperty("mnc", "")
        jRequest.addProperty("lac", "")
        jRequest.addProperty("cellid", "")
        // The manufacturer is prefixed only when the model does not already contain it, ignoring
        // case. MANUFACTURER "acme" with MODEL "Acme X1" stays "Acme X1", while MODEL "X1" becomes
        // "acme X1".
        val dInfo = if (Build.MODEL.toLowerCase().contains(Build.MANUFACTURER.toLowerCase())) {
            Build.MODEL
        } else {
            Build.MANUFACTURER + " " + Build.MODEL
        }
        jRequest.addProperty("device_info", dInfo)
        // imsi is added, always empty, only on API 23 and above. On older devices the key is left
        // out of the body.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            jRequest.addProperty("imsi", "")
        }

        return Utils.encryptJson2(jRequest.toString(), profileData.token)
    }
}
