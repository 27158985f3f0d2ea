/*
 * Builds the smallest body among these requests: only the username, password and encrypted msisdn.
 * It is passed with the profile token to Utils.encryptJson2, and the resulting map is returned.
 */
package com.dortedex.net.api.request

import com.dortedex.net.models.Consta
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.JsonObject

object UltronTokenRequest {
    fun get(profileData: ProfileData): Map<String, String> {
        val body = JsonObject()
        body.addProperty(Consta.USERNAME, Utils.getUsername())
        body.addProperty(Consta.PASSWORD, Utils.getPassword())
        body.addProperty(Consta.MSISDN, CryptoTool.encryptAPI(profileData.msisdn))
        val encryption = Utils.encryptJson2(body.toString(), profileData.token)
        return encryption
    }
}
