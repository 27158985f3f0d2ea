package com.ralravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Package installs and updates, handed to the service that the subclass names
 */
public abstract class AppListener extends BroadcastReceiver {
    protected abstract Intent createServiceIntent(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = createServiceIntent(context);
        if (service == null || intent.getData() == null)
            return;
        service.setAction(intent.getAction());
        service.putExtra("package", intent.getData().getSchemeSpecificPart());
        context.startService(service);
    }
}
