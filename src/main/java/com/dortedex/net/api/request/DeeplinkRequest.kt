/*
 * Builds the request for resolving a deeplink keyword for the signed-in subscriber. The MSISDN and
 * token come from ProfileData, the keyword is sent as given, and the JSON is sealed with
 * encryptJson2 rather than the encryptJson used by most other builders here.
 */
package com.dortedex.net.api.request

import com.dortedex.net.models.Consta.KEYWORD
import com.dortedex.net.models.Consta.MSISDN
import com.dortedex.net.models.Consta.PASSWORD
import com.dortedex.net.models.Consta.USERNAME
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils.encryptJson2
import com.dortedex.net.utils.Utils.getPassword
import com.dortedex.net.utils.Utils.getUsername
import com.dortedex.net.utils.security.CryptoTool.encryptAPI
import com.google.gson.JsonObject

object DeeplinkRequest {
    fun get(keyword: String,profileData: ProfileData): MutableMap<String, String> {
        var json = JsonObject()
        json.addProperty(USERNAME, getUsername())
        json.addProperty(PASSWORD, getPassword())
        json.addProperty(MSISDN, encryptAPI(profileData.msisdn))

        json.addProperty(KEYWORD, keyword)

        // encryptJson2 takes only the JSON text and the token, with no third argument. This
        // matches LoginRequest.get rather than the encryptJson(…, token, null) form.
        val map = encryptJson2(json.toString(),profileData.token)
        Log.d("DeeplinkRequest","getDeeplinkData: "+keyword)

        return map
    }
}
