package com.ralravel.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannels {
    // "FOREGROUND" for the push service's own notification, "PUSH" for campaigns
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null)
            return;
        manager.createNotificationChannel(new NotificationChannel("FOREGROUND", "Service", NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel("PUSH", "Campaigns", NotificationManager.IMPORTANCE_DEFAULT));
    }
}
