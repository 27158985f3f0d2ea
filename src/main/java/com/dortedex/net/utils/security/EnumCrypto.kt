package com.dortedex.net.utils.security

import java.util.Properties

/**
 * The app's settings for this build, read from settings.properties, a file that ships with the
 * app (src/main/resources, at the root of the class path). Each constant's toString() is the value
 * of the line with its name. The keys, user, password and links are stored encrypted with
 * CryptoTool under the key "decrypt" (KeyClass decrypts them); ALGORITHM, MODE, PADDING and HOST
 * are plain.
 */
enum class EnumCrypto {
    SALT_KEY, PASSWORD, USERNAME, SECRET_KEY_ANDROID, SHARED_KEY_ANDROID, LINKDEV, LINKSTA, LINKPRO,
    ALGORITHM, MODE, PADDING, KEY,

    /** The scheme, host and port that every address the app calls is pointed at (Utils.toThisMachine). */
    HOST,

    /** The scheme, host and port of the push module's server (the register URL of Point+). */
    PUSH_HOST;

    override fun toString(): String = settings.getProperty(name, "")

    companion object {
        private val settings: Properties by lazy {
            Properties().apply {
                EnumCrypto::class.java.getResourceAsStream("/settings.properties")?.use { load(it) }
            }
        }
    }
}
