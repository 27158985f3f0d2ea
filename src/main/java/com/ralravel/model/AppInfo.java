package com.ralravel.model;

// A row of the AppListener table
public class AppInfo {
    private final String rowId;
    private final String packageName;
    private final String pushId;
    private final String json;
    private final String title;
    private final String time;

    public AppInfo(String rowId, String packageName, String pushId, String json, String title, String time) {
        this.rowId = rowId;
        this.packageName = packageName;
        this.pushId = pushId;
        this.json = json;
        this.title = title;
        this.time = time;
    }

    public String getPushId() {
        return pushId;
    }
}
