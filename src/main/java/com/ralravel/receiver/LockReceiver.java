package com.ralravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralravel.services.LockListenerService;

/**
 * Screen on and off, handed to LockListenerService
 */
public class LockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, LockListenerService.class);
        service.putExtra("screenOff", Intent.ACTION_SCREEN_OFF.equals(intent.getAction()));
        context.startService(service);
    }
}
