/*
 * Builds the request for a history listing of a given type. The credentials and the encrypted
 * MSISDN from ProfileData are combined with a fixed language and the caller's type string, then
 * encrypted with encryptJson using the profile token.
 */
package com.dortedex.net.api.request

import com.dortedex.net.models.Consta.LANG
import com.dortedex.net.models.Consta.MSISDN
import com.dortedex.net.models.Consta.PASSWORD
import com.dortedex.net.models.Consta.USERNAME
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Utils.encryptJson
import com.dortedex.net.utils.Utils.getPassword
import com.dortedex.net.utils.Utils.getUsername
import com.dortedex.net.utils.security.CryptoTool.encryptAPI
import com.google.gson.JsonObject

object HistoryRequest {
    fun getRequest(
        profileData: ProfileData,
        type: String
    ):MutableMap<String,String> {
        val json = JsonObject()
        json.addProperty(USERNAME, getUsername())
        json.addProperty(PASSWORD, getPassword())
        json.addProperty(MSISDN, encryptAPI(profileData.msisdn))
        json.addProperty(LANG, "id")
        // This key is a literal string, unlike the others, which come from Consta. Renaming the
        // field server-side needs a change here.
        json.addProperty("type", type)
        return encryptJson(json.toString(), profileData.token,null)
    }
}
