package com.ralravel.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralravel.database.PushDatabase;
import com.ralravel.download.DeleteDir;
import com.ralravel.interfaces.DataManager;
import com.ralravel.interfaces.PushListener;
import com.ralravel.interfaces.QueueProvider;
import com.ralravel.model.CampaignItem;
import com.ralravel.push.PushHandler;
import com.ralravel.services.CloseEndCampaigns;
import com.ralravel.services.LocationTracker;
import com.ralravel.services.SendPending;
import com.ralravel.services.ZmqPushService;

import org.json.JSONObject;

/**
 * The push session of the device: runs the ZMQ connection while the device is registered, opted
 * in, online and inside the active hours, and shows the campaigns that wait for the user.
 */
public class AppSessionManager implements DataManager, PushListener {
    private static AppSessionManager instance;

    private final Context context;
    private final ZmqSession session = new ZmqSession();
    private final Queue pointQueue = new Queue();
    private final Queue apiQueue = new Queue();
    private volatile boolean screenOff;
    private volatile boolean onCall;
    private volatile boolean paused;

    private AppSessionManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppSessionManager ensureKeyPair(Context context) {
        if (instance == null)
            instance = new AppSessionManager(context);
        return instance;
    }

    public Queue getProcessListener() {
        return pointQueue;
    }

    public Queue getRequestHelper() {
        return apiQueue;
    }

    // Nothing here counts retries, so there is none to reset
    public void setRetryCount(int count) {
    }

    public void setOnCall(boolean onCall) {
        this.onCall = onCall;
        // a campaign held back during the call (DeviceUtils.setUploadFlag) is shown once it ends
        if (!onCall && PrefStore.getInstance(context).isPending())
            context.startService(new Intent(context, SendPending.class));
    }

    // A campaign is shown only while it has not ended and no call is going on
    public static boolean canProcessCampaign(Context context, String json) {
        try {
            if (ensureKeyPair(context).onCall)
                return false;
            String end = JsonFields.getEndTime(new JSONObject(json));
            return TextUtils.isEmpty(end) || Long.parseLong(end) > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    // Shows the downloaded campaign that is due, then the pending cached ones
    public void onAppOpened() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PushDatabase database = PushDatabase.getInstance(context);
                    database.openDatabase();
                    CampaignItem item = database.getDisplayCampaign(screenOff);
                    boolean show = item != null && canProcessCampaign(context, item.getPayload()); // one held back by a call stays queued
                    if (show)
                        database.removeCampaignQueue(item.getPushId()); // shown once: the next due one waits for the next alarm or open
                    database.closeDatabase();
                    if (show)
                        PushHandler.getInstance(context).startMessageService(item.getPayload(), false);
                    context.startService(new Intent(context, SendPending.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "AppOpened").start();
    }

    public void onRegistered() {
        onZmqStart();
    }

    // The periodic job: clean-up, a location check for the stored POIs, and the connection
    public void syncSession() {
        context.startService(new Intent(context, CloseEndCampaigns.class));
        context.startService(new Intent(context, LocationTracker.class));
        onZmqStart();
    }

    public void onNetworkChange(boolean wifi) {
        onZmqStart();
    }

    public void onNetworkOff() {
        onZmqStopped(1);
    }

    public void onZmqStart() {
        PrefStore store = PrefStore.getInstance(context);
        if (paused || TextUtils.isEmpty(store.getZid()) || !store.isNotifEnabled() || !NetworkUtils.isNetworkAvailable(context))
            return;
        if (CloseEndCampaigns.isOutsideActiveHours(store) || System.currentTimeMillis() < store.getZmqReconnectTime())
            return;
        session.start(context);
    }

    public void onZmqStopped(int reason) {
        session.stop();
    }

    // State 0: opted out, so the connection ends and the downloaded campaign files go
    @Override
    public void setState(int state) {
        if (state == 0) {
            onZmqStopped(0);
            DeleteDir.start(new DeleteDir(PrefStore.getInstance(context)));
        }
    }

    @Override
    public void onScreenLocked() {
        screenOff = true;
    }

    @Override
    public void onScreenUnlocked() {
        screenOff = false;
        onZmqStart();
    }

    @Override
    public void onPowerChanged(boolean connected) {
        if (connected)
            onBatteryOk();
    }

    @Override
    public void onBatteryLevel(int level) {
        paused = level >= 0 && level < 15;
        onZmqStart();
    }

    @Override
    public void onDestroy2() {
        onZmqStopped(0);
    }

    @Override
    public void onBatteryLow() {
        paused = true;
        onZmqStopped(3);
    }

    @Override
    public void onBatteryOk() {
        paused = false;
        onZmqStart();
    }

    @Override
    public void onDozeEnter() {
        onZmqStopped(4);
    }

    @Override
    public void onDozeExit() {
        onZmqStart();
    }

    // A Volley queue made when first asked for
    public class Queue implements QueueProvider {
        private RequestQueue queue;

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public synchronized RequestQueue getRequestQueue() {
            if (queue == null)
                queue = Volley.newRequestQueue(context);
            return queue;
        }

        // Whether only the campaigns allowed on an idle (locked) device are picked
        public boolean getFilter() {
            return screenOff;
        }
    }

    // The ZMQ loop of this session
    private static class ZmqSession extends ZmqPushService {
        private Context context;

        synchronized void start(Context context) {
            if (threadRunning)
                return;
            this.context = context;
            initialize(context);
            onStart();
        }

        synchronized void stop() {
            if (threadRunning)
                onStop();
        }

        @Override
        protected void onConnected() {
            DeveloperLogger.writeLog(context, "ZMQ session connected");
        }

        @Override
        protected void onSyncRequested() {
        }

        @Override
        protected void onResponseReceived() {
            PrefStore.getInstance(context).setLastZmqRespTime(System.currentTimeMillis());
        }

        @Override
        protected void onLoopExit() {
            DeveloperLogger.writeLog(context, "ZMQ session ended");
        }
    }
}
