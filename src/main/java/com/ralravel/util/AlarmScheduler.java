package com.ralravel.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralravel.receiver.AlarmReceiver;

/**
 * Alarms of the campaign queue: "<id>1000" at the download time, "<id>" at the display time
 */
public class AlarmScheduler {
    private static PendingIntent build(Context context, String id, int requestCode, int flags) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", id);
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void scheduleAlarm(Context context, String id, long epochSeconds) {
        try {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pending = build(context, id, id.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
            manager.set(AlarmManager.RTC_WAKEUP, epochSeconds * 1000L, pending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelAlarm(Context context, int requestCode) {
        try {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pending = build(context, "", requestCode, PendingIntent.FLAG_NO_CREATE);
            if (pending != null) {
                manager.cancel(pending);
                pending.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
