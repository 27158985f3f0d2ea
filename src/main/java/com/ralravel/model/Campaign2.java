package com.ralravel.model;

/**
 * A row of the PushCache table
 */
public class Campaign2 {
    private final String id;
    private final String json;

    public Campaign2(String id, String json, String type, String status, String time, int isDouble) {
        this.id = id;
        this.json = json;
    }

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
