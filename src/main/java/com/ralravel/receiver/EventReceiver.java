package com.ralravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ralravel.services.ObservedSimChanged;
import com.ralravel.services.ReadPhoneState;
import com.ralravel.services.StartUp;

import ultron.com.utill.MReceiver;

/**
 * The device events the module acts on (boot, SIM and call state) and its own broadcast "com.ralravel.ultron"
 */
public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction() == null ? "" : intent.getAction();
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                context.startService(new Intent(context, StartUp.class));
                break;
            case "android.intent.action.SIM_STATE_CHANGED":
                context.startService(new Intent(context, ObservedSimChanged.class));
                break;
            case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
                Intent phone = new Intent(context, ReadPhoneState.class);
                phone.putExtra("stat", intent.getStringExtra(TelephonyManager.EXTRA_STATE));
                context.startService(phone);
                break;
            case "com.ralravel.ultron":
                if (intent.hasExtra("ultron_type"))
                    context.startService(new Intent(intent).setClass(context, MReceiver.class));
                break;
        }
    }
}
