package com.ralravel.ultron;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ralravel.interfaces.ApiRequestType;
import com.ralravel.interfaces.Connection;
import com.ralravel.interfaces.PostCallback;
import com.ralravel.interfaces.ServiceHandler;
import com.ralravel.interfaces.SimpleCallback;
import com.ralravel.interfaces.StringListener;
import com.ralravel.services.ProcessFCM;
import com.ralravel.services.PushService;
import com.ralravel.services.RegisterResponseTask;
import com.ralravel.util.ApiRequest;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.NetworkUtils;
import com.ralravel.util.NotificationChannels;
import com.ralravel.util.PrefStore;

import org.json.JSONObject;

import ultron.com.views.OptInDialog;
import zm.ultron.com.StartMe;

/**
 * The module's calls for the host app (ZUpdateWrapper), each reaching its ApiRequest job
 */
public class PushManager implements ServiceHandler {
    private static final int NOTIFICATION_ID = 14321;
    private final Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ServiceHandler create(Context context) {
        return new PushManager(context);
    }

    @Override
    public void init() {
        context.startService(new Intent(context, StartMe.class));
    }

    @Override
    public void stop() {
        context.stopService(new Intent(context, PushService.class));
    }

    @Override
    public void register(final Activity activity, String clientKey) {
        ApiRequest.registerDevice(context, null);
        if (!PrefStore.getInstance(context).isNotifEnabled() && activity != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing())
                        new OptInDialog(activity, null).show();
                }
            });
        }
    }

    @Override
    public void addConnectionListener(Connection connection) {
        connection.isConnected(NetworkUtils.isNetworkAvailable(context));
    }

    @Override
    public void fetchConfig(PostCallback callback) {
        ApiRequest.listCampaigns(context, callback);
    }

    @Override
    public void fetchWithAction(final PostCallback callback, final SimpleCallback action) {
        ApiRequest.create(context).send(ApiRequestType.MY_STATUS, new StringListener() {
            @Override
            public void onValue(String message) {
                if (callback != null)
                    callback.onFail(message);
            }

            @Override
            public void onMessage(String message) {
                if (callback != null)
                    callback.onSuccess(message);
                try {
                    if (action != null && new JSONObject(message).optInt("status", 0) != 0)
                        action.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // A Firebase message handed over by the host app
    @Override
    public void setId(String message) {
        if (TextUtils.isEmpty(message))
            return;
        if (DeviceUtils.isJson(message))
            ProcessFCM.enqueue(context, message);
        else
            RegisterResponseTask.fetchGcm(context, message);
    }

    @Override
    public void fetchData(String campaignId, PostCallback callback) {
        ApiRequest.fetchCampaignById(context, campaignId, callback);
    }

    @Override
    public void showNotificationWithImage(String pushTitle, String pushMessage, Intent notificationIntent, int icon, Bitmap bitmap) {
        NotificationCompat.Builder builder = builder(pushTitle, pushMessage, notificationIntent, icon);
        if (bitmap != null)
            builder.setLargeIcon(bitmap);
        notify(builder);
    }

    @Override
    public void showNotification(String pushTitle, String pushMessage, Intent notificationIntent, int icon, int largeIcon) {
        NotificationCompat.Builder builder = builder(pushTitle, pushMessage, notificationIntent, icon);
        if (largeIcon != 0)
            builder.setLargeIcon(android.graphics.BitmapFactory.decodeResource(context.getResources(), largeIcon));
        notify(builder);
    }

    private NotificationCompat.Builder builder(String title, String message, Intent intent, int icon) {
        NotificationChannels.createNotificationChannels(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "PUSH")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon)
                .setAutoCancel(true);
        if (intent != null)
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return builder;
    }

    private void notify(NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void getCampaigns(PostCallback callback) {
        ApiRequest.pullCampaigns(context, callback);
    }

    @Override
    public void sendAdLog(String token, PostCallback callback) {
        PrefStore store = PrefStore.getInstance(context);
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, store.getAppGcmId())) {
            store.setAppGcmId(token);
            store.setGcmUpdate(false);
        }
        RegisterResponseTask.updateGcm(context, callback);
    }

    @Override
    public void reset() {
        ApiRequest.fetchConfig(context);
    }

    @Override
    public void checkStatus(PostCallback callback) {
        ApiRequest.registerDevice(context, callback);
    }

    @Override
    public boolean isReady() {
        return !TextUtils.isEmpty(PrefStore.getInstance(context).getZid());
    }

    @Override
    public void syncStatus(PostCallback callback) {
        changeStatus(true, callback);
    }

    @Override
    public void pullData(PostCallback callback) {
        changeStatus(false, callback);
    }

    // Opts in or out on the server, then here
    private void changeStatus(final boolean optIn, final PostCallback callback) {
        ApiRequest.create(context).setUrl(optIn ? "1" : "0").send(ApiRequestType.CHANGE_STATUS, new StringListener() {
            @Override
            public void onValue(String message) {
                if (callback != null)
                    callback.onFail(message);
            }

            @Override
            public void onMessage(String message) {
                try {
                    if (new JSONObject(message).optBoolean("result")) {
                        if (optIn)
                            PushService.optIn(context);
                        else
                            PushService.optOut(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null)
                    callback.onSuccess(message);
            }
        });
    }

    @Override
    public String getToken() {
        return PrefStore.getInstance(context).getZid();
    }
}
