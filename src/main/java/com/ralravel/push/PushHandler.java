package com.ralravel.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralravel.model.PushMessage;
import com.ralravel.services.LocationTracker;
import com.ralravel.services.PreDownload;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.JsonFields;
import com.ralravel.util.PrefStore;

import org.json.JSONObject;

import ultron.com.utill.CampaignDisplay;

/**
 * Takes the campaigns that reach the device (push connection, Firebase, HTTP replies, POIs) into
 * the campaign store: a list of POIs is stored, a campaign with a later display time is queued and
 * scheduled, any other one is cached and shown at once.
 */
public class PushHandler {
    private static PushHandler instance;
    private final Context context;

    private PushHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushHandler getInstance(Context context) {
        if (instance == null)
            instance = new PushHandler(context);
        return instance;
    }

    public void handlePush(String json, boolean first) {
        try {
            JSONObject campaign = new JSONObject(json);
            if (campaign.has("pois")) {
                CampaignUtils.storeCampaignArray(context, campaign.getJSONArray("pois"));
                context.startService(new Intent(context, LocationTracker.class));
                return;
            }
            String id = JsonFields.getId(campaign);
            if (TextUtils.isEmpty(id))
                return;
            DeveloperLogger.writeLog(context, "Campaign received :" + id);
            CampaignUtils.logCampaignEvent(context, id, "1", JsonFields.isRealTime(campaign));
            // the campaigns the device holds: counted against the campaign limit, listed in syncs
            CampaignUtils.storeCampaignPair(context, id, JsonFields.getEndTime(campaign));
            String start = JsonFields.getDisplayTime(campaign);
            if (!TextUtils.isEmpty(start) && Long.parseLong(start) > System.currentTimeMillis() / 1000) {
                // one with a file is marked not downloaded (0): PreDownload fetches it at the download alarm
                CampaignUtils.queueCampaign(context, json, TextUtils.isEmpty(JsonFields.getUrl(campaign)) ? 1 : 0, false, 0, false);
            } else {
                CampaignUtils.queuePushCampaign(context, json, 0);
                if (AppSessionManager.canProcessCampaign(context, json))
                    startMessageService(json, false);
                else
                    DeviceUtils.setUploadFlag(context, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows a campaign: as a notification, a home-screen shortcut or on screen, as its JSON says
    public void startMessageService(String json, boolean fromPending) {
        PushMessage message = PreDownload.parseCampaign(context, json, false);
        if (message != null)
            CampaignDisplay.deliver(context, json, message);
    }

    // Whether the campaign may be shown now; one that can't is kept pending, one that can is no longer pending
    public static boolean displayCampaign(Context context, PrefStore settings, String id, PushMessage message, String path) {
        try {
            String end = message.getLargeIconUrl();
            if (!TextUtils.isEmpty(end) && TextUtils.isDigitsOnly(end) && Long.parseLong(end) <= System.currentTimeMillis() / 1000)
                return false;
            if (settings.isPhoneOnCall()) {
                DeviceUtils.setUploadFlag(context, id);
                return false;
            }
            CampaignUtils.logDebugMessage(context, id);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // A web page shown in a resizable window
    public static boolean isAdWebType(String type) {
        return TextUtils.equals(type, "aw");
    }
}
