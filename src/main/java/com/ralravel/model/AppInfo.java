package com.ralravel.model;

/**
 * A row of the AppListener table
 */
public class AppInfo {
    private final String pushId;

    public AppInfo(String rowId, String packageName, String pushId, String json, String title, String time) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
