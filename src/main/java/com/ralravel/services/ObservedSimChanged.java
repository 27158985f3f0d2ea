/*
 * On each intent, compares the subscriber ID saved in PrefStore with the one DeviceUtils reads
 * now, and calls ApiRequest.notifySimChange when they differ.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.util.ApiRequest;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

public class ObservedSimChanged extends IntentService {
    /**
     * creates an IntentService.
     */
    public ObservedSimChanged() {
        super("ObservedSimChanged");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Context appContext = getApplicationContext();
        try {
            DeveloperLogger.writeLog(appContext, "Detect sim changed ");
            Log.v("Push Service", "Sim is changed called");
            PrefStore mStore = PrefStore.getInstance(appContext);

            String savedImsi, currentImsi;
            // The comparison runs only once a zid has been stored; with none, nothing is checked.
            if (!TextUtils.isEmpty(mStore.getZid())) {
                savedImsi = mStore.getImsi();
                currentImsi = DeviceUtils.getSubscriberId(appContext);
                // Notifies only when both IDs are non-empty and unequal; an empty saved or current
                // ID, or a matching pair, sends nothing.
                if (!(TextUtils.isEmpty(savedImsi) || TextUtils.isEmpty(currentImsi) || TextUtils.equals(savedImsi, currentImsi))) {
                    ApiRequest.notifySimChange(appContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
