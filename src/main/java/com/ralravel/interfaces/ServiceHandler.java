/*
 * Declares the operations of a service front end. These are setup through init and registration
 * with an activity and client key, config and data fetches that answer through PostCallback, and
 * notifications built from an image or a colour. It also covers campaign and ad-log calls, status
 * checks and sync, token and readiness queries, reset, and stop. fetchWithAction also takes a
 * SimpleCallback action.
 */
package com.ralravel.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

public interface ServiceHandler {
    public void init();

    public void register(Activity activity, String clientKey);

    public void addConnectionListener(Connection connection);

    public void fetchConfig(PostCallback callback);

    public void fetchWithAction(PostCallback callback, SimpleCallback action);

    public void setId(String id);

    public void fetchData(String clientKey, PostCallback callback);

    public void showNotificationWithImage(final String pushTitle, final String pushMessage, Intent notificationIntent, int object, final Bitmap bitmap);

    public void showNotification(String pushTitle, String pushMessage, Intent notificationIntent, int object, final int color);

    public void stop();

    public void getCampaigns(PostCallback callback);

    public void sendAdLog(String jsonData, PostCallback callback);

    public void reset();

    public void checkStatus(PostCallback callback);

    public boolean isReady();

    public void syncStatus(PostCallback callback);

    public String getToken();

    public void pullData(PostCallback callback);
}
