package com.ralravel.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralravel.database.LogDatabase;
import com.ralravel.model.CampaignRecord;
import com.ralravel.model.JsonPacket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps campaign events in LOG_EVENT until they are reported, and builds the batch that
 * SEND_CAMPAIGN_LOG sends.
 */
public class CampaignLogger {
    public static synchronized void saveCampaign(Context context, String zid, String id, String receivedTime, String viewedTime, String actionTime, String type, String data, boolean isPush) {
        LogDatabase database = LogDatabase.getInstance(context);
        database.openDatabase();
        try {
            if (!database.hasEvent(id)) {
                String now = String.valueOf(System.currentTimeMillis() / 1000);
                database.insertEvent(zid, id, TextUtils.isEmpty(receivedTime) ? now : receivedTime, viewedTime, actionTime, now, type, data, false);
            } else if (!TextUtils.isEmpty(actionTime)) {
                database.updateActionTime(id, type, actionTime);
            } else if (!TextUtils.isEmpty(viewedTime)) {
                database.updateShowTime(id, type, viewedTime);
            } else {
                database.updateEvent(id, type);
            }
        } finally {
            database.closeDatabase();
        }
    }

    // The items are a JSON array of the events; the type is the highest row id they hold
    public static JsonPacket buildBatch(Context context) {
        LogDatabase database = LogDatabase.getInstance(context);
        database.openDatabase();
        try {
            ArrayList<CampaignRecord> records = database.getEvents();
            if (records == null || records.isEmpty())
                return null;
            JSONArray items = new JSONArray();
            int maxId = 0;
            for (CampaignRecord record : records) {
                JSONObject item = new JSONObject();
                item.put("cid", record.getCampaignId());
                item.put("zid", record.getZid());
                item.put("ev", record.getEvent());
                item.put("ts", record.getTimestamp());
                item.put("st", record.getShowTime());
                item.put("at", record.getActionTime());
                item.put("fw", record.getFullWatched());
                items.put(item);
                maxId = Math.max(maxId, record.getId());
            }
            return new JsonPacket(items.toString(), String.valueOf(maxId));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            database.closeDatabase();
        }
    }
}
