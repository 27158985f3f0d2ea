package com.crypto;

import android.util.Base64;

import java.net.URLDecoder;

/**
 * Campaign texts travel URL-encoded (decode) or Base64-encoded (decrypt)
 */
public class CryptoUtils {
    public static String decode(String value) throws Exception {
        return URLDecoder.decode(value, "UTF-8");
    }

    public static String decrypt(String value) throws Exception {
        return new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
    }
}
