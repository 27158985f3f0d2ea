package com.ralravel.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quatetia.WriteLog;
import com.ralravel.download.DeleteLogs;

/**
 * The module's developer log: in test mode each line goes to the WriteLog service, which appends it
 * to the day's file under <download dir>/DEVELOPER.
 */
public class DeveloperLogger {
    private static volatile boolean initialized;
    private static volatile boolean enabled;

    public static boolean isNotInitialized() {
        return !initialized;
    }

    // Turning the log off deletes the log folders
    public static void reset(Context context, boolean testing) {
        initialized = true;
        enabled = testing;
        if (!testing && context != null)
            DeleteLogs.start(new DeleteLogs(PrefStore.getInstance(context)));
    }

    public static void writeLog(Context context, String message) {
        Log.d("Ultron", String.valueOf(message));
        if (!enabled || context == null)
            return;
        try {
            String path = DeviceUtils.createExternalDir(PrefStore.getInstance(context).getDownloadDir() + "/DEVELOPER");
            Intent intent = new Intent(context, WriteLog.class);
            intent.putExtra("path", path);
            intent.putExtra("data", message);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
