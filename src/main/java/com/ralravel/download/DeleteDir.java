/*
 * Recursively deletes the configured download directory on a worker thread. A caller builds the
 * task with a PrefStore and passes it to start, and doInBackground resolves the directory from
 * that store and deletes it.
 */
package com.ralravel.download;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ralravel.util.CampaignLog;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import java.io.File;

/**
 * Deletes the download directory in the background.
 */

public class DeleteDir extends AsyncTask<Void, Void, Void> {

    PrefStore settings;

    public DeleteDir(PrefStore settings) {
        this.settings = settings;
    }


    public static void start(DeleteDir task) {
        // From Honeycomb on, plain execute() runs AsyncTasks one at a time, so executeOnExecutor
        // with the thread pool lets this cleanup run beside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if (settings == null) {
                return null;
            }
            // An empty path skips the deletion, but the log line below is still written.
            final String dir = DeviceUtils.createExternalDir(settings.getDownloadDir());
            if (!TextUtils.isEmpty(dir)) {
                final File file = new File(dir);
                DeviceUtils.deleteRecursive(file);
            }
            CampaignLog.log("Cleaned Folders");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
