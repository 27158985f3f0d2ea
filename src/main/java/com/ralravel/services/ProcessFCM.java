/*
 * Takes a campaign JSON string from an FCM message and passes its campaigns to PushHandler, within
 * a stored limit. enqueue starts the service with the string in the "data" extra, but only while
 * notifications are enabled. onHandleIntent checks that the string is JSON, counts the stored
 * campaigns in PushDatabase and compares the count with the maximum from PrefStore. A payload with
 * a "msg" array is handled item by item, and any other payload as one campaign. PrefStore's
 * new-campaign flag is then set.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.database.PushDatabase;
import com.ralravel.push.PushHandler;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcessFCM extends IntentService {

    /**
     * creates an IntentService.
     */
    public ProcessFCM() {
        super("ProcessFCM");
    }

    public static void enqueue(Context context, String campaign){
        try {
            if (PrefStore.getInstance(context).isNotifEnabled()) {
                Intent intent = new Intent(context, ProcessFCM.class);
                intent.putExtra("data", campaign);
                context.startService(intent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try{
            Context appContext = getApplicationContext();
            DeveloperLogger.writeLog(appContext, "Campaign received from FCM");
            String campaign = "";
            if (intent != null) {
                campaign = intent.getStringExtra("data");
            }

            // Continues only for a non-empty string that DeviceUtils accepts as JSON; a null
            // intent leaves the string empty, so nothing is processed.
            if (!(TextUtils.isEmpty(campaign) || !DeviceUtils.isJson(campaign))) {
                try {

                    PrefStore sharedStore = PrefStore.getInstance(appContext);
                    PushDatabase db = PushDatabase.getInstance(appContext);
                    db.openDatabase();
                    int count = db.countCampaigns();
                    db.closeDatabase();

                    int maxCampaigns = sharedStore.getMaxCampaign();
                    // Nothing is handled once the stored count reaches the maximum; for example,
                    // 20 stored with a maximum of 20 stops here.
                    if (count >= maxCampaigns) {
                        DeveloperLogger.writeLog(appContext, "Can't process the campaign , campaign limit exceed");
                    } else {

                        /*If payload has "msg" array then process it*/
                        JSONObject json = new JSONObject(campaign);
                        PushHandler mHandler = PushHandler.getInstance(appContext);
                        if (json.has("msg")) {
                            JSONArray messages = json.getJSONArray("msg");

                            if (messages != null) {
                                // At most 10 items per payload, further capped by the free slots.
                                // For example, with 12 items, a maximum of 20 and 15 stored:
                                // min(10, 12) is 10, the free slots are 5, so 5 items are handled.
                                int maxAllowed = 10;
                                if (messages.length() < 10) {
                                    maxAllowed = messages.length();
                                }

                                if (maxAllowed > maxCampaigns - count) {
                                    maxAllowed = (maxCampaigns - count);
                                }

                                for (int i = 0; i < maxAllowed; i++) {
                                    try {
                                        JSONObject campaignItem = messages.getJSONObject(i);

                                        // Only the first item passes true as the second handlePush
                                        // argument, the same value a single-campaign payload
                                        // passes.
                                        if (i == 0) {
                                            mHandler.handlePush(campaignItem.toString(), true);
                                        } else {
                                            mHandler.handlePush(campaignItem.toString(), false);
                                        }

                                        try {
                                            // Waits 5 seconds after every item, including the last
                                            // one, so a batch of 10 holds the worker thread for
                                            // about 50 seconds.
                                            Thread.sleep(5000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        // A bad item is printed and skipped, and the loop
                                        // continues with the next index.
                                        e.printStackTrace();
                                    }
                                }
                                // The flag is set after the loop even when every item failed.
                                if (sharedStore != null) {
                                    sharedStore.setNewCampaign(true);
                                }
                            }

                        } else {
                            try {
                                mHandler.handlePush(campaign, true);
                                if (sharedStore != null) {
                                    sharedStore.setNewCampaign(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            Log.d("Ultron Lib :", "Process Campaign Done");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
