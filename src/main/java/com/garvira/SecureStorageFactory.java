/*
 * Returns the process-wide NdkSecureStorage singleton as a SecureStorage.
 */
package com.garvira;

import android.content.Context;

public class SecureStorageFactory {
    public static SecureStorage getStorage(final Context context) {
        return NdkSecureStorage.getInstance(context);
    }
}
