/*
 * Builds the parameter map for a request keyed on a device serial number. The MSISDN is encrypted
 * with encryptAPI and sent beside the plain serial and the stored credentials, and the JSON text
 * is passed with the session token to encryptJson, whose map is returned.
 */
package com.dortedex.net.api.request

import com.dortedex.net.models.Consta.MSISDN
import com.dortedex.net.models.Consta.PASSWORD
import com.dortedex.net.models.Consta.SERIAL_NUMBER
import com.dortedex.net.models.Consta.USERNAME
import com.dortedex.net.utils.Utils.encryptJson
import com.dortedex.net.utils.Utils.getPassword
import com.dortedex.net.utils.Utils.getUsername
import com.dortedex.net.utils.security.CryptoTool.encryptAPI
import com.google.gson.JsonObject

object AigoRequest {
    fun getRequest(msisdn: String,
                   token: String, serial: String): MutableMap<String, String> {
        val json = JsonObject()
        json.addProperty(MSISDN, encryptAPI(msisdn))
        json.addProperty(SERIAL_NUMBER, serial)
        json.addProperty(USERNAME, getUsername())
        json.addProperty(PASSWORD, getPassword())
        return encryptJson(json.toString(), token, null)
    }

}
