package com.ralravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralravel.database.PushDatabase;
import com.ralravel.model.CampaignItem;
import com.ralravel.services.PreDownload;
import com.ralravel.util.AlarmScheduler;
import com.ralravel.util.AppSessionManager;

import java.util.ArrayList;

/**
 * The AlarmScheduler alarms: a download alarm ("<id>1000") starts PreDownload, a display alarm shows the due campaign
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        if (id != null && id.endsWith("1000"))
            context.startService(new Intent(context, PreDownload.class));
        else if (isNotFetched(context, id)) {
            // its file had no download alarm (less than 15 minutes ahead): fetched now, shown at the display alarm a minute on
            context.startService(new Intent(context, PreDownload.class));
            AlarmScheduler.scheduleAlarm(context, id, System.currentTimeMillis() / 1000L + 60L);
        } else
            AppSessionManager.ensureKeyPair(context).onAppOpened();
    }

    private static boolean isNotFetched(Context context, String id) {
        PushDatabase database = PushDatabase.getInstance(context);
        database.openDatabase();
        ArrayList<CampaignItem> files = database.getDownloadQueue();
        database.closeDatabase();
        return files != null && files.get(0).getPushId().equals(id);
    }
}
