package com.ralravel.model;

/**
 * An endpoint and the payload sent to it
 */
public class Credentials {
    private final String url;
    private final String data;
    private boolean deviceIds;
    private boolean encrypt = true;

    public Credentials(String url, String data) {
        this.url = url;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return url;
    }

    public String getData() {
        return data;
    }

    public void includeDeviceIds() {
        deviceIds = true;
    }

    public boolean hasDeviceIds() {
        return deviceIds;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean shouldEncrypt() {
        return encrypt;
    }
}
