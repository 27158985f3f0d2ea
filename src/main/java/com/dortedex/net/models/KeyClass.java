/*
 * Holds one process-wide set of configuration values, each produced on first request and cached in
 * a field for the life of the instance. Most getters pass an EnumCrypto constant's string through
 * CryptoTool.decryptString with the argument "decrypt". Algorithm, mode and padding take the
 * constant's string as it is. Callers reach the shared object through getInstance, as AppConfig
 * does for the production link.
 */
package com.dortedex.net.models;

import com.dortedex.net.utils.security.CryptoTool;
import com.dortedex.net.utils.security.EnumCrypto;

public class KeyClass {
    private static KeyClass instance;

    private String secretKey;
    private String sharedKey;
    private String username;
    private String password;
    private String saltKey;

    private byte[] key;
    private String algorithm;
    private String mode;
    private String padding;

    private String linkDev;
    private String linkSta;
    private String linkPro;

    /**
     * Creation is guarded by the class lock, so concurrent first calls all receive the same
     * instance.
     */
    synchronized public static KeyClass getInstance() {
        if (instance == null) {
            instance = new KeyClass();
        }

        return instance;
    }

    public String getSaltKey() {
        // A null field means the value has not been computed yet. If decryptString itself returns
        // null, nothing is cached and the decryption runs again on every later call.
        if (saltKey == null) {
            saltKey = CryptoTool.decryptString(EnumCrypto.SALT_KEY.toString(), "decrypt");
        }
        return saltKey;
    }

    public String getPassword() {
        if (password == null) {
            password = CryptoTool.decryptString(EnumCrypto.PASSWORD.toString(), "decrypt");
        }
        return password;
    }

    public String getUsername() {
        if (username == null) {
            username = CryptoTool.decryptString(EnumCrypto.USERNAME.toString(), "decrypt");
        }
        return username;
    }

    public String getSecretKey() {
        if (secretKey == null) {
            secretKey = CryptoTool.decryptString(EnumCrypto.SECRET_KEY_ANDROID.toString(), "decrypt");
        }
        return secretKey;
    }

    public String getSharedKey() {
        if (sharedKey == null) {
            sharedKey = CryptoTool.decryptString(EnumCrypto.SHARED_KEY_ANDROID.toString(), "decrypt");
        }
        return sharedKey;
    }

    public String getLinkDev() {
        if (linkDev == null) {
            linkDev = CryptoTool.decryptString(EnumCrypto.LINKDEV.toString(), "decrypt");
        }

        return linkDev;
    }

    public String getLinkSta() {
        if (linkSta == null) {
            linkSta = CryptoTool.decryptString(EnumCrypto.LINKSTA.toString(), "decrypt");
        }

        return linkSta;
    }

    public String getLinkPro() {
        if (linkPro == null) {
            linkPro = CryptoTool.decryptString(EnumCrypto.LINKPRO.toString(), "decrypt");
        }

        return linkPro;
    }

    public String getAlgorithm() {
        if (algorithm == null) {
            // These three values are not decrypted. The EnumCrypto constant's string is cached
            // unchanged.
            algorithm = EnumCrypto.ALGORITHM.toString();
        }

        return algorithm;
    }

    public String getMode() {
        if (mode == null) {
            mode = EnumCrypto.MODE.toString();
        }

        return mode;
    }

    public String getPadding() {
        if (padding == null) {
            padding = EnumCrypto.PADDING.toString();
        }

        return padding;
    }

    public byte[] getKey() {
        if (key == null) {
            // The decrypted string is turned into bytes with getBytes(), which uses the platform
            // default charset. The cached array itself is returned, so a caller that changes its
            // contents changes what later calls see.
            key = CryptoTool.decryptString(EnumCrypto.KEY.toString(), "decrypt").getBytes();
        }

        return key;
    }
}
