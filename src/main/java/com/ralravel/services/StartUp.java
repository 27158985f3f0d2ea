/*
 * Runs the startup sequence for the push library. If notifications are enabled, it creates the
 * session key pair and starts PushService when that service is not already running or when a
 * restart asked for it. It then starts a background registration when no zid is stored, sends an
 * upgrade request when the stored app version differs from the running one, and retries the GCM
 * update. Upgrade responses go to RegisterResponseTask on a new thread, and that is where the new
 * version gets stored.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ralravel.interfaces.ApiRequestType;
import com.ralravel.interfaces.StringListener;
import com.ralravel.util.ApiRequest;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

public class StartUp extends IntentService {

    public StartUp() {
        super("StartUp");
    }

    /**
     * TextUtils.equals treats two nulls as equal, but a null stored version differs from any real
     * version name. The request is sent only when a zid is stored. Because the version is
     * rewritten only when a response is processed, a failed request is sent again on the next
     * startup.
     */
    public static void checkAppVersion(final Context context) {
        try {

            String currentVersion = DeviceUtils.getAppVersionName(context);
            PrefStore prefsStore = PrefStore.getInstance(context);
            String prev = prefsStore.getAppVersion(context);
            if (!TextUtils.equals(currentVersion, prev)) {
                DeveloperLogger.writeLog(context, "Application version change detected");
                if (!TextUtils.isEmpty(PrefStore.getInstance(context).getZid())) {
                    ApiRequest.create(context).send(ApiRequestType.UPGRADE, new StringListener() {
                        @Override
                        public void onValue(String string) {
                            try {
                                System.out.println("Upgrade Failure");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onMessage(String result) {
                            try {
                                System.out.println("Upgrade Success");
                                if (!TextUtils.isEmpty(result) && DeviceUtils.isJson(result)) {
                                    Thread thread = new Thread(new RegisterResponseTask(context, result));
                                    thread.start();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration runs on a named background thread, and only while no zid is stored. Its
     * exceptions are printed, and this method does not wait for the thread.
     */
    private void forceRegister(final Context context, PrefStore prefStore) {
        try {
            if (TextUtils.isEmpty(prefStore.getZid())) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiRequest.registerSilently(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.setName("ForceRegister");
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Context context = getApplicationContext();
            boolean isFromRestart = false;
            if (intent != null) {
                // A restart sets this to force PushService to be started even when it is already
                // reported running.
                isFromRestart = intent.getBooleanExtra("isfromRestart", false);
            }

            PrefStore prefStore = PrefStore.getInstance(context);
            if (prefStore.isNotifEnabled()) {
                AppSessionManager.ensureKeyPair(context);
                boolean isServiceRunning = DeviceUtils.isPushServiceRunning(context);
                if (!isServiceRunning || isFromRestart) {
                    // On Android 8.0 (API 26) and later, a background start must use
                    // startForegroundService, and the started service must then call
                    // startForeground promptly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(new Intent(context, PushService.class));
                    } else {
                        context.startService(new Intent(context, PushService.class));
                    }
                }
            }
            forceRegister(context, prefStore);
            checkAppVersion(context);
            // On a first run the zid may still be empty here because forceRegister is
            // asynchronous. In that case the registration response posts updateGcm itself.
            // updateGcm also checks this condition and its other preconditions on its own.
            if (!TextUtils.isEmpty(prefStore.getZid()) && !prefStore.isGcmUpdate()) {
                RegisterResponseTask.updateGcm(context, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
