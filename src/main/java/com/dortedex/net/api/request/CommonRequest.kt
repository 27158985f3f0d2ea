/*
 * Builds a general-purpose request body made of the credentials, the encrypted MSISDN and a fixed
 * language. It takes the MSISDN and token as plain strings rather than a ProfileData. The result
 * is encrypted through encryptJson with the token.
 */
package com.dortedex.net.api.request

import com.dortedex.net.models.Consta.LANG
import com.dortedex.net.models.Consta.MSISDN
import com.dortedex.net.models.Consta.PASSWORD
import com.dortedex.net.models.Consta.USERNAME
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils.encryptJson
import com.dortedex.net.utils.Utils.getPassword
import com.dortedex.net.utils.Utils.getUsername
import com.dortedex.net.utils.security.CryptoTool.encryptAPI
import com.google.gson.JsonObject

object CommonRequest {
    fun getRequest(
        msisdn: String,
        token: String
    ):MutableMap<String,String> {
        val json = JsonObject()
        json.addProperty(USERNAME, getUsername())
        json.addProperty(PASSWORD, getPassword())
        json.addProperty(MSISDN, encryptAPI(msisdn))
        json.addProperty(LANG, "en")
        // The also block only logs the finished map and returns it unchanged. The log therefore
        // shows the encrypted output, not the plain JSON.
        return encryptJson(json.toString(),token,null).also { Log.d("Request Common - > ",it.toString()) }
    }
}
