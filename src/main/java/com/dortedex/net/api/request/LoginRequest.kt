/*
 * Assembles the request maps for the login flow and for later authenticated calls. Two shapes
 * exist. The *2 methods build a JSON object, include credentials and the secret key, and encrypt
 * it with encryptJson3 keyed by getSecretKey. The plain getRequestOtp and getRequestLogin return a
 * flat HashMap in which only the MSISDN and OTP are encrypted, with encryptSSO. get differs again:
 * it uses encryptAPI and the profile token via encryptJson2.
 */
package com.dortedex.net.api.request

import android.os.Build
import com.dortedex.net.models.Consta.BRAND
import com.dortedex.net.models.Consta.CAPTCHA
import com.dortedex.net.models.Consta.CHANNEL
import com.dortedex.net.models.Consta.CID
import com.dortedex.net.models.Consta.DEVICE_OS
import com.dortedex.net.models.Consta.LANG
import com.dortedex.net.models.Consta.MODEL
import com.dortedex.net.models.Consta.MSISDN
import com.dortedex.net.models.Consta.OTP
import com.dortedex.net.models.Consta.PASSWORD
import com.dortedex.net.models.Consta.SECRET_KEY
import com.dortedex.net.models.Consta.TOKEN
import com.dortedex.net.models.Consta.USERNAME
import com.dortedex.net.models.Consta.VERSION
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils.encryptJson2
import com.dortedex.net.utils.Utils.encryptJson3
import com.dortedex.net.utils.Utils.getPassword
import com.dortedex.net.utils.Utils.getSecretKey
import com.dortedex.net.utils.Utils.getUsername
import com.dortedex.net.utils.security.CryptoTool.encryptAPI
import com.dortedex.net.utils.security.CryptoTool.encryptSSO
import com.google.gson.JsonObject

object LoginRequest {
    /**
     * Uses encryptAPI and the session token, as the post-login request builders do, not the SSO
     * encryption used by the OTP and login methods below.
     */
    fun get(profileData: ProfileData): MutableMap<String, String> {
        val json = JsonObject()
        json.addProperty(USERNAME, getUsername())
        json.addProperty(PASSWORD, getPassword())
        json.addProperty(MSISDN, encryptAPI(profileData.msisdn))
        return encryptJson2(json.toString(),profileData.token)
    }

    fun getRequestOtp2(
        msisdn: String,
        captcha: String,
        cid: String
    ): MutableMap<String, String> {
        val json = JsonObject()
        json.addProperty(USERNAME ,getUsername())
        json.addProperty(PASSWORD ,getPassword())
        json.addProperty(SECRET_KEY,getSecretKey())
        json.addProperty(MSISDN ,encryptSSO(msisdn))
        json.addProperty(LANG,"id")
        // The secret key serves twice: once as a field inside the JSON and once as the key
        // argument to encryptJson3.
        val encrypt = encryptJson3(json.toString(),getSecretKey())
        Log.d(javaClass.simpleName,encrypt.toString())
        return encrypt
    }

    /**
     * Returns a flat map rather than an encrypted JSON payload. Values are typed nullable, and
     * only the MSISDN passes through encryptSSO, while captcha and cid are sent as received.
     */
    fun getRequestOtp(
        msisdn: String,
        captcha: String,
        cid: String
    ):HashMap<String,String?> {
        val map = hashMapOf<String, String?>()
        map[SECRET_KEY] = getSecretKey()
        map[MSISDN] = encryptSSO(msisdn)
        map[LANG] = "id"
        map[CAPTCHA] = captcha
        map[CID] = cid
        map[TOKEN] = ""

        return map
    }

    /**
     * Login step that sends the user's OTP. Both the MSISDN and the OTP are encrypted with
     * encryptSSO before being placed in the JSON. Device brand and model come from
     * android.os.Build at call time.
     */
    fun getRequestLogin2(msisdn: String,
                         password: String): MutableMap<String, String> {
        val json = JsonObject()
        json.addProperty(USERNAME ,getUsername())
        json.addProperty(PASSWORD ,getPassword())
        json.addProperty(SECRET_KEY,getSecretKey())
        json.addProperty(MSISDN ,encryptSSO(msisdn))
        json.addProperty(LANG,"id")
        json.addProperty(BRAND ,Build.BRAND)
        json.addProperty(MODEL ,Build.MODEL)
        json.addProperty(OTP,encryptSSO(password))

        json.addProperty(LANG, "id")
        json.addProperty(CHANNEL, "android")
        json.addProperty(VERSION, "5.0")
        json.addProperty(DEVICE_OS, "android")

        // The second LANG property overwrites the first with the same value, because
        // JsonObject.addProperty replaces an existing key.
        val encrypt = encryptJson3(json.toString(),getSecretKey(),)
        Log.d(javaClass.simpleName,encrypt.toString())
        return encrypt
    }

    /**
     * Flat-map counterpart of getRequestLogin2. It carries the same device and channel fields but
     * no username or password, and the values are not wrapped in an encrypted JSON payload.
     */
    fun getRequestLogin(
        msisdn: String,
        password: String
    ):HashMap<String,String?> {
        val map = hashMapOf<String,String?>()
        map[SECRET_KEY] = getSecretKey()
        map[BRAND] = Build.BRAND
        map[MODEL] = Build.MODEL
        map[MSISDN] = encryptSSO(msisdn)
        map[OTP] = encryptSSO(password)
        map[LANG] = "id"
        map[CHANNEL] = "android"
        map[VERSION] = "5.0"
        map[DEVICE_OS] = "android"
        return map
    }
}
