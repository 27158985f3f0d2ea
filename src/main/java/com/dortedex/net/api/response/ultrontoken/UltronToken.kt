/*
 * Decodes an encrypted payload into a subscriber id and expiry, taking the same decrypt-then-parse
 * path as UltronAccessToken.
 */
package com.dortedex.net.api.response.ultrontoken

import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.security.CryptoTool
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class UltronToken (
    @SerializedName("subscriber_id")
    var subscriber_id: String = "",
    @SerializedName("expires")
    var expires: Long = 0
) {

    companion object {
        fun getData(profileData: ProfileData, data: String): UltronToken? {
            var result: UltronToken? = null

            try {
                val decrypt = CryptoTool.decryptWithsaltkey(data, profileData.token)
                result = Gson().fromJson(decrypt, UltronToken::class.java)
                return result
            } catch (ex: Exception) {
            }

            // Reached only when decryption or parsing threw. The exception is discarded without
            // logging, so a null result leaves no trace of the cause.
            return result
        }
    }
}
