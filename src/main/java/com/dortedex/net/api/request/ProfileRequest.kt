/*
 * Builds the profile request that follows login, using the token obtained there. The token, the
 * secret key, the device brand and model and fixed channel, version and language values are
 * gathered into JSON, encrypted with encryptJsonSSO, and returned as the sole entry of a map.
 */
package com.dortedex.net.api.request

import android.os.Build
import com.dortedex.net.models.Consta.BRAND
import com.dortedex.net.models.Consta.CHANNEL
import com.dortedex.net.models.Consta.DEVICE_OS
import com.dortedex.net.models.Consta.KEEP_SIGNIN
import com.dortedex.net.models.Consta.LANG
import com.dortedex.net.models.Consta.MODEL
import com.dortedex.net.models.Consta.SECRET_KEY
import com.dortedex.net.models.Consta.TOKEN
import com.dortedex.net.models.Consta.VERSION
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils.encryptJsonSSO
import com.dortedex.net.utils.Utils.getSecretKey
import com.google.gson.JsonObject

object ProfileRequest {
    fun requestProfile(
        token: String
    ):HashMap<String,String> {
        val json = JsonObject()
        json.addProperty(SECRET_KEY, getSecretKey())
        json.addProperty(BRAND, Build.BRAND)
        json.addProperty(MODEL, Build.MODEL)
        json.addProperty(TOKEN, token)
        // KEEP_SIGNIN is always sent as "0". No parameter lets a caller change it.
        json.addProperty(KEEP_SIGNIN, "0")
        json.addProperty(VERSION, "5.0")
        json.addProperty(DEVICE_OS, "android")
        json.addProperty(LANG, "id")
        json.addProperty(CHANNEL, "android")
        // The encrypted result is turned to a String and stored under the single key "jsondata".
        // Inside apply, this refers to the map, so the log shows the finished map and not the put
        // result.
        return hashMapOf<String, String>().apply{ put("jsondata",encryptJsonSSO(json.toString()).toString()).also { Log.d("ProfileRequest",this.toString()) } }
    }
}
