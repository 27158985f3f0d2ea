/*
 * Base IntentService whose onHandleIntent passes every intent, together with the application
 * context, to the subclass's handleIntent on the service's worker thread.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class ZingIntentService extends IntentService {

    protected ZingIntentService() {
        super("ZingIntentService");
    }

    protected abstract void handleIntent(Intent intent, Context context);

    @Override
    protected void onHandleIntent(Intent intent) {
        handleIntent(intent, getApplicationContext());
    }
}
