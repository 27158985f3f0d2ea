package com.ralravel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A campaign as parsed from its JSON (PreDownload.parseCampaign). Several getters are older names of
 * the same field.
 */
public class PushMessage implements Parcelable {
    private String id;
    private String content;
    private String title;
    private String template;
    private long fileSize;
    private String url;
    private String networkType;
    private int minBattery;
    private boolean enabled;
    private boolean autoPlay;
    private String cancelText;
    private String buttonText;
    private CampaignAction payload;
    private String size;
    private String location;
    private String crop;
    private String endTime;
    private String info;
    private boolean realTime;
    private boolean offline;
    private int duration;
    private String packageName;
    private boolean vcFlag;
    private String keepTime;
    private String trackUrl;

    public PushMessage(String id, String content, String title, String template, String action, long fileSize, String url, String networkType, int minBattery, boolean bcEnabled, boolean enabled, boolean autoPlay, String cancelText, String buttonText, CampaignAction payload, String logo, String size, String location, String crop, String endTime, String actionMode, boolean bypass, String description, String info, boolean realTime, boolean offline, boolean flash, int duration, String packageName, boolean vcFlag, boolean keepOffline, String keepTime, String parentId, String trackUrl) {
        this.id = id;
        this.content = content;
        this.title = title;
        this.template = template;
        this.fileSize = fileSize;
        this.url = url;
        this.networkType = networkType;
        this.minBattery = minBattery;
        this.enabled = enabled;
        this.autoPlay = autoPlay;
        this.cancelText = cancelText;
        this.buttonText = buttonText;
        this.payload = payload;
        this.size = size;
        this.location = location;
        this.crop = crop;
        this.endTime = endTime;
        this.info = info;
        this.realTime = realTime;
        this.offline = offline;
        this.duration = duration;
        this.packageName = packageName;
        this.vcFlag = vcFlag;
        this.keepTime = keepTime;
        this.trackUrl = trackUrl;
    }

    protected PushMessage(Parcel in) {
        id = in.readString();
        content = in.readString();
        title = in.readString();
        template = in.readString();
        fileSize = in.readLong();
        url = in.readString();
        networkType = in.readString();
        minBattery = in.readInt();
        enabled = in.readInt() == 1;
        autoPlay = in.readInt() == 1;
        cancelText = in.readString();
        buttonText = in.readString();
        payload = CampaignAction.read(in);
        size = in.readString();
        location = in.readString();
        crop = in.readString();
        endTime = in.readString();
        info = in.readString();
        realTime = in.readInt() == 1;
        offline = in.readInt() == 1;
        duration = in.readInt();
        packageName = in.readString();
        vcFlag = in.readInt() == 1;
        keepTime = in.readString();
        trackUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getMessageId() {
        return id;
    }

    public String getBody() {
        return content;
    }

    public String getUserId() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return template;
    }

    public String getImageUrl() {
        return template;
    }

    public String getCampaignKey() {
        return template;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTimestamp() {
        return fileSize;
    }

    public String getMediaUrl() {
        return url;
    }

    public String getChannel() {
        return url;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getSound() {
        return networkType;
    }

    public int getMinBatteryLevel() {
        return minBattery;
    }

    public int getExpiry() {
        return minBattery;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRead() {
        return enabled;
    }

    public boolean isSticky() {
        return autoPlay;
    }

    public String getTag() {
        return cancelText;
    }

    public String getGroup() {
        return buttonText;
    }

    public CampaignAction getPayload() {
        return payload;
    }

    public CampaignAction getAction() {
        return payload;
    }

    public CampaignAction getSecondaryAction() {
        return payload;
    }

    // The campaign's file (what PreDownload fetches), or the local path that setFilePath puts in its place
    public String getContentUrl() {
        return url;
    }

    public String getAccessToken() {
        return url;
    }

    public String getActionLabel() {
        return size;
    }

    public String getActionUrl() {
        return location;
    }

    public String getIconUrl() {
        return crop;
    }

    public String getServerUrl() {
        return endTime;
    }

    public String getLargeIconUrl() {
        return endTime;
    }

    public String getSummary() {
        return info;
    }

    public boolean isAutoCancel() {
        return realTime;
    }

    public boolean isUrgent() {
        return offline;
    }

    public int getScheduledAt() {
        return duration;
    }

    public String getCategory() {
        return packageName;
    }

    public String getCampaignId() {
        return packageName;
    }

    public boolean isVibrate() {
        return vcFlag;
    }

    public String getChannelName() {
        return keepTime;
    }

    public String getExtraData() {
        return keepTime;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setChannel(String url) {
        this.url = url;
    }

    public void setFilePath(String path) {
        this.url = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(template);
        dest.writeLong(fileSize);
        dest.writeString(url);
        dest.writeString(networkType);
        dest.writeInt(minBattery);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(autoPlay ? 1 : 0);
        dest.writeString(cancelText);
        dest.writeString(buttonText);
        CampaignAction.write(dest, payload);
        dest.writeString(size);
        dest.writeString(location);
        dest.writeString(crop);
        dest.writeString(endTime);
        dest.writeString(info);
        dest.writeInt(realTime ? 1 : 0);
        dest.writeInt(offline ? 1 : 0);
        dest.writeInt(duration);
        dest.writeString(packageName);
        dest.writeInt(vcFlag ? 1 : 0);
        dest.writeString(keepTime);
        dest.writeString(trackUrl);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
