package com.ralravel.model;

/**
 * A batch of stored campaign events: the JSON array sent and the highest row id it holds
 */
public class JsonPacket {
    private final String items;
    private final String type;

    public JsonPacket(String items, String type) {
        this.items = items;
        this.type = type;
    }

    public String getItems() {
        return items;
    }

    public String getType() {
        return type;
    }
}
