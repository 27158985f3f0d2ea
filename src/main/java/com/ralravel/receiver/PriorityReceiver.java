package com.ralravel.receiver;

import android.content.Context;

import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.PrefStore;

import org.json.JSONObject;

/**
 * Decides which app on the device talks to the push server when several carry the module. The
 * app that registered with the server and is opted in is the master.
 */
public class PriorityReceiver {
    public static boolean isEnabled(Context context) {
        PrefStore store = PrefStore.getInstance(context);
        return store.isNotifEnabled() && !store.getZid().isEmpty();
    }

    public static void onResume(Context context) {
        DeveloperLogger.writeLog(context, "Push master: " + isEnabled(context));
    }

    public static void onPause(Context context) {
        DeveloperLogger.writeLog(context, "Push master paused: " + isEnabled(context));
    }

    public static void onPushData(Context context, JSONObject json, int consent) {
        DeveloperLogger.writeLog(context, "Registration data received, consent " + consent);
    }
}
