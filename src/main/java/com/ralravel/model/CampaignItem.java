package com.ralravel.model;

/**
 * A row of the CAMPAIGN_QUEUE table
 */
public class CampaignItem {
    private final String pushId;
    private final String payload;

    public CampaignItem(String pushId, String payload, String time, boolean downloaded) {
        this.pushId = pushId;
        this.payload = payload;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPayload() {
        return payload;
    }
}
