/*
 * Runs a long-lived push service on top of BasePush and turns opt-in and opt-out into starting or
 * stopping it. optIn and optOut write the notification flag to PrefStore. optIn starts the
 * service, as a foreground service from Android O on, while optOut stops it and cancels scheduled
 * jobs and an alarm. onPushStart stores the DataManager from AppSessionManager.ensureKeyPair in
 * listener, and the other BasePush callbacks forward to it. The service is sticky and schedules a
 * restart when it is destroyed or its task is removed.
 */
package com.ralravel.services;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralravel.interfaces.DataManager;
import com.ralravel.util.AlarmScheduler;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

public class PushService extends BasePush {

    public static void startPushService(Context context) {
        try {
            PrefStore mStatus = PrefStore.getInstance(context);
            // Does nothing while notifications are disabled, so optIn must set the flag before
            // calling this.
            if (mStatus.isNotifEnabled()) {
                // From Android O on, a service started from the background must use
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, PushService.class));
                } else {
                    context.startService(new Intent(context, PushService.class));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void optIn(Context context){
        try{
            PrefStore mStore = PrefStore.getInstance(context);
            mStore.setNotifEnabled(true);

            // The service is started only if it is not already running; the developer log is then
            // reset using the testing flag.
            if(!DeviceUtils.isPushServiceRunning(context)){
                PushService.startPushService(context);
            }
            DeveloperLogger.reset(context, mStore.isTesting());
            Log.d("Push Service", "Opt in called");
            DeveloperLogger.writeLog(context, "Opt in called");

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void optOut(Context context){
        try{
            PrefStore mStore = PrefStore.getInstance(context);
            // The flag is cleared before stopping, so any later startPushService call does nothing
            // until the next opt-in.
            mStore.setNotifEnabled(false);
            DataManager dispatcher = AppSessionManager.ensureKeyPair(context);
            dispatcher.setState(0);
            context.stopService(new Intent(context, PushService.class));

            cancelJobScheduler(context);
            Log.d("Push Service", "Opt out called");
            DeveloperLogger.writeLog(context, "Opt out called");
            DeveloperLogger.reset(context, false);
            AlarmScheduler.cancelAlarm(context, 5);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void cancelJobScheduler(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(context.JOB_SCHEDULER_SERVICE);
                // cancelAll removes every job this app has scheduled with JobScheduler, not only
                // the push-related ones.
                jobScheduler.cancelAll();
                Log.d("Push Service", "JobScheduler cancelled");
                DeveloperLogger.writeLog(context, "JobScheduler cancelled");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPowerChanged(boolean isPowerConnected) {
        // Each forwarding callback does nothing until onPushStart has set listener.
        if(listener != null){
            listener.onPowerChanged(isPowerConnected);
        }
    }

    @Override
    protected void onPushStart() {
        // listener is replaced on every start and immediately receives the current battery level.
        listener = AppSessionManager.ensureKeyPair(appContext);
        listener.onBatteryLevel(DeviceUtils.getBatteryLevel(appContext));
    }

    @Override
    protected void onPushStop() {
        if(listener != null){
            listener.onDestroy2();
        }
    }

    @Override
    protected void onBatteryLow() {
        if(listener != null){
            listener.onBatteryLow();
        }
    }

    @Override
    protected void onBatteryOkay() {
        if(listener != null){
            listener.onBatteryOk();
        }
    }

    @Override
    protected void onDeviceIdle() {
        if(listener != null){
            listener.onDozeEnter();
        }
    }

    @Override
    protected void onDeviceActive() {
        if(listener != null){
            listener.onDozeExit();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("Push Service", "Service  onCreate");
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // A restart is scheduled with 3000 before onServiceDestroyed runs the teardown;
            // removing the task uses 5000 instead.
            scheduleRestart(3000);
            onServiceDestroyed();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startPush();

        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again, possibly with a null intent, which startPush is never given.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        Log.i("Push Service", "Restarting Service in onTaskRemoved");
        try {
            // Removing the app's task schedules a restart and runs the same teardown as onDestroy
            // before the platform default handling.
            scheduleRestart(5000);
            onServiceDestroyed();
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);
    }
}
