/*
 * Builds request maps for a hunt lookup and for a claim. Each adds the credentials, encrypted
 * msisdn, imei, the Wi-Fi MAC from getMacAddress and the Android ID to a JSON body. That body goes
 * with the profile token to Utils.encryptJson.
 */
package com.dortedex.net.api.request

import android.annotation.SuppressLint
import android.provider.Settings
import com.dortedex.net.AxisApplication
import com.dortedex.net.models.Consta
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.JsonObject
import java.net.NetworkInterface
import java.util.Collections

object RequestGigaHunt {

    @SuppressLint("HardwareIds")
    fun get(profileData: ProfileData, latitude: String, longitude: String, imei: String, mSource: String, lat_merchant: String, lng_merchant: String, service_id: String): Map<String, String> {
        val body = JsonObject()
        body.addProperty(Consta.USERNAME, Utils.getUsername())
        body.addProperty(Consta.PASSWORD, Utils.getPassword())
        body.addProperty(Consta.MSISDN, CryptoTool.encryptAPI(profileData.msisdn))
        body.addProperty("lng", longitude)
        body.addProperty("lat", latitude)
        body.addProperty("imei", imei)
        body.addProperty("source", mSource)
        // Merchant coordinates and service_id are sent only when source is exactly "axis_diskon".
        // Any other source still sends the three keys, with empty strings, so the body always has
        // them.
        if (mSource == "axis_diskon"){
            body.addProperty("lat_merchant", lat_merchant)
            body.addProperty("lng_merchant", lng_merchant)
            body.addProperty("service_id", service_id)
        }else{
            body.addProperty("lat_merchant", "")
            body.addProperty("lng_merchant", "")
            body.addProperty("service_id","")
        }
        body.addProperty("appid", "")
        body.addProperty("mac_address", getMacAddress())
        // Here a failure reading ANDROID_ID is logged and the body simply lacks android_id.
        // getClaim reads it without a guard, so there the exception reaches the caller.
        try {
            body.addProperty("android_id", Settings.Secure.getString(AxisApplication.instance.contentResolver, Settings.Secure.ANDROID_ID))
        } catch (ex: Exception) {
            Log.eStackTrace(ex)
        }
        val encryption = Utils.encryptJson(body.toString(), profileData.token, null)
        return encryption
    }

    fun getClaim(profileData: ProfileData, imei: String, id: String, serviceid: String): Map<String, String> {
        val body = JsonObject()
        body.addProperty(Consta.USERNAME, Utils.getUsername())
        body.addProperty(Consta.PASSWORD, Utils.getPassword())
        body.addProperty(Consta.MSISDN, CryptoTool.encryptAPI(profileData.msisdn))
        // Unlike get, this body also carries the profile token itself, besides passing it to
        // encryptJson.
        body.addProperty(Consta.TOKEN, profileData.token)
        body.addProperty("imei", imei)
        body.addProperty("appid", "")
        body.addProperty("promo_id", id)
        body.addProperty("service_id", serviceid)
        body.addProperty("mac_address", getMacAddress())
        body.addProperty("android_id", Settings.Secure.getString(AxisApplication.instance.contentResolver, Settings.Secure.ANDROID_ID))
        val encryption = Utils.encryptJson(body.toString(), profileData.token, null)
        return encryption
    }

    /**
     * Returns the MAC address of the interface named wlan0 (matched ignoring case) as upper-case
     * hex pairs joined by colons. It returns "" if wlan0 reports no address, and
     * "02:00:00:00:00:00" if no wlan0 is found or the interface lookup throws.
     */
    private fun getMacAddress(): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (!intf.name.equals("wlan0", ignoreCase = true)) continue

                val mac = intf.hardwareAddress ?: return ""

                val buf = StringBuilder()

                // Each byte becomes two hex digits plus a colon, with negative bytes shown
                // unsigned: bytes 0x0A and -1 give "0A:FF:".
                for (aMac in mac) buf.append(String.format("%02X:", aMac))

                // Drops the trailing colon, so "0A:FF:" becomes "0A:FF". The check skips this for
                // a zero-length address.
                if (buf.isNotEmpty()) buf.deleteCharAt(buf.length - 1)

                return buf.toString()
            }
        } catch (ex: Exception) {
            Log.eStackTrace(ex)
        }

        return "02:00:00:00:00:00"
    }
}
