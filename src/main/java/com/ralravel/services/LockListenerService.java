/*
 * Handles a screen-state intent: it reports a lock or unlock to the DataManager returned by
 * AppSessionManager.ensureKeyPair, stores the phone status in PrefStore (false when locked, true
 * when unlocked) and writes one developer log line.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralravel.interfaces.DataManager;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.PrefStore;

public class LockListenerService extends IntentService {
    public LockListenerService() {
        super("LockListenerService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        if (intent != null) {
            try {
                Context appContext = getApplicationContext();
                // A missing "screenOff" extra defaults to true, so an intent without it is handled
                // as a lock.
                boolean isScreenOff = intent.getBooleanExtra("screenOff", true);
                PrefStore mStore = PrefStore.getInstance(appContext);
                DataManager dispatcher = AppSessionManager.ensureKeyPair(appContext);
                String message;
                if (isScreenOff) {
                    dispatcher.onScreenLocked();
                    mStore.setPhoneStatus(false);
                    Log.v("Ultron Lib", "Phone Locked");
                    message = "Phone Locked";
                } else {
                    dispatcher.onScreenUnlocked();
                    mStore.setPhoneStatus(true);
                    Log.v("Ultron Lib", "Phone Unlocked");
                    message = "Phone UnLocked";
                }
                DeveloperLogger.writeLog(appContext, message);
            } catch (Exception e) {
                // A failure in the dispatcher, the store or the logger is only printed, and the
                // remaining steps are skipped.
                e.printStackTrace();
            }
        }
    }
}
