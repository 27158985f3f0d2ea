/*
 * Runs one cleanup pass for each intent on the IntentService worker thread. Each pass reads
 * expired campaign ids, notification ids and file paths from the push database before clearing
 * them, and removes expired entries from the log database. It then closes any on-screen dialog for
 * an ended campaign, switches the night-time pause of the session manager, deletes stored files
 * and cancels expired notifications. BasePush also uses the static isOutsideActiveHours to skip
 * app-open reports. A clearDir extra set to true forces clearDir for the pass.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zenberix.PermissionChecks;
import com.ralravel.database.LogDatabase;
import com.ralravel.database.PushDatabase;
import com.ralravel.push.DialogManager;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.CampaignLog;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class CloseEndCampaigns extends IntentService {

    public CloseEndCampaigns() {
        super("CloseEndCampaigns");
    }

    /**
     * Returns true unless the current hour is at least the start hour and below the sleep hour.
     * Example: start 8 and sleep 22 give false at 10, and true at 7, 22 and 23. If the start hour
     * is not below the sleep hour, every hour counts as outside. Returns false if reading the
     * preferences throws.
     */
    public static boolean isOutsideActiveHours(PrefStore prefStore) {
        try {
            Calendar calendar = Calendar.getInstance();
            return !(calendar.get(Calendar.HOUR_OF_DAY) < prefStore.getForceSleepTime() && calendar.get(Calendar.HOUR_OF_DAY) >= prefStore.getForceStartTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // A missing intent means no forced clear.
            boolean forcefully = intent != null && intent.getBooleanExtra("clearDir", false);
            final Context context = getApplicationContext();
            PrefStore prefStore = PrefStore.getInstance(context);
            Log.d("CloseEndCampaigns", "close end campaigns");
            DeveloperLogger.writeLog(context, "close end campaigns called");
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            // The expired lists are read before the clearing calls below so they can still be
            // acted on later in the pass. The campaign count is taken after cleanDatabase, so it
            // covers only the remaining campaigns.
            ArrayList<String> endedCampaigns = pushDatabase.getExpiredCampaignIds();
            ArrayList<String> endNotifications = pushDatabase.getExpiredNotifications();
            ArrayList<String> expiredFiles = pushDatabase.getExpiredFilePaths();
            pushDatabase.clearExpiredNotifications();
            pushDatabase.cleanDatabase();
            int campaignsCount = pushDatabase.countCampaigns();
            pushDatabase.closeDatabase();
            LogDatabase logDatabase = LogDatabase.getInstance(context);
            logDatabase.openDatabase();
            logDatabase.removeExpiredPois();
            logDatabase.closeDatabase();
            boolean dialogClosed = false;
            //check if any campaign is ended and displayed in dialog
            if (endedCampaigns != null && !endedCampaigns.isEmpty()) {
                try {
                    // When the dialog's tag is among the ended campaigns, dismissal is posted to
                    // the main thread because views must be touched there. The campaign event is
                    // logged only if dismiss returns true. dialogClosed then skips the file
                    // cleanup for this pass.
                    if (endedCampaigns.contains(DialogManager.getInstance().getTag())) {
                        dialogClosed = true;
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (DialogManager.getInstance().dismiss(context))
                                        CampaignUtils.logCampaignEvent(context, DialogManager.getInstance().getTag(), "9", false);
                                    DialogManager.getInstance().clearTag();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            boolean clearDir = forcefully;
            try {
                // The midNight preference drives a night-time state machine. The first pass
                // outside active hours calls onZmqStopped(0). The first pass back inside stores
                // now as the last response time and calls onZmqStart. Each transition sets
                // clearDir; passes that stay on the same side change only the flag.
                if (isOutsideActiveHours(prefStore)) {
                    if (!prefStore.isMidNight()) {
                        AppSessionManager.ensureKeyPair(context).onZmqStopped(0);
                        clearDir = true;
                    }
                    prefStore.setMidNight(true);
                } else {
                    if (prefStore.isMidNight()) {
                        prefStore.setLastZmqRespTime(System.currentTimeMillis());
                        AppSessionManager.ensureKeyPair(context).onZmqStart();
                        clearDir = true;
                    }
                    prefStore.setMidNight(false);
                }
                // A clear requested by an earlier pass also sets clearDir.
                if (prefStore.canClearDir()) {
                    clearDir = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // File work runs only with storage permission and only when no dialog was closed
                // in this pass.
                if (PermissionChecks.hasStoragePermission(context) && !dialogClosed) {
                    // With no campaigns left, every entry in the download directory is deleted
                    // except DEVELOPER, OptOUT and Prev, and the pending-clear flag is reset.
                    if (campaignsCount == 0) {
                        prefStore.setCanClearDir(false);

                        String scoop = PrefStore.getInstance(context).getDownloadDir();
                        String extRootDir = DeviceUtils.createExternalDir(scoop);
                        if (!TextUtils.isEmpty(extRootDir)) {
                            File directory = new File(extRootDir);
                            if (directory.exists() && directory.isDirectory()) {
                                String children[] = directory.list();
                                if (children != null && children.length > 0) {
                                    for (String child : children) {
                                        if (!child.equals("DEVELOPER") && !child.equals("OptOUT") && !child.equals("Prev")) {
                                            File file = new File(extRootDir, child);
                                            if (file.exists()) {
                                                DeviceUtils.deleteRecursive(file);
                                            }
                                        }
                                    }
                                    DeveloperLogger.writeLog(context, "Clear all directories");
                                }
                            }
                        }
                    }
                    if (expiredFiles != null && !expiredFiles.isEmpty()) {
                        DeviceUtils.deleteOldFiles(expiredFiles, context);
                        DeveloperLogger.writeLog(context, "Clear end files");
                    }
                    // When a clear is due but campaigns remain, the flag is saved so a later pass
                    // carries it forward. It is reset only in a pass that finds zero campaigns.
                    if (clearDir && campaignsCount > 0) {
                        prefStore.setCanClearDir(true);
                        DeveloperLogger.writeLog(context, "Campaigns exists in DB");
                    }
                    CampaignLog.log("Cleaned end Files Called");
                    // Reopens the push database, closed earlier, to clear the expired file rows
                    // once the files themselves have been handled.
                    pushDatabase.openDatabase();
                    pushDatabase.clearExpiredFiles();
                    pushDatabase.closeDatabase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Each id is parsed as an int and cancelled. An id that fails to parse is skipped
                // by the inner catch. A 1 s pause follows each cancel, so n ids take about n
                // seconds.
                if (endNotifications != null && !endNotifications.isEmpty()) {
                    NotificationManager notificationManager =
                            (NotificationManager) getApplicationContext().
                                    getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        for (int i = 0; i < endNotifications.size(); i++) {
                            String endNotidId = endNotifications.get(i);
                            try {
                                int notiId = Integer.valueOf(endNotidId);
                                notificationManager.cancel(notiId);
                                DeveloperLogger.writeLog(context, "Removed end notification :" + endNotidId);
                                Log.d("NotificationCloser", "Notification cleared" + endNotidId);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
