package com.ralravel.model;

import android.os.Parcel;

/**
 * The action of a campaign: its type ("n" none, "b" needs network, "d" silent download, ...), the
 * texts of its button and the URL it opens or downloads.
 */
public class CampaignAction {
    private final String type;
    private final String keyword;
    private final String extra;
    private final String altMessage;
    private final String buttonText;
    private final String altUrl;
    private final String sourceType;
    private final String pushId;

    public CampaignAction(String type, String keyword, String extra, String altMessage, String buttonText, String altUrl, String sourceType, String pushId) {
        this.type = type;
        this.keyword = keyword;
        this.extra = extra;
        this.altMessage = altMessage;
        this.buttonText = buttonText;
        this.altUrl = altUrl;
        this.sourceType = sourceType;
        this.pushId = pushId;
    }

    public String getType() {
        return type;
    }

    public String getActionType() {
        return type;
    }

    public String getActionFlag() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getAltMessage() {
        return altMessage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getUrl() {
        return altUrl;
    }

    public String getUserId() {
        return altUrl;
    }

    public String getMediaUrl() {
        return altUrl;
    }

    public String getToken() {
        return sourceType;
    }

    public String getPushId() {
        return pushId;
    }

    static void write(Parcel dest, CampaignAction action) {
        dest.writeInt(action == null ? 0 : 1);
        if (action != null) {
            dest.writeString(action.type);
            dest.writeString(action.keyword);
            dest.writeString(action.extra);
            dest.writeString(action.altMessage);
            dest.writeString(action.buttonText);
            dest.writeString(action.altUrl);
            dest.writeString(action.sourceType);
            dest.writeString(action.pushId);
        }
    }

    static CampaignAction read(Parcel in) {
        if (in.readInt() == 0)
            return null;
        return new CampaignAction(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }
}
