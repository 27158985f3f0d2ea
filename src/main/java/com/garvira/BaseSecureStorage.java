/*
 * Wraps the native helper held in ndk so that three keys (public, server, secret) live in the
 * private "secure_pref" preferences only in the form ndk.encryptWithKey returns, each setter
 * encrypting under the matching ndk.read…Key() value and each getter passing the stored text and
 * that same key to ndk.decryptWithKey. The other methods send one string through a single ndk call
 * each and turn empty or null input into "". Every method catches any Exception, prints it and
 * returns "" or writes nothing, so callers cannot tell a failure from an empty value. A subclass
 * must set context and ndk before any call.
 */
package com.garvira;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.altarix.MyNDK;

public class BaseSecureStorage implements SecureStorage {
    /**
     * Shared by the whole process; a subclass's getInstance fills it once and later calls return
     * the same object.
     */
    protected static SecureStorage instance;
    protected Context context;
    protected MyNDK ndk;

    @Override
    public String getPublicKey() {
        // Stays "" when reading preferences or ndk throws.
        String value = "";
        try {
            SharedPreferences preference = context.getSharedPreferences("secure_pref", Context.MODE_PRIVATE);
            // With no stored entry, "" is handed to decryptWithKey and the result is whatever the
            // native call gives for it.
            String data = preference.getString("pub_key", "");
            value = ndk.decryptWithKey(data, ndk.readPublicKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public String decrypt(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        try {
            // The text goes through ndk.encryptString; on any exception the caller gets "" rather
            // than the original input.
            value = ndk.encryptString(value);
        } catch (Exception e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public String encrypt(String value, String key) {
        if (TextUtils.isEmpty(value))
            return "";
        // With a null or empty key the input is returned as given, untouched by ndk; the
        // one-argument encrypt reaches this when getServerKey returns "".
        if (TextUtils.isEmpty(key))
            return value;
        try {
            value = ndk.encryptWithKey(value, key);
        } catch (Exception e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public String getServerKey() {
        String value = "";
        try {
            SharedPreferences preference = context.getSharedPreferences("secure_pref", Context.MODE_PRIVATE);
            String data = preference.getString("server_key", "");
            value = ndk.decryptWithKey(data, ndk.readServerKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public String decode(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        try {
            // The text goes through ndk.decryptPoint; an exception yields "".
            value = ndk.decryptPoint(value);
        } catch (Exception e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public String getSecretKey() {
        String value = "";
        try {
            SharedPreferences preference = context.getSharedPreferences("secure_pref", Context.MODE_PRIVATE);
            String data = preference.getString("secret_key", "");
            value = ndk.decryptWithKey(data, ndk.readSecretKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public String encode(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        try {
            // The text goes through ndk.encryptPoint; an exception yields "".
            value = ndk.encryptPoint(value);
        } catch (Exception e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public String toLongString(String key) {
        // Joins the longs from ndk.decodeHashValues with commas, e.g. {12, 7, 300} gives
        // "12,7,300"; an empty array, a null array or an exception gives "".
        StringBuilder value = new StringBuilder();
        try {
            long[] values = ndk.decodeHashValues(key);
            for (long val : values) {
                // The comma is added only before the second and later numbers, so there is no
                // leading or trailing separator.
                if (value.length() > 0)
                    value.append(",");
                value.append(String.valueOf(val));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value.toString();
    }

    @Override
    public void setPublicKey(String value) {
        try {
            // Null or empty input leaves any stored key in place, so these setters cannot clear a
            // key.
            if (!TextUtils.isEmpty(value)) {
                SharedPreferences.Editor preference = context.getSharedPreferences("secure_pref", Context.MODE_PRIVATE).edit();
                String data = ndk.encryptWithKey(value, ndk.readPublicKey());
                preference.putString("pub_key", data);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a following getPublicKey in this process reads the new value.
                preference.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setServerKey(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                final SharedPreferences.Editor preference = context.getSharedPreferences("secure_pref", Context.MODE_PRIVATE).edit();
                final String data = ndk.encryptWithKey(value, ndk.readServerKey());
                preference.putString("server_key", data);
                preference.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSecretKey(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                SharedPreferences.Editor preference = context.getSharedPreferences("secure_pref", Context.MODE_PRIVATE).edit();
                String data = ndk.encryptWithKey(value, ndk.readSecretKey());
                preference.putString("secret_key", data);
                preference.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String transform(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        try {
            // The text goes through ndk.decryptString; an exception yields "".
            value = ndk.decryptString(value);
        } catch (Exception e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }
}
