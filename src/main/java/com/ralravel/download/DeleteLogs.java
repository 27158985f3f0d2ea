/*
 * Recursively deletes the DEVELOPER and TESTER subdirectories of the configured download directory
 * on a worker thread. It is started through start the same way as the whole-directory cleanup
 * task, and the rest of the download directory is left in place.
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
 * Deletes the DEVELOPER and TESTER log directories in the background.
 */
public class DeleteLogs extends AsyncTask<Void, Void, Void> {

    private PrefStore settings;

    public DeleteLogs(PrefStore settings) {
        this.settings = settings;
    }

    public static void start(DeleteLogs task) {
        // executeOnExecutor exists only from Honeycomb, so older devices fall back to execute().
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

            // Both paths are built as downloadDir/DEVELOPER and downloadDir/TESTER before either
            // delete. An empty result skips only its own deletion, but an exception in the first
            // delete also skips the second, since both share one try.
            final String dirDeveloperLogs = DeviceUtils.createExternalDir(settings.getDownloadDir() + File.separator + "DEVELOPER");
            final String dirTesterLogs = DeviceUtils.createExternalDir(settings.getDownloadDir() + File.separator + "TESTER");
            if (!TextUtils.isEmpty(dirDeveloperLogs)) {
                final File file = new File(dirDeveloperLogs);
                DeviceUtils.deleteRecursive(file);
            }
            if (!TextUtils.isEmpty(dirTesterLogs)) {
                final File file1 = new File(dirTesterLogs);
                DeviceUtils.deleteRecursive(file1);
            }

            CampaignLog.log("Cleaned Folders");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
