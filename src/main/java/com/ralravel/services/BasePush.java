/*
 * Provides an abstract base for a long-running push service that keeps itself in the foreground,
 * watches device state and arms a restart when the process crashes. startPush is the entry point.
 * It loads preferences, posts the foreground notification, registers the battery, connectivity,
 * screen and doze receivers, hooks the activity lifecycle callbacks, installs itself as the
 * default uncaught exception handler and schedules a periodic job. onServiceDestroyed undoes the
 * receivers and callbacks, and subclasses get battery, power, doze, start and stop events through
 * the abstract hooks. The foreground flag, resume timestamp, crash flag and last trim time are
 * static, so every instance in the process shares them.
 */
package com.ralravel.services;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.quatetia.WriteLog;
import com.zenberix.PermissionChecks;
import com.ralravel.interfaces.PushListener;
import com.ralravel.receiver.LockReceiver;
import com.ralravel.receiver.PriorityReceiver;
import com.ralravel.ultron.PushManager;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.NotificationChannels;
import com.ralravel.util.PrefStore;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Acts at once as the Service, the activity lifecycle listener and the crash handler. The activity
 * callbacks and uncaughtException therefore read the same settings and receiver fields that
 * startPush fills in.
 */
public abstract class BasePush extends Service implements Application.ActivityLifecycleCallbacks, Thread.UncaughtExceptionHandler {

    /**
     * Set true on any activity resume and false on any activity stop or destroy.
     */
    private static boolean inForeground = false;
    /**
     * Wall-clock millis of the last activity resume. It goes back to 0 once recordOpenedTime has
     * added that span to the stored running time.
     */
    private static long resumedAt = 0;
    /**
     * Makes uncaughtException act only on the first crash, until startPush clears it again.
     */
    private static volatile boolean crashing = false;
    /**
     * Millis of service init or of the last trim that was acted on; onTrimMemory uses it to act at
     * most once an hour.
     */
    private static long lastTrimTime = 0;
    protected Context appContext;
    protected PushListener listener;
    /**
     * Set only after registration succeeds, so onServiceDestroyed unregisters the callbacks only
     * when they were registered.
     */
    private boolean lifecycleRegistered = false;
    private PrefStore settings;
    /**
     * Each receiver field stays null until registered and is set back to null after unregistering,
     * which lets the register methods run again without registering a second copy.
     */
    private BroadcastReceiver connectivityReceiver;
    private BroadcastReceiver lockReceiver;
    private BroadcastReceiver batteryReceiver;
    private BroadcastReceiver dozeReceiver;


    /**
     * Registers the connectivity receiver and the screen on/off receiver, each only while its
     * field is still null, so repeated calls add no duplicate registrations. Any failure is
     * printed and swallowed.
     */
    private void registerReceivers() {
        try {
            if (connectivityReceiver == null) {
                connectivityReceiver = new ConnectivityReceiver();//register connectivity receiver
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(connectivityReceiver, intentFilter);
            }
            if (lockReceiver == null) {
                IntentFilter screenStateFilter = new IntentFilter(
                        Intent.ACTION_SCREEN_ON);
                screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
                lockReceiver = new LockReceiver();
                registerReceiver(lockReceiver, screenStateFilter);
            }
            DeveloperLogger.writeLog(appContext, "Register receivers");
            Log.d("Push Service", "Register receivers");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters whichever of the two receivers exist and nulls both fields, so a later
     * registerReceivers creates fresh instances.
     */
    private void unregisterReceivers() {
        try {
            if (connectivityReceiver != null)
                unregisterReceiver(connectivityReceiver);
            if (lockReceiver != null)
                unregisterReceiver(lockReceiver);
            connectivityReceiver = null;
            lockReceiver = null;
            DeveloperLogger.writeLog(appContext, "Register unReceivers");
            Log.d("Push Service", "Register unReceivers");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseReceivers() {
        unregisterReceivers();
    }

    private void startReceivers() {
        registerReceivers();
    }

    /**
     * Posts the ongoing foreground notification, only on Android O and above; on older versions
     * nothing happens. A tap opens the app's launcher activity, or an empty intent if the package
     * has no launch intent. Any exception here stops the service.
     */
    private void startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannels.createNotificationChannels(getApplicationContext()); //create channels

                Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
                System.out.println("Robin Notification intent is " + launchIntent);
                Log.d("Ultron Lib ", "Foreground notification Added");
                if (launchIntent != null)
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                else
                    launchIntent = new Intent();

                // Clearing the task means a tap restarts the app from its root instead of stacking
                // another copy on an existing task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // With only FLAG_IMMUTABLE, a later call with the same request code and an equal
                // intent returns the existing PendingIntent unchanged.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1435555,
                        launchIntent, PendingIntent.FLAG_IMMUTABLE);
                // Both icon names come from preferences. A resolved id of 0 leaves the large icon
                // unset, and the small icon is set only when its id is positive and the resource
                // is valid.
                int defLargeIcon = DeviceUtils.getDrawableId(appContext, settings.getDefIconName());
                int defSmallIcon = DeviceUtils.getDrawableId(appContext, settings.getDefNoFiIconName());
                Bitmap largeIcon = null;
                if (defLargeIcon != 0)
                    try {
                        largeIcon = BitmapFactory.decodeResource(getResources(),
                                defLargeIcon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // setOngoing keeps the notification from being swiped away, and with auto-cancel
                // off a tap leaves it in place.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "FOREGROUND").setContentTitle(settings.getNotificationTitle()).setContentText(settings.getNotificationContent()).setContentIntent(pendingIntent).setOngoing(true).setAutoCancel(false);
                try {
                    if (defSmallIcon > 0 && DeviceUtils.isResourceValid(appContext, defSmallIcon))
                        mBuilder.setSmallIcon(defSmallIcon);
                    if (largeIcon != null)
                        mBuilder.setLargeIcon(largeIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The fixed id 14320 makes every call replace the same notification instead of
                // adding another.
                startForeground(14320, mBuilder.build());

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.stopSelf();
        }
    }

    /**
     * Loads preferences and stops the service before anything is registered if notifications are
     * disabled. Otherwise the order is: foreground notification, developer log set up before the
     * subclass hook onPushStart runs, then the battery, connectivity, screen and doze receivers.
     * Exceptions are swallowed, so a failure part way leaves the later receivers unregistered.
     */
    private void initService() {
        try {
            appContext = this.getApplicationContext();
            settings = PrefStore.getInstance(appContext);
            if (!settings.isNotifEnabled()) {
                stopSelf();
                return;
            }
            // The trim window starts at init, so the first trim that is acted on comes at least an
            // hour after start.
            lastTrimTime = System.currentTimeMillis();
            startForegroundNotification();
            //initialise the developer log if needed
            if (DeveloperLogger.isNotInitialized()) {
                DeveloperLogger.reset(appContext, settings.isTesting());
            }
            onPushStart();
            PriorityReceiver.onResume(appContext);
            if (batteryReceiver == null) {
                batteryReceiver = new BatteryReceiver();
                IntentFilter batteryFilter = new IntentFilter();
                batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
                batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
                batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
                batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                // Priority 900 only changes where this receiver sits in the delivery order of
                // ordered broadcasts.
                batteryFilter.setPriority(900);
                registerReceiver(batteryReceiver, batteryFilter);
            }
            startReceivers();
            // The device-idle broadcast exists from Android M, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && dozeReceiver == null) {
                IntentFilter dozeFiler = new IntentFilter(
                        PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
                dozeReceiver = new DozeReceiver();
                registerReceiver(dozeReceiver, dozeFiler);
            }
            Log.i("Push Service", "Service  initiated");
            DeveloperLogger.writeLog(appContext, "Service  initiated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the background job once. It is skipped below Lollipop and when a pending job with
     * id 1995 already exists. The period is 7200000 ms (1000 × 60 × 120, two hours), setPersisted
     * keeps the job across reboots, and any network type is required. A failed schedule is only
     * logged.
     */
    private void scheduleJob() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                if (!isJobScheduled()) {
                    JobScheduler alarm = (JobScheduler) this.getSystemService(Context.JOB_SCHEDULER_SERVICE);

                    JobInfo.Builder b = new JobInfo.Builder(1995,
                            new android.content.ComponentName(this.getPackageName(),
                                    JobSchedulerService.class.getName()));
                    b.setPeriodic(7200000);//2hr 1000 * 60 * 120 //set period
                    b.setPersisted(true);
                    b.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    if (alarm != null) {
                        int resultCode = alarm.schedule(b.build());
                        if (resultCode == JobScheduler.RESULT_SUCCESS) {

                            DeveloperLogger.writeLog(appContext, "Start periodic scheduling the job");
                            Log.d("BashPush", "onCreate: start periodic scheduling the job");

                        } else {
                            DeveloperLogger.writeLog(appContext, "Some error while scheduling the job");
                            Log.d("BashPush", "onCreate: Some error while scheduling the job");
                            // Scheduling failed for some reason.
                        }
                    }
                } else {
                    DeveloperLogger.writeLog(appContext, "Job already scheduled");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scans this app's pending jobs for id 1995. A missing scheduler or any exception returns
     * false, which makes scheduleJob try to schedule again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean isJobScheduled() {
        try {
            JobScheduler alarm = (JobScheduler) this.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (alarm != null) {
                for (JobInfo info : alarm.getAllPendingJobs()) {
                    if (info.getId() == 1995)
                        return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Registers for activity callbacks of the whole application, so app usage can be timed and app
     * opens reported from this service.
     */
    private void registerLifecycleCallbacks() {
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                this.getApplication().registerActivityLifecycleCallbacks(this);
                lifecycleRegistered = true;
                Log.d("ZPush", "registerActivityLifecycleCallbacks");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterLifecycleCallbacks() {
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                this.getApplication().unregisterActivityLifecycleCallbacks(this);
                Log.d("ZPush", "UnregisterActivityLifecycleCallbacks");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for an existing restart PendingIntent. FLAG_NO_CREATE returns null instead of creating
     * one, and intent matching ignores extras, so the isfromRestart extra set in scheduleRestart
     * does not affect the lookup.
     */
    private boolean isStartupAlarmSet() {
        try {
            Intent barIntent = new Intent(getApplicationContext(), StartUp.class);
            barIntent.setPackage(this.getPackageName());
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1989, barIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            return (pendingIntent != null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Adds the time since the last resume to the stored running time and zeroes resumedAt, so a
     * second pause without a resume in between adds nothing. Example: resumed at 1000 and paused
     * at 6000 adds 5000. The total is a sum of currentTimeMillis differences, so it is in
     * milliseconds.
     */
    private void recordOpenedTime() {
        try {
            if (resumedAt > 0) {
                long timeOnPaused =
                        (System.currentTimeMillis() - resumedAt);
                long alreadyOpenedTime = settings.getRunningTime();
                settings.setRunningTime(alreadyOpenedTime + timeOnPaused);
                resumedAt = 0;
                Log.d("Ultron", "App total opened time in secs :" + (alreadyOpenedTime + timeOnPaused));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives true on power connected and false on power disconnected, from BatteryReceiver.
     */
    protected abstract void onPowerChanged(boolean isPlugged);

    /**
     * Entry point for subclasses. If initService stops the service because notifications are
     * disabled, the steps after it still run: callbacks are registered, the crash handler is set
     * and the job is scheduled. crashing is cleared here so uncaughtException acts again.
     */
    protected void startPush() {
        try {
            initService();
            registerLifecycleCallbacks();
            Thread.setDefaultUncaughtExceptionHandler(this);
            crashing = false;
            scheduleJob();
            Log.d("Push Service", "Service  start");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from initService after the foreground notification and developer log are set up, and
     * before the receivers are registered.
     */
    protected abstract void onPushStart();

    /**
     * Called from onServiceDestroyed after the connectivity and screen receivers are released, and
     * before the doze receiver is unregistered.
     */
    protected abstract void onPushStop();

    protected abstract void onBatteryLow();

    protected abstract void onBatteryOkay();

    /**
     * Called from DozeReceiver when PowerManager reports idle mode at delivery time.
     */
    protected abstract void onDeviceIdle();

    protected abstract void onDeviceActive();

    /**
     * Tear-down for subclasses to call when the service is destroyed. It drops the foreground
     * notification only when notifications are disabled and the device runs N or later. It then
     * marks the activity as destroyed in preferences and unregisters every receiver and the
     * lifecycle callbacks. The receiver fields are nulled so a later initService registers them
     * again.
     */
    protected void onServiceDestroyed() {
        try {

            if (!settings.isNotifEnabled())
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    stopForeground(true);
                }
            settings.setActivityDestroyed(true);
            if (batteryReceiver != null)
                unregisterReceiver(batteryReceiver);
            releaseReceivers();//unregister connectivity and screen receivers
            onPushStop();
            if (dozeReceiver != null)
                unregisterReceiver(dozeReceiver);
            batteryReceiver = null;
            dozeReceiver = null;
            if (lifecycleRegistered)
                unregisterLifecycleCallbacks();
            System.out.println("destroy push service.............................");
            DeveloperLogger.writeLog(appContext, "Service destroyed");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms a one-shot wake-up alarm that starts the StartUp service millis ms from now, only when
     * no restart PendingIntent exists yet and notifications are enabled. Request code 1989 matches
     * the lookup in isStartupAlarmSet. Example: uncaughtException passes 600000, so StartUp is
     * started ten minutes later.
     */
    protected void scheduleRestart(int millis) {

        try {
            if (!isStartupAlarmSet() && settings.isNotifEnabled()) {
                Intent barIntent = new Intent(getApplicationContext(), StartUp.class);
                barIntent.putExtra("isfromRestart", true);
                barIntent.setPackage(this.getPackageName());
                PendingIntent pIntent = PendingIntent.getService(
                        getApplicationContext(), 1989, barIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarm = (AlarmManager) getApplicationContext()
                        .getSystemService(Context.ALARM_SERVICE);
                if (alarm != null) {
                    // From M the alarm uses setExactAndAllowWhileIdle so it still fires in doze;
                    // KitKat to L uses setExact; older versions use set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // exact alarm that also fires while idle
                        alarm.setExactAndAllowWhileIdle(
                                AlarmManager.RTC_WAKEUP,
                                System.currentTimeMillis() + millis,
                                pIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarm.setExact(
                                AlarmManager.RTC_WAKEUP,
                                System.currentTimeMillis() + millis,
                                pIntent);
                    } else {
                        alarm.set(
                                AlarmManager.RTC_WAKEUP,
                                System.currentTimeMillis() + millis,
                                pIntent);
                    }
                }
            } else
                DeveloperLogger.writeLog(this.getApplicationContext(), "Startup already set");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Starts a usage span. When notifications are enabled and the app-opened flag is set, it
     * reports the open on a background thread named AppOpened, which keeps that work off the main
     * thread. The flag is cleared right afterwards, so only the first resume after it is set
     * triggers a report.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        try {
            resumedAt = System.currentTimeMillis();
            inForeground = true;
            if (settings != null && settings.isNotifEnabled() && settings.isAppOpened()) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The report is skipped when there is no zid or when the current hour
                            // is outside the active window defined by CloseEndCampaigns.
                            if (settings == null || TextUtils.isEmpty(settings.getZid()) || CloseEndCampaigns.isOutsideActiveHours(settings))
                                return;
                            PushManager.create(getApplicationContext()).reset();
                            AppSessionManager.ensureKeyPair(getApplicationContext()).onAppOpened();
                            Log.d("ZPush", "App open called");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                thread.setName("AppOpened");
                thread.start();
            }
            if (settings != null) {
                settings.setAppOpened(false);
                settings.setActivityDestroyed(false);
            }
            Log.d("ZPush", "onActivityResumed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Each pause closes the span opened by the preceding resume.
        recordOpenedTime();
        Log.d("ZPush", "onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        inForeground = false;
        Log.d("ZPush", "onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Cancels queued requests tagged POINT and marks the activity as destroyed. It uses
     * appContext, which initService sets.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        inForeground = false;
        try {
            AppSessionManager manager = AppSessionManager.ensureKeyPair(appContext);
            manager.getProcessListener().getRequestQueue().cancelAll("POINT");
            if (settings != null)
                settings.setActivityDestroyed(true);
            Log.d("ZPush", "onActivityDestroyed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on TRIM_MEMORY_MODERATE, and only when more than 3600000 ms (one hour) have passed
     * since service init or the last trim it acted on. It then calls onZmqStopped(2) on the
     * session manager. Example: a trim exactly 3600000 ms after lastTrimTime is ignored, and one
     * at 3600001 ms is acted on and restarts the window.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            try {
                long current = System.currentTimeMillis();
                if ((current - lastTrimTime) > 3600000) {
                    lastTrimTime = current;
                    DeveloperLogger.writeLog(this.getApplicationContext(), "Received TRIM_MEMORY_BACKGROUND");
                    AppSessionManager.ensureKeyPair(this.getApplicationContext()).onZmqStopped(2);
                }
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Process-wide crash handler installed by startPush. On the first crash it arms a restart in
     * 10 × 60 × 1000 = 600000 ms and builds a message with the thread name and stack trace. Only
     * in testing mode with storage permission is that message written to the CRASH folder under
     * the download dir; it is always logged. The process is then killed, and later calls return at
     * once because crashing stays true.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            if (crashing)
                return;
            crashing = true;
            scheduleRestart(10 * 60 * 1000);
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String exceptionAsString = sw.toString();
            String crashed_message = "Crashed from thread : " + t.getName() + "\n Crashed Message :\n" + exceptionAsString;
            if (settings.isTesting()) {
                String dir = DeviceUtils.createExternalDir(settings.getDownloadDir() + File.separator + "CRASH");
                if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(crashed_message) && PermissionChecks.hasStoragePermission(appContext)) {
                    WriteLog.writeLog(crashed_message, dir);
                }
            }
            Log.e("App Crashed :", crashed_message);
        } catch (Exception ex) {
            // If printing the handling error itself throws, the method returns here and the
            // process is not killed.
            try {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
        try {
            // System.exit(10) is reached only if killProcess returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Maps the four battery and power actions registered in initService onto the subclass hooks;
     * other actions and a missing action are ignored.
     */
    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
                    Log.d("Push Service", "Battery low detect");
                    onBatteryLow();
                } else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
                    Log.d("Push Service", "Battery okay detect");
                    onBatteryOkay();
                } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                    Log.d("Push Service", "Plugged detect");
                    onPowerChanged(true);
                } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                    Log.d("Push Service", "UnPlugged detect");
                    onPowerChanged(false);
                }
            }
        }
    }

    /**
     * Reads the idle state from PowerManager at delivery time rather than from the broadcast, then
     * calls onDeviceIdle when idle and onDeviceActive otherwise.
     */
    public class DozeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager != null) {
                    if (powerManager.isDeviceIdleMode()) {
                        onDeviceIdle();
                    } else {
                        onDeviceActive();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Forwards each connectivity change to ConnectivityService, which runs its checks and any
     * waiting on its own worker thread.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Intent cIntent = new Intent(context, ConnectivityService.class);
                context.startService(cIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
