package com.ralravel.model;

public class TimeWindow {
    private String downloadTime;
    private String displayTime;

    public TimeWindow(String downloadTime, String displayTime) {
        this.downloadTime = downloadTime;
        this.displayTime = displayTime;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }
}
