package com.ralravel.model;

// A row of the PushCache table
public class Campaign2 {
    private final String id;
    private final String json;
    private final String type;
    private final String status;
    private final String time;
    private final int isDouble;

    public Campaign2(String id, String json, String type, String status, String time, int isDouble) {
        this.id = id;
        this.json = json;
        this.type = type;
        this.status = status;
        this.time = time;
        this.isDouble = isDouble;
    }

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
