/*
 * Builds the parameter map for changing a subscriber's base fare to a given package. ProfileData
 * supplies both the MSISDN, which is encrypted with encryptAPI, and the session token. The token
 * is passed to encryptJson together with the JSON text, and encryptJson produces the returned map.
 */
package com.dortedex.net.api.request

import com.dortedex.net.models.Consta.LANG
import com.dortedex.net.models.Consta.MSISDN
import com.dortedex.net.models.Consta.PASSWORD
import com.dortedex.net.models.Consta.PKGID
import com.dortedex.net.models.Consta.USERNAME
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Utils.encryptJson
import com.dortedex.net.utils.Utils.getPassword
import com.dortedex.net.utils.Utils.getUsername
import com.dortedex.net.utils.security.CryptoTool.encryptAPI
import com.google.gson.JsonObject

object BaseFareRequest {
    fun changeBasefare(profileData: ProfileData, pkgid : String): MutableMap<String, String> {
        val json = JsonObject()
        json.addProperty(USERNAME, getUsername())
        json.addProperty(PASSWORD, getPassword())
        json.addProperty(MSISDN, encryptAPI(profileData.msisdn))
        // Language is fixed to "id" here, while CommonRequest sends "en". Callers cannot choose
        // it.
        json.addProperty(LANG, "id")
        json.addProperty(PKGID,pkgid)
        return encryptJson(json.toString(), profileData.token, null)
    }
}
