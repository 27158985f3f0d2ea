package com.ralravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralravel.services.PreDownload;
import com.ralravel.util.AppSessionManager;

// The AlarmScheduler alarms: a download alarm ("<id>1000") starts PreDownload, a display alarm shows the due campaign
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        if (id != null && id.endsWith("1000"))
            context.startService(new Intent(context, PreDownload.class));
        else
            AppSessionManager.ensureKeyPair(context).onAppOpened();
    }
}
