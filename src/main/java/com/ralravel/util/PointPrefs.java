package com.ralravel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the point API, one SharedPreferences value each
 */
public class PointPrefs {
    private static PointPrefs instance;
    private final SharedPreferences preferences;

    private PointPrefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = app.getSharedPreferences("ultron_point_pref", Context.MODE_PRIVATE);
    }

    public static synchronized PointPrefs getInstance(Context context) {
        if (instance == null)
            instance = new PointPrefs(context);
        return instance;
    }

    public String getPointUrl() {
        return preferences.getString("point_url", "");
    }

    public void setPointUrl(String url) {
        preferences.edit().putString("point_url", url).apply();
    }

    public boolean isPointApiSupported() {
        return preferences.getBoolean("point_supported", false);
    }

    public void setPointApiSupported(boolean supported) {
        preferences.edit().putBoolean("point_supported", supported).apply();
    }

    public String getTokenUrl() {
        return preferences.getString("token_update", "");
    }

    public void setPointUpdateUrl(String url) {
        preferences.edit().putString("token_update", url).apply();
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public void setToken(String token) {
        preferences.edit().putString("token", token).apply();
    }

    public void setOldToken(String token) {
        preferences.edit().putString("old_token", token).apply();
    }

    // The token changed and the server has not taken it yet
    public boolean isTokenUpdatePending() {
        return preferences.getBoolean("token_pending", false);
    }

    public void setTokenUpdatePending(boolean pending) {
        preferences.edit().putBoolean("token_pending", pending).apply();
    }

    public void setUpdateNeeded(boolean needed) {
        setTokenUpdatePending(needed);
    }

    public void setNewUpdateNeeded(boolean needed) {
        preferences.edit().putBoolean("point_token_pending", needed).apply();
    }
}
