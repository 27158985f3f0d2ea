/*
 * Checks the active network on the IntentService worker thread each time a connectivity change is
 * forwarded here. It then tells the session manager either that the device went offline or whether
 * the new network is Wi-Fi.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralravel.util.AppSessionManager;
import com.ralravel.util.DeveloperLogger;

public class ConnectivityService extends IntentService {

    public ConnectivityService() {
        super("ConnectivityService");
    }


    private void handleDisconnected(Context context) {
        try {
            Log.d("Push Service", "disconnected from internet");
            DeveloperLogger.writeLog(context,"disconnected from internet");
            AppSessionManager manager = AppSessionManager.ensureKeyPair(context);
            manager.onNetworkOff();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Wi-Fi case is distinguished; every other connected type is passed as false.
     */
    private void handleConnected(Context context, int type) {
        try {
            Log.d("Push Service", "Connected to internet");
            DeveloperLogger.writeLog(context,"Connected to internet");
            AppSessionManager manager = AppSessionManager.ensureKeyPair(context);
            manager.onNetworkChange(type == ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            Context context = getApplicationContext();
            ConnectivityManager cnxManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cnxManager == null)
                return;
            // A null active network falls to the last branch and counts as disconnected.
            NetworkInfo cnxStatus = cnxManager.getActiveNetworkInfo();

            if (cnxStatus != null && cnxStatus.isConnected()) {
                handleConnected(context, cnxStatus.getType());
            } else if (cnxStatus != null && cnxStatus.isConnectedOrConnecting()) {
                DeveloperLogger.writeLog(context, "Connecting... to internet");
                for (int i = 0; i < 5; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                cnxStatus = cnxManager.getActiveNetworkInfo();
                if (cnxStatus != null && cnxStatus.isConnected()) {
                    handleConnected(context, cnxStatus.getType());
                }else{
                    handleDisconnected(context);
                }
            }
            else {
                handleDisconnected(context);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
