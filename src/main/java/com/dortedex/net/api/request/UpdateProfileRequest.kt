/*
 * Builds a profile update map holding the given name and email. The other profile fields are sent
 * as empty strings so their keys are always present. The JSON goes with the profile token to
 * Utils.encryptJson.
 */
package com.dortedex.net.api.request

import com.dortedex.net.models.Consta
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.JsonObject

object UpdateProfileRequest {
    fun get(profileData: ProfileData, nama: String, email: String): Map<String, String> {
        val body = JsonObject()
        body.addProperty(Consta.USERNAME, Utils.getUsername())
        body.addProperty(Consta.PASSWORD, Utils.getPassword())
        body.addProperty(Consta.MSISDN, CryptoTool.encryptAPI(profileData.msisdn))
        body.addProperty(Consta.LANG, "id")
        body.addProperty("fullname", nama)
        body.addProperty("gender", "")
        body.addProperty("place_birth", "")
        body.addProperty("birth", "")
        body.addProperty("idcard_type", "")
        body.addProperty("idcard_number", "")
        body.addProperty("address", "")
        body.addProperty("other_phone", "")
        body.addProperty("email", email)
        // The same email fills both email and email_notify, and status is always "1".
        body.addProperty("email_notify", email)
        body.addProperty("status", "1")
        val encryption = Utils.encryptJson(body.toString(), profileData.token, null)
        return encryption
    }
}
