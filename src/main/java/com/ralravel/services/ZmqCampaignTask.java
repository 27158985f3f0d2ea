/*
 * Handles a campaign message received over ZMQ. The payload is first run through a SecureStorage
 * transform obtained in the constructor, then checked as JSON. While the stored campaign count is
 * below the configured maximum, its "msg" entries (at most ten and at most the free slots) or the
 * whole message are passed to PushHandler, with a five second pause after each entry. After
 * forwarding, the preference store is marked as holding a new campaign; unlike the HTTP tasks, no
 * "result" field is read.
 */
package com.ralravel.services;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garvira.SecureStorage;
import com.garvira.SecureStorageFactory;
import com.ralravel.database.PushDatabase;
import com.ralravel.push.PushHandler;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZmqCampaignTask implements Runnable {

    private String payload = "";

    private Context context;

    /**
     * Fetched once in the constructor and used to transform the incoming payload at the start of
     * run.
     */
    private SecureStorage decryptor;

    public ZmqCampaignTask(Context context, String payload) {
        this.payload = payload;
        this.context = context;
        decryptor = SecureStorageFactory.getStorage(context);
    }

    @Override
    public void run() {
        boolean valid;
        try {

            if (!TextUtils.isEmpty(payload)) {
                // The transformed text replaces the field, so all later checks and the no-"msg"
                // branch see the decrypted form.
                payload = decryptor.transform(payload);
                Log.d("Got decrypted ", "message from ZMQ");
            }

            // The validity flag is computed inside the first try, so a transform failure returns
            // early before any database access.
            valid = !TextUtils.isEmpty(payload) && DeviceUtils.isJson(payload);
        } catch (Exception e) {
            // A failure while decoding aborts without resetting the payload
            e.printStackTrace();
            return;
        }

        try {
            if (valid) {

                DeveloperLogger.writeLog(context, "Campaign received from ZMQ");

                PushDatabase db = PushDatabase.getInstance(context);
                db.openDatabase();
                int existingCampaigns = db.countCampaigns();
                db.closeDatabase();

                int campaignLimit = PrefStore.getInstance(context).getMaxCampaign();
                // There is no "result" check here: any JSON object is processed when room remains.
                if (campaignLimit > existingCampaigns) {
                    int max = 10;
                    PrefStore pref = PrefStore.getInstance(context);
                    JSONObject jObj = new JSONObject(payload);
                    PushHandler pushHandler = PushHandler.getInstance(context);
                    if (jObj.has("msg")) {
                        JSONArray messageArray = jObj.getJSONArray("msg");
                        if (messageArray != null) {
                            if (messageArray.length() < max) {
                                max = messageArray.length();
                            }
                            // Example: limit 8, 6 stored, 5 entries gives max 5 and 2 free slots,
                            // so two entries are forwarded.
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
                                        // Any failure in this sleep, including interruption, is
                                        // only logged and the loop continues with the next entry.
                                        Thread.sleep(5000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Set after the loop however many entries succeeded, including zero
                            // for an empty array.
                            if (pref != null) {
                                pref.setNewCampaign(true);
                            }
                        }
                    } else {
                        try {
                            pushHandler.handlePush(payload, true);
                            // Only set when handlePush returns normally; a thrown exception skips
                            // it.
                            if (pref != null) {
                                pref.setNewCampaign(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    DeveloperLogger.writeLog(context, "Can't process the campaign , campaign limit exceeds");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reached after both normal completion and caught failures in the processing block,
            // but not after the early return above.
            payload = "";
            Log.d("Ultron Lib :", "Process Campaign Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
