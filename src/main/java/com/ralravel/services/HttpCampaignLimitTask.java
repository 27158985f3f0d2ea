/*
 * Follows the same flow as HttpCampaignCheckTask but has no P1000 path. It reads the stored
 * campaign count and the configured maximum, and only when room remains parses the HTTP payload.
 * It then forwards min(10, entries, free slots) items of "msg" to PushHandler, or the whole
 * payload when there is no "msg". A false "result" is silently ignored, and a payload arriving
 * once the limit is reached only produces a log line.
 */
package com.ralravel.services;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.database.PushDatabase;
import com.ralravel.push.PushHandler;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpCampaignLimitTask implements Runnable {

    /**
     * Emptied at the end of run, which makes the instance single-use.
     */
    private String payload = "";

    private Context context;

    public HttpCampaignLimitTask(Context context, String payload) {
        this.payload = payload;
        this.context = context;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(payload) && DeviceUtils.isJson(payload)) {
            try {

                DeveloperLogger.writeLog(context, "Campaign received from HTTP");
                PushDatabase db = PushDatabase.getInstance(context);
                db.openDatabase();
                int existingCampaigns = db.countCampaigns();
                db.closeDatabase();


                int campaignLimit = PrefStore.getInstance(context).getMaxCampaign();
                // The limit is checked before parsing, so a full store rejects every payload,
                // including false-result ones, with the same log message.
                if (campaignLimit > existingCampaigns) {
                    JSONObject jObj = new JSONObject(payload);
                    // Throws when "result" is absent; the outer catch logs it and nothing is
                    // forwarded.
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
                                // This is positive because of the guard above. Example: limit 10,
                                // 7 stored, 4 entries gives max 4 and 3 free slots, so 3 entries
                                // are forwarded.
                                int toProcess = campaignLimit - existingCampaigns;
                                if (max <= toProcess) {
                                    toProcess = max;
                                }
                                for (int i = 0; i < toProcess; i++) {
                                    try {
                                        JSONObject campObj = messageArray.getJSONObject(i);
                                        if (i == 0) {
                                            pushHandler.handlePush(campObj.toString(), true);
                                        } else {
                                            pushHandler.handlePush(campObj.toString(), false);
                                        }
                                        try {
                                            // Ten seconds pass between entries and after the last,
                                            // holding this runnable's thread for the whole batch.
                                            Thread.sleep(10000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            // Restoring the interrupt flag and leaving the loop
                                            // stops the batch early.
                                            Thread.currentThread().interrupt();
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            try {
                                // With no array, the payload itself is one campaign, flagged true
                                // like the first array entry.
                                pushHandler.handlePush(payload, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    DeveloperLogger.writeLog(context, "Can't process the campaign , campaign limit exceed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after every path, including caught exceptions.
        payload = "";
        Log.d("Ultron Lib :", "Process Sync Done");
    }
}
