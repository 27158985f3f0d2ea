/*
 * Forwards an HTTP campaign response to PushHandler without any campaign-limit or database check.
 * A true "result" with a "msg" array hands over at most the first ten entries, a true "result"
 * without "msg" hands over the whole object, and a false "result" does nothing. Entries are
 * processed one after another with a ten second pause after each.
 */
package com.ralravel.services;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.push.PushHandler;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpCampaignTask implements Runnable {

    /**
     * Reset to empty after run, so running the instance again does nothing.
     */
    private String payload = "";

    private Context context;

    public HttpCampaignTask(Context context, String payload) {
        this.payload = payload;
        this.context = context;
    }

    @Override
    public void run() {


        if (!TextUtils.isEmpty(payload) && DeviceUtils.isJson(payload)) {
            try {
                DeveloperLogger.writeLog(context, "Campaign received from HTTP");
                JSONObject jObj = new JSONObject(payload);
                // A missing "result" throws and is caught below, so nothing is forwarded.
                boolean success = jObj.getBoolean("result");
                if (success) {
                    PushHandler pushHandler = PushHandler.getInstance(context);
                    if (jObj.has("msg")) {
                        int max = 10;
                        JSONArray messageArray = jObj.getJSONArray("msg");
                        if (messageArray != null) {
                            if (messageArray.length() < max) {
                                // Example: a 3 entry array gives max 3, while a 25 entry array is
                                // cut to the first 10.
                                max = messageArray.length();
                            }
                            for (int i = 0; i < max; i++) {
                                try {
                                    JSONObject campObj = messageArray.getJSONObject(i);
                                    // The first entry is passed with true, the rest with false.
                                    if(i == 0){pushHandler.handlePush(campObj.toString(),true);}else{pushHandler.handlePush(campObj.toString(),false);}

                                    try {
                                        Thread.sleep(10000);
                                    } catch (InterruptedException e) {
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
                            // The parsed object is serialized again rather than passing the raw
                            // string, so the formatting may differ from the received text.
                            pushHandler.handlePush(jObj.toString(),true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        payload = "";
        Log.d("Ultron Lib :", "Process Sync Done");
    }
}
