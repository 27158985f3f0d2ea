/*
 * Processes one HTTP campaign response on whatever thread runs it. It reads the stored campaign
 * count and the configured maximum, then does one of three things: forwards up to ten entries of
 * the "msg" array to PushHandler, forwards the whole payload when there is no array, or, for a
 * false "result" with message "P1000", checks the database for a display campaign and notifies the
 * session manager. The payload is set once in the constructor and cleared at the end of run, so
 * each instance handles one payload.
 */
package com.ralravel.services;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.model.CampaignItem;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;
import com.ralravel.database.PushDatabase;
import com.ralravel.push.PushHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpCampaignCheckTask implements Runnable {

    /**
     * Cleared to an empty string at the end of run, so a second run of the same instance fails the
     * emptiness check and skips all processing.
     */
    private String payload = "";

    private Context context;

    public HttpCampaignCheckTask(Context context, String payload) {
        this.payload = payload;
        this.context = context;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(payload) && DeviceUtils.isJson(payload)) {
            try {

                DeveloperLogger.writeLog(context, "Campaign received from HTTP");

                // The database is opened only for the count and closed right after; the P1000
                // branch reopens it separately.
                PushDatabase db = PushDatabase.getInstance(context);
                db.openDatabase();
                int existingCampaigns = db.countCampaigns();
                db.closeDatabase();

                int campaignLimit = PrefStore.getInstance(context).getMaxCampaign();
                // The limit applies to new campaigns only; a false "result" is still handled once
                // the limit is reached, so the "P1000" branch stays reachable.
                if (campaignLimit > existingCampaigns || !new JSONObject(payload).optBoolean("result", true)) {
                    // The payload is parsed a second time here. getBoolean throws when "result" is
                    // missing, and the outer catch absorbs it, whereas the guard above treats a
                    // missing "result" as true.
                    JSONObject jObj = new JSONObject(payload);
                    boolean success = jObj.getBoolean("result");
                    if (success) {

                        PushHandler pushHandler = PushHandler.getInstance(context);
                        if (jObj.has("msg")) {
                            int max = 10;
                            JSONArray messageArray = jObj.getJSONArray("msg");
                            if (messageArray != null) {
                                if (messageArray.length() < max) {
                                    max = messageArray.length();
                                }
                                // This is only reached when the limit exceeds the count, so the
                                // value is at least 1. Example: limit 5, 3 stored, 12 entries
                                // gives max 10 and toProcess 2.
                                int toProcess = campaignLimit - existingCampaigns;
                                if (max <= toProcess) {
                                    toProcess = max;
                                }
                                for (int i = 0; i < toProcess; i++) {
                                    try {
                                        JSONObject campObj = messageArray.getJSONObject(i);
                                        // Only the first entry gets true as handlePush's second
                                        // argument; later entries get false.
                                        if (i == 0) {
                                            pushHandler.handlePush(campObj.toString(), true);
                                        } else {
                                            pushHandler.handlePush(campObj.toString(), false);
                                        }

                                        try {
                                            // A 10 second pause follows every entry whose
                                            // handlePush returned, including the last, so a full
                                            // batch of ten holds this thread for about 100
                                            // seconds.
                                            Thread.sleep(10000);
                                        } catch (InterruptedException e) {
                                            // Restoring the interrupt flag and breaking stops the
                                            // batch; entries after this one are dropped.
                                            Thread.currentThread().interrupt();
                                            break;
                                        }
                                    } catch (Exception e) {
                                        // A failure on one entry is logged and the loop moves on
                                        // to the next index.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            try {
                                // Without a "msg" key the raw payload string is treated as a
                                // single campaign.
                                pushHandler.handlePush(payload, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        if (jObj.has("msg")) {
                            if (jObj.getString("msg").equals("P1000")) {
                                db.openDatabase();
                                // The result of getDisplayCampaign(true) decides the outcome: a
                                // found campaign triggers onAppOpened on the object from
                                // ensureKeyPair, otherwise only a log line is written.
                                CampaignItem item = db.getDisplayCampaign(true);
                                db.closeDatabase();
                                if (item != null) {
                                    AppSessionManager.ensureKeyPair(context).onAppOpened();
                                    DeveloperLogger.writeLog(context, "Campaign exists in DB");
                                } else {
                                    DeveloperLogger.writeLog(context, "Campaign doesn't exists in DB");
                                }
                            }
                        }
                    }
                } else {
                    DeveloperLogger.writeLog(context, "Can't process the campaign , campaign limit exceed");
                }
            } catch (Exception e) {
                // Any JSON or database error ends up here, and control still falls through to the
                // payload reset below.
                e.printStackTrace();
            }
        }

        payload = "";
        Log.d("Ultron Lib :", "Process Sync Done");
    }
}
