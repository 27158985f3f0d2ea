/*
 * Runs as a platform-scheduled job. When a zid is stored and notifications are enabled, it starts
 * PushService if DeviceUtils reports it is not running, marking the directory as clearable first.
 * It then calls PriorityReceiver.onPause and syncs the session when PrefStore records the activity
 * as destroyed. All of this work finishes synchronously inside onStartJob.
 */
package com.ralravel.services;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.receiver.PriorityReceiver;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {

        try {
            PrefStore prefStore = PrefStore.getInstance(getApplicationContext());
            DeveloperLogger.writeLog(getApplicationContext(),
                    "JobSchedulerService onStartJob method called");
            Log.d("JobSchedulerService", "onStartJob method called");

            if (!TextUtils.isEmpty(prefStore.getZid()) && prefStore.isNotifEnabled()) {
                if (!DeviceUtils.isPushServiceRunning(getApplicationContext())) {
                    PrefStore.getInstance(getApplicationContext()).setCanClearDir(true);
                    PushService.startPushService(getApplicationContext());
                    DeveloperLogger.writeLog(getApplicationContext(),
                            "Start service from JobSchedulerService");
                }

                PriorityReceiver.onPause(getApplicationContext());
                if (prefStore.isActivityDestroyed()) {
                    AppSessionManager.ensureKeyPair(getApplicationContext()).syncSession();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning false tells the scheduler that nothing continues in the background, so the job
        // ends when this method returns and jobFinished is not needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        try {
            DeveloperLogger.writeLog(getApplicationContext(),
                    "JobSchedulerService onStopJob method called");
            Log.d("JobSchedulerService", "onStopJob method called");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning false asks the scheduler not to reschedule the job after it is stopped.
        return false;
    }
}
