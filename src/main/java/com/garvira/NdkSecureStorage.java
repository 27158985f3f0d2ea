/*
 * Lazily builds the single shared storage, bound to the first Context passed in and a new MyNDK;
 * later contexts are ignored.
 */
package com.garvira;

import android.content.Context;

import com.altarix.MyNDK;

public class NdkSecureStorage extends BaseSecureStorage {
    private NdkSecureStorage(Context param) {
        context = param;
        ndk = new MyNDK();
    }

    public static synchronized SecureStorage getInstance(Context context) {
        if (instance == null)
            instance = new NdkSecureStorage(context);

        return instance;
    }
}
