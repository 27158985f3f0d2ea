package com.path;

import android.os.Environment;

public class StorageUtils {
    // The external storage root, or "" when none is mounted
    public static String getExternalPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return "";
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
