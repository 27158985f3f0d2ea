package com.ralravel.model;

/**
 * A point of interest of the LOG_POI table
 */
public class LogPoi {
    private final int rowId;
    private final String pointId;
    private final String campaignId;
    private final String latitude;
    private final String longitude;
    private final String range;

    public LogPoi(int rowId, String pointId, String campaignId, String cellId, String latitude, String longitude, String range) {
        this.rowId = rowId;
        this.pointId = pointId;
        this.campaignId = campaignId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.range = range;
    }

    public int getRowId() {
        return rowId;
    }

    public String getPointId() {
        return pointId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRange() {
        return range;
    }
}
