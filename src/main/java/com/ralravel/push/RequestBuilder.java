package com.ralravel.push;

import android.content.Context;
import android.os.Build;

import com.ralravel.database.PushDatabase;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PointPrefs;
import com.ralravel.util.PrefStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSON payloads of the SDK's requests, and the answers given when a request may not be sent
 */
public class RequestBuilder {

    private static JSONObject base(Context context) throws Exception {
        PrefStore store = PrefStore.getInstance(context);
        JSONObject json = new JSONObject();
        json.put("zid", store.getZid());
        json.put("pkg", context.getPackageName());
        json.put("ver", DeviceUtils.getAppVersionName(context));
        json.put("sdk", store.getSdkVersion());
        json.put("lang", store.getCurrentLang());
        return json;
    }

    private static String build(Context context, String... pairs) {
        try {
            JSONObject json = base(context);
            for (int i = 0; i + 1 < pairs.length; i += 2)
                json.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String answer(int status, String message) {
        try {
            return new JSONObject().put("result", false).put("status", status).put("msg", message).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String campaignIds(Context context) {
        JSONArray ids = new JSONArray();
        PushDatabase database = PushDatabase.getInstance(context);
        database.openDatabase();
        database.appendCampaignIds(ids);
        database.closeDatabase();
        return ids.toString();
    }

    public static String buildRegisterJson(Context context) {
        PrefStore store = PrefStore.getInstance(context);
        String imsi = DeviceUtils.getSubscriberId(context);
        store.setImsi(imsi); // the SIM the server knows, which ObservedSimChanged compares with
        return build(context, "gcm", store.getAppGcmId(), "ad_id", store.getAdId(), "model", Build.MODEL,
                "os", String.valueOf(Build.VERSION.SDK_INT), "imsi", imsi, "opt", store.isNotifEnabled() ? "1" : "0");
    }

    public static String buildRegisterUpdateJson(Context context) {
        return build(context, "op", "upgrade");
    }

    public static String buildRegisterUpdateJsonEmpty(Context context) {
        return answer(2, "Not registered");
    }

    public static String buildGcmUpdateJson(Context context) {
        return build(context, "gcm", PrefStore.getInstance(context).getAppGcmId());
    }

    public static String buildGcmFetchJson(Context context, String id) {
        return build(context, "cid", id);
    }

    public static String buildPinUpdateJson(Context context, String pin) {
        return build(context, "pin", pin);
    }

    public static String buildCustomJson(Context context, String key, String data) {
        return build(context, "key", key, "data", data);
    }

    public static String buildConfigJson(Context context) {
        return build(context, "config", PrefStore.getInstance(context).getConfigVersion());
    }

    public static String buildPermissionJson(Context context) {
        return build(context, "phone", String.valueOf(com.zenberix.PermissionChecks.hasPhoneStatePermission(context)),
                "storage", String.valueOf(com.zenberix.PermissionChecks.hasStoragePermission(context)),
                "location", String.valueOf(com.zenberix.PermissionChecks.hasLocationPermission(context)),
                "overlay", String.valueOf(com.zenberix.PermissionChecks.hasOverlayPermission(context)));
    }

    public static String buildSyncJson(Context context) {
        return build(context, "cids", campaignIds(context));
    }

    public static String buildFetchCampaignJson(Context context) {
        return build(context, "cids", campaignIds(context));
    }

    public static String buildZmqSyncJson(Context context) {
        return build(context, "cids", campaignIds(context));
    }

    public static String buildCampaignListJson(Context context) {
        return build(context);
    }

    public static String buildCampaignByIdJson(String campaignId) {
        try {
            return new JSONObject().put("cid", campaignId).toString();
        } catch (Exception e) {
            return "";
        }
    }

    // op "1" opts in, "0" opts out
    public static String buildCampaignActionJson(Context context, String op) {
        return build(context, "op", op);
    }

    public static String buildMyStatusJson(Context context) {
        return build(context);
    }

    public static String buildTypedJson(Context context, String type) {
        return build(context, "type", type);
    }

    public static String buildCustomEventJson(Context context, String type, String data) {
        return build(context, "type", type, "data", data);
    }

    public static String buildClickJson(Context context, String pointId, String campaignId) {
        return build(context, "poi", pointId, "cid", campaignId);
    }

    public static String buildImmediateReportJson(Context context, String campaignId, String event) {
        return build(context, "cid", campaignId, "ev", event, "ts", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public static String buildAppDurationJson(Context context) {
        return build(context, "duration", String.valueOf(PrefStore.getInstance(context).getRunningTime()));
    }

    public static String buildVersionJson(Context context) {
        return build(context, "config", PrefStore.getInstance(context).getConfigVersion());
    }

    public static String buildCampaignIdJson(Context context, String campaignId) {
        return build(context, "cid", campaignId);
    }

    public static String buildAllDayLogJson(Context context) {
        return build(context, "day", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public static String buildLogRequestJson(Context context, Object extra) {
        try {
            JSONObject json = base(context);
            json.put("logs", extra == null ? new JSONArray() : new JSONArray(extra.toString()));
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String buildZmqLogJson(Context context, Object extra) {
        return build(context, "logs", extra == null ? "" : extra.toString());
    }

    public static String buildUpdateTokenJson(Context context, PointPrefs prefs) {
        return build(context, "token", prefs.getToken());
    }

    public static String buildPullDisabledJson(Context context) {
        return answer(3, "Pull is not available now");
    }

    public static String buildServiceDisabledJson(Context context) {
        return answer(3, "Service is disabled");
    }

    public static String buildOverlayErrorJson(Context context) {
        return answer(3, "Overlay permission not granted");
    }

    public static String buildGetCampaignDisabledJson(Context context) {
        return answer(3, "Campaign is not available now");
    }

    public static String buildCampaignListDisabledJson(Context context) {
        return answer(3, "Campaign list is not available now");
    }
}
