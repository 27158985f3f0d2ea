/*
 * Turns an encrypted payload into an access token with its expiry. getData hands the payload and
 * the profile's token to CryptoTool to decrypt it, then parses the resulting JSON with Gson.
 */
package com.dortedex.net.api.response.ultrontoken

import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class UltronAccessToken (
    @SerializedName("access_token")
    var access_token: String = "",
    @SerializedName("expires")
    var expires: Long = 0
) {

    companion object {
        fun getData(profileData: ProfileData, data: String): UltronAccessToken? {
            var result: UltronAccessToken? = null
            // Any exception from decryption or parsing is logged and swallowed, so callers get
            // null rather than an exception. Gson also returns null for empty input.
            try {
                val decrypt = CryptoTool.decryptWithsaltkey(data, profileData.token)
                Log.d("Parse token", "decrypted")
                result = Gson().fromJson(decrypt, UltronAccessToken::class.java)
                return result
            } catch (ex: Exception) {
                Log.eStackTrace(ex)
            }

            return result
        }
    }
}
