/*
 * Receives coordinates as "lat" and "longitude" string extras, as sent by LocationTracker, and
 * compares them with the POIs stored in LogDatabase. The first POI whose range covers the point is
 * sent to the server through ApiRequest with the POI request type, posted on the main thread and
 * only when a network is available. A response whose "result" is not false is tagged with "poi"
 * and the POI's row id and handed to PushHandler as a push payload.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralravel.database.LogDatabase;
import com.ralravel.interfaces.ApiRequestType;
import com.ralravel.interfaces.StringListener;
import com.ralravel.model.LogPoi;
import com.ralravel.push.PushHandler;
import com.ralravel.util.ApiRequest;
import com.ralravel.util.CampaignLog;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.NetworkUtils;
import com.ralravel.util.PrefStore;

import java.util.ArrayList;

import org.json.JSONObject;

public class LocationService extends IntentService {

    public LocationService() {
        super("LocationService");
    }

    /**
     * Each string is parsed with Double.valueOf, so a null or non-numeric coordinate throws. In
     * findNearbyPoi that exception reaches the outer catch and abandons the whole scan. distanceTo
     * returns metres.
     */
    private static float distanceBetween(String lat1, String lng1, String lat2, String lng2) {
        Location loc1 = new Location("");

        loc1.setLatitude(Double.valueOf(lat1));
        loc1.setLongitude(Double.valueOf(lng1));

        Location loc2 = new Location("");
        loc2.setLatitude(Double.valueOf(lat2));
        loc2.setLongitude(Double.valueOf(lng2));

        return loc1.distanceTo(loc2);
    }

    public static void sendPoiData(final Context context, final LogPoi logPoi) {

        try {
            String eventUrl = PrefStore.getInstance(context).getEventUrl();
            if (context != null) {
                if (!TextUtils.isEmpty(eventUrl)) {
                    ApiRequest.create(context).setUrlAndData(logPoi.getPointId(), logPoi.getCampaignId())
                            .send(ApiRequestType.POI, new StringListener() {
                                @Override
                                public void onMessage(String message) {
                                    try {
                                        if (!TextUtils.isEmpty(message)) {
                                            JSONObject jsonObject = new JSONObject(message);

                                            // A missing "result" key is handled the same as true.
                                            // For example, {"result":false} is only logged, while
                                            // {"id":5} goes on to PushHandler.
                                            if (jsonObject.has("result") && !jsonObject.getBoolean("result")) {
                                                DeveloperLogger.writeLog(context, "No campaign exist :");
                                            } else {
                                                jsonObject.put("poi", true);
                                                jsonObject.put("row_id", logPoi.getRowId());
                                                PushHandler.getInstance(context).handlePush(jsonObject.toString(), false);
                                            }


                                            CampaignLog.log("Log Service Poi Success");
                                            DeveloperLogger.writeLog(context, "Poi sent success :");
                                        } else {
                                            CampaignLog.log("Log Service Poi response is empty");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A failure reported through onValue is only logged, and the POI
                                // is not retried here.
                                @Override
                                public void onValue(String value) {
                                    CampaignLog.log("Log Service Poi Failure");
                                }
                            });
                } else {
                    CampaignLog.log("Poi url is empty");
                }
            } else {
                CampaignLog.log("Poi Context is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void findNearbyPoi(Context context, String latitude, String longitude) {

        // The database is opened before the try, so the finally block closes it on every path,
        // including the early return when getPois yields null.
        LogDatabase database = LogDatabase.getInstance(context);
        database.openDatabase();

        try {
            DeveloperLogger.writeLog(context, "POI Read lat :" + latitude + " and longitude :" + longitude);

            ArrayList<LogPoi> logPoisData = database.getPois();
            if (logPoisData == null) {
                return ;
            }

            LogPoi requestId = null;
            // With an empty coordinate, no POI is checked and nothing is sent.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {

                for (int i = 0; i < logPoisData.size(); i++) {
                    LogPoi logPoi = logPoisData.get(i);

                    int metre = (int) distanceBetween(latitude, longitude, logPoi.getLatitude(), logPoi.getLongitude());
                    CampaignLog.log("Range" + String.valueOf(metre));
                    CampaignLog.log("POI Range" + logPoi.getRange());
                    // The distance is truncated to whole metres and the range is parsed as an int.
                    // For example, 149.8 m becomes 149, which matches a range of "150". The loop
                    // stops at the first match, so the order from getPois decides between
                    // overlapping POIs.
                    if (metre <= Integer.valueOf(logPoi.getRange())) {
                        CampaignLog.log("Comes in range" + logPoi.getRange());
                        DeveloperLogger.writeLog(context, "Comes in range" + logPoi.getRange());
                        requestId = logPoi;
                        break;
                    }
                }
                // This line is logged whether or not a POI matched.
                CampaignLog.log("Poi request id doesn't matched");

                if (requestId != null) {
                    final LogPoi finalRequestId = requestId;
                    // The send is deferred to the main looper, so the database is already closed
                    // by the time it runs. The network check is made when the Runnable executes,
                    // not when the match is found.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    LocationService.sendPoiData(context, finalRequestId);
                                    DeveloperLogger.writeLog(context, "POI Matched and Point ID is :" +
                                            finalRequestId.getPointId() + " And POI Matched and Campaign ID is :" +
                                            finalRequestId.getCampaignId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            try {
                CampaignLog.log("POI " + latitude + " : " + longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            database.closeDatabase();

        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        try {
            CampaignLog.log("LocationService Started");

            String lat = "";
            String lng = "";

            if (intent != null) {
                lat = intent.getStringExtra("lat");
                // These keys must match the extras LocationTracker puts. Missing extras arrive as
                // null and are then skipped by the emptiness check in findNearbyPoi.
                lng = intent.getStringExtra("longitude");
            }
            findNearbyPoi(getApplicationContext(), lat, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
