/*
 * Appends timestamped lines to a daily text file in a caller-given folder, either directly through
 * the static writeLog or by starting this IntentService with "path" and "data" extras. The service
 * writes only when both extras are non-empty and storage permissions are held. Each line reads
 * "HH:mm:ss: data", and the file is named LOG_ plus month, day and four-digit year, so one file
 * gathers a calendar day's lines. Failures are printed and otherwise ignored.
 */
package com.quatetia;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;

public class WriteLog extends IntentService {
    public WriteLog() {
        super("WriteLog");
    }

    public static void writeLog(final String data, final String path) {
        try {
            final Calendar c = Calendar.getInstance();
            final String year = String.valueOf(c.get(Calendar.YEAR));
            String month = String.valueOf(c.get(Calendar.MONTH) + 1);
            String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            final String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
            final String minute = String.valueOf(c.get(Calendar.MINUTE));
            final String second = String.valueOf(c.get(Calendar.SECOND));
            // Pads each part to two digits, e.g. hour 9, minute 5, second 3 gives "09:05:03".
            final String time = (hour.length() == 1 ? "0" + hour : hour) + ":" + (minute.length() == 1 ? "0" + minute : minute) + ":" + (second.length() == 1 ? "0" + second : second);
            final String text = time + ": " + data;
            // Month 3 and day 7 become "03" and "07", giving a name such as LOG_0307 followed by
            // the year.
            month = month.length() == 1 ? "0" + month : month;
            day = day.length() == 1 ? "0" + day : day;
            final File cLog = new File(path);
            // mkdirs also creates missing parent folders; if it fails, the write below throws and
            // is caught.
            if (!cLog.exists())
                //noinspection ResultOfMethodCallIgnored
                cLog.mkdirs();
            File gpxfile = new File(path, "LOG_" + month + day + year + ".txt");
            // FileWriter in append mode would also create the file, so a failure here is only
            // printed.
            if (!gpxfile.exists()) {
                try {
                    //noinspection ResultOfMethodCallIgnored
                    gpxfile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // The true flag appends rather than truncates; close flushes the buffered line to
                // disk.
                final BufferedWriter writer = new BufferedWriter(new FileWriter(gpxfile, true));
                writer.append(text);
                writer.newLine();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkStoragePermission(Context context) {
        // Below API 23 permissions are granted at install, so they count as held without checking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermissions(context, getStoragePermissions());
    }

    public boolean hasPermissions(Context context, String[] permissionStrings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissionStrings) {
                // Returns false at the first permission not granted; an empty array gives true.
                int result = PermissionChecker.checkSelfPermission(context, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String[] getStoragePermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService handles queued intents one at a time on a worker thread, so two requests
        // to this service never write at the same moment.
        if (intent != null) {
            try {
                final Context context = getApplicationContext();
                final String path = intent.getStringExtra("path");
                final String data = intent.getStringExtra("data");
                // A null or empty path or data, or missing storage permission, drops the request
                // silently.
                if (checkStoragePermission(context) && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(data)) {
                    writeLog(data, path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
