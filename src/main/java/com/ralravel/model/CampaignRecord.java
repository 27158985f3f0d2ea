package com.ralravel.model;

/**
 * A row of the LOG_EVENT table
 */
public class CampaignRecord {
    private final int id;
    private final String zid;
    private final String campaignId;
    private final String event;
    private final String timestamp;
    private final String showTime;
    private final String actionTime;
    private final int fullWatched;

    public CampaignRecord(int id, String zid, String campaignId, String event, String timestamp, String showTime, String actionTime, int fullWatched, boolean fromDb) {
        this.id = id;
        this.zid = zid;
        this.campaignId = campaignId;
        this.event = event;
        this.timestamp = timestamp;
        this.showTime = showTime;
        this.actionTime = actionTime;
        this.fullWatched = fullWatched;
    }

    public int getId() {
        return id;
    }

    public String getZid() {
        return zid;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getEvent() {
        return event;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getActionTime() {
        return actionTime;
    }

    public int getFullWatched() {
        return fullWatched;
    }
}
