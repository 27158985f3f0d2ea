package com.ralravel.model;

// A push server of the ZMQSettings table
public class CampaignItem2 {
    private final String id;
    private final String address;
    private final String http;

    public CampaignItem2(String id, String address, String http) {
        this.id = id;
        this.address = address;
        this.http = http;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }
}
