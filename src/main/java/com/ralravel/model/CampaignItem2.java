package com.ralravel.model;

/**
 * A push server of the ZMQSettings table
 */
public class CampaignItem2 {
    private final String id;
    private final String address;

    public CampaignItem2(String id, String address, String http) {
        this.id = id;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }
}
