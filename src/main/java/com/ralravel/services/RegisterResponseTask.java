/*
 * Turns the server's registration or configuration JSON into stored settings, then starts
 * follow-up work. run checks its stored context and response and passes them to
 * processRegisterResponse, which acts only when the JSON has result true. Each field it finds is
 * copied into PrefStore, PointPrefs, ReportPrefs, SecureStorage or PushDatabase, and it may
 * trigger a GCM update, a silent re-registration, a file download and a permission report. The
 * static helpers updateGcm, reportPermissions and fetchGcm each send a single ApiRequest, and each
 * sends nothing unless a zid is already stored.
 */
package com.ralravel.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvira.SecureStorage;
import com.garvira.SecureStorageFactory;
import com.ralravel.interfaces.ApiRequestType;
import com.ralravel.interfaces.PostCallback;
import com.ralravel.interfaces.StringListener;
import com.ralravel.receiver.PriorityReceiver;
import com.ralravel.util.ApiRequest;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PointPrefs;
import com.ralravel.util.PrefStore;
import com.ralravel.util.ReportPrefs;
import com.ralravel.util.AppSessionManager;
import com.ralravel.database.PushDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterResponseTask implements Runnable {

    private Context context;
    private String response;

    public RegisterResponseTask(Context context, String response) {
        this.context = context;
        this.response = response;
    }


    /**
     * Sends one REPORT_PERMISSION request when a zid is stored; the zid check is repeated inside
     * the outer one. The outcome is only printed, with onValue printing a failure and onMessage a
     * success. Nothing is retried or stored.
     */
    public static void reportPermissions(final Context context) {
        try {
            PrefStore prefStore = PrefStore.getInstance(context);
            if (!TextUtils.isEmpty(prefStore.getZid())) {
                try {
                    if (!TextUtils.isEmpty(prefStore.getZid())) {
                        ApiRequest.create(context).send(ApiRequestType.REPORT_PERMISSION, new StringListener() {
                            @Override
                            public void onValue(String string) {
                                try {
                                    System.out.println("Send permission report failed");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onMessage(String result) {
                                try {
                                    System.out.println("Send permission report success");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends GCM_UPDATE only when four conditions hold: a zid is stored, the update is not yet
     * marked done, an HTTP URL is stored and an app GCM id is stored. If any fails, no request is
     * made and the callback is never called. Once a response with result true arrives the done
     * flag is set, so later calls do nothing.
     */
    public static void updateGcm(final Context context, final PostCallback callback) {
        PrefStore prefStore = PrefStore.getInstance(context);
        if (!TextUtils.isEmpty(prefStore.getZid()) && !prefStore.isGcmUpdate() && !TextUtils.isEmpty(prefStore.getHttpUrl()) && !TextUtils.isEmpty(prefStore.getAppGcmId())) {
            ApiRequest.create(context).send(ApiRequestType.GCM_UPDATE, new StringListener() {
                @Override
                public void onValue(String string) {
                    System.out.println("Gcm Update Failure");
                    // The callback may be null; StartUp and processRegisterResponse both pass
                    // null.
                    if (callback != null) {
                        callback.onFail("Please check your internet connection and try again later");
                    }
                }

                @Override
                public void onMessage(String result) {
                    System.out.println("Gcm Update Success");
                    try {
                        // The response decides the callback. For example, {"result":true} sets the
                        // flag and calls onSuccess, {"result":false} calls onFail with the raw
                        // body, and valid JSON without "result" or a non-JSON body gets onFail("No
                        // description"). If parsing throws, the exception is printed and the
                        // callback receives nothing.
                        if (!TextUtils.isEmpty(result) && DeviceUtils.isJson(result)) {
                            JSONObject resJson = new JSONObject(result);
                            if (resJson.has("result")) {
                                if (resJson.getBoolean("result")) {
                                    PrefStore.getInstance(context).setGcmUpdate(true);
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(result);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail("No description");
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail("No description");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Sends GCM_FETCH to the caller's URL instead of the default one, and only when a zid is
     * stored. A non-empty JSON reply is passed to ProcessFCM.enqueue; anything else is only
     * printed.
     */
    public static void fetchGcm(final Context context, String gcmFetchUrl) {
        try {
            String zid = PrefStore.getInstance(context).getZid();
            if (!TextUtils.isEmpty(zid)) {
                ApiRequest.create(context).setUrl(gcmFetchUrl).send(ApiRequestType.GCM_FETCH, new StringListener() {
                    @Override
                    public void onValue(String string) {
                        System.out.println("GCM Failure");
                    }

                    @Override
                    public void onMessage(String result) {
                        try {
                            if (!TextUtils.isEmpty(result) && DeviceUtils.isJson(result)) {
                                ProcessFCM.enqueue(context, result);
                            } else {
                                System.out.println("Message getting empty or null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-JSON response is logged as invalid. A missing "result" makes getBoolean throw into the
     * outer catch, and result false does nothing. With result true, each known key is applied in
     * the order written. Everything shares one try, so a value of the wrong type (for example a
     * non-numeric "sync_time") aborts every later key, the onRegistered call and the last-ping
     * update. The only exceptions are the two nested try blocks further down.
     */
    private void processRegisterResponse(Context context, String response) {
        System.out.println("register Response received");
        PrefStore prefStore = PrefStore.getInstance(context);
        ReportPrefs reportPrefs = new ReportPrefs(context);
        SecureStorage secureStore = SecureStorageFactory.getStorage(context);
        PointPrefs pointPrefs = PointPrefs.getInstance(context);
        try {
            if (DeviceUtils.isJson(response)) {
                JSONObject json = new JSONObject(response);
                if (json.getBoolean("result")) {
                    // Records the running version name, which StartUp.checkAppVersion compares
                    // against to detect an upgrade. Any successful response therefore ends a
                    // pending upgrade check.
                    prefStore.setAppVersion(DeviceUtils.getAppVersionName(context));
                    // The zid is read before this response overwrites it, so isNewRegister means
                    // no zid had been stored before this response.
                    String zid = prefStore.getZid();
                    boolean isNewRegister = false;
                    if (TextUtils.isEmpty(zid)) {
                        // First registration sets the reconnect time 15 × 60 × 1000 = 900000 ms
                        // (15 minutes) after now.
                        prefStore.setZmqReconnectTime(System.currentTimeMillis() + (15 * 60 * 1000));
                        isNewRegister = true;
                    } else {
                        DeveloperLogger.writeLog(context, "Received config response");
                    }
                    // If "zid" is absent, the stored zid is left alone. If it is present but
                    // empty, the stored zid is cleared and registration is retried silently.
                    if (json.has("zid")) {
                        final String zid1 = json.getString("zid");
                        if (!TextUtils.isEmpty(zid1)) {
                            prefStore.setZid(zid1);
                            try {
                                // The GCM update is posted to the main looper rather than run on
                                // this worker thread. isGcmUpdate is checked again when the
                                // runnable actually runs.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!prefStore.isGcmUpdate()) {
                                            updateGcm(context, null);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            prefStore.clearZid();
                            ApiRequest.registerSilently(context);
                        }

                    }
                    if (json.has("uid")) {
                        prefStore.setDeviceUid(json.getString("uid"));
                    }
                    if (json.has("register_url")) {
                        // URL-like values have every literal backslash removed before they are
                        // stored, so "a\b" becomes "ab". Text values such as close_btn and
                        // info_txt, and numeric values, are stored as received.
                        prefStore.setHttpUrl(json.getString("register_url").replace("\\", ""));
                    }
                    if (json.has("zmq_fb_url")) {
                        prefStore.setZmqFallback(json.getString("zmq_fb_url").replace("\\", ""));
                    }
                    if (json.has("opt_enable")) {
                        // An empty value is still stored, which replaces any earlier sub-page URL.
                        // A non-empty value is first rewritten by buildDensityPath and then queued
                        // for DownloadRawFile. The download starts only while notifications are
                        // enabled, but the URL is stored either way.
                        String optUrl = json.getString("opt_enable").replace("\\", "");
                        if (!TextUtils.isEmpty(optUrl)) {
                            optUrl = DeviceUtils.buildDensityPath(context, optUrl);
                        }
                        prefStore.setSubPageUrl(optUrl);

                        try {
                            if (!TextUtils.isEmpty(optUrl)) {
                                Intent optPageIntent = new Intent(context, DownloadRawFile.class);
                                optPageIntent.putExtra("url", optUrl);
                                optPageIntent.putExtra("path", DownloadRawFile.getImageFilePath(context, optUrl));
                                if (prefStore.isNotifEnabled()) {
                                    context.startService(optPageIntent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("offline_url")) {
                        prefStore.setPushSync(json.getString("offline_url").replace("\\", ""));
                    }

                    if (json.has("point_url")) {
                        pointPrefs.setPointUrl(json.getString("point_url").replace("\\", ""));
                        // The point API is marked supported whenever point_url is present; nothing
                        // in this method ever marks it unsupported.
                        pointPrefs.setPointApiSupported(true);
                    }
                    if (json.has("token_update")) {
                        pointPrefs.setPointUpdateUrl(json.getString("token_update").replace("\\", ""));
                    }

                    if (json.has("close_btn")) {
                        prefStore.setBtnTxt(json.getString("close_btn"));
                    }

                    if (json.has("info_txt")) {
                        prefStore.setInfoTxt(json.getString("info_txt"));
                    }

                    if (json.has("cont_mgr")) {
                        prefStore.setWallpaperUrl(json.getString("cont_mgr").replace("\\", ""));
                    }

                    if (json.has("config_url")) {
                        prefStore.setConfigFetch(json.getString("config_url").replace("\\", ""));
                    }
                    if (json.has("sync_time")) {
                        prefStore.setSyncTime(json.getInt("sync_time"));
                    }
                    if (json.has("gcm_url")) {
                        prefStore.setGcmUrl(json.getString("gcm_url").replace("\\", ""));
                    }
                    if (json.has("rep_url")) {
                        prefStore.setReportUrl(json.getString("rep_url").replace("\\", ""));
                    }
                    if (json.has("sys_rep_url")) {
                        prefStore.setSysReportUrl(json.getString("sys_rep_url").replace("\\", ""));
                    }
                    if (json.has("ad_url")) {
                        prefStore.setAdServerUrl(json.getString("ad_url").replace("\\", ""));
                    }
                    if (json.has("info_url")) {
                        prefStore.setInfoPageUrl(json.getString("info_url").replace("\\", ""));
                    }
                    if (json.has("i_rep_url")) {
                        prefStore.setImmediateUrl(json.getString("i_rep_url").replace("\\", ""));
                    }
                    if (json.has("k_url")) {
                        prefStore.setFetchKeyUrl(json.getString("k_url").replace("\\", ""));
                    }
                    if (json.has("c_end")) {
                        prefStore.setTodayCampaignEnds(json.getLong("c_end"));
                    }
                    if (json.has("adu_url")) {
                        prefStore.setAppDuUrl(json.getString("adu_url").replace("\\", ""));
                    }
                    if (json.has("json_ver")) {
                        prefStore.setJsonVersion(json.getString("json_ver"));
                    }
                    if (json.has("config_v")) {
                        prefStore.setConfigVersion(json.getString("config_v"));
                    }
                    if (json.has("dc_url")) {
                        prefStore.setCheckToDisplayUrl(json.getString("dc_url").replace("\\", ""));
                    }
                    if (json.has("launcher")) {
                        prefStore.setLaunchers(json.getJSONObject("launcher").toString());
                    }
                    if (json.has("fsize")) {
                        prefStore.setFileSizeApi(json.getString("fsize").replace("\\", ""));
                    }
                    if (json.has("opt_url")) {
                        prefStore.setOptUrl(json.getString("opt_url").replace("\\", ""));
                    }
                    if (json.has("server_key")) {
                        // The server key goes to SecureStorage instead of PrefStore.
                        secureStore.setServerKey(json.getString("server_key"));
                    }
                    if (json.has("m_rc")) {
                        // getInt and getLong throw JSONException when the value cannot be read as
                        // a number. Here that ends the whole method through the outer catch.
                        reportPrefs.setRowCount(json.getInt("m_rc"));
                    }
                    if (json.has("max_c")) {
                        prefStore.setMaxCampaign(json.getInt("max_c"));
                    }
                    if (json.has("max_sync")) {
                        prefStore.setMaxCampaignSyncInapp(json.getInt("max_sync"));
                    }
                    if (json.has("min_gap")) {
                        prefStore.setMinGapPTime(json.getLong("min_gap"));
                    }
                    if (json.has("dis_gap")) {
                        prefStore.setMinWaitForDisplayTime(json.getLong("dis_gap"));
                    }
                    if (json.has("min_idle")) {
                        prefStore.setMinIdleTime(json.getLong("min_idle"));
                    }
                    if (json.has("chk_url")) {
                        prefStore.setConnectionCheckUrl(json.getString("chk_url").replace("\\", ""));
                    }
                    if (json.has("ping_url")) {
                        prefStore.setPingActiveUrl(json.getString("ping_url").replace("\\", ""));
                    }
                    if (json.has("pull_url")) {
                        prefStore.setPullCampaignUrl(json.getString("pull_url").replace("\\", ""));
                    }
                    if (json.has("pcmp_url")) {
                        prefStore.setPcmpUrl(json.getString("pcmp_url").replace("\\", ""));
                    }
                    if (json.has("getcamp")) {
                        prefStore.setGetCampaignByIdUrl(json.getString("getcamp").replace("\\", ""));
                    }
                    if (json.has("block_time")) {
                        prefStore.setZmqServerBlockTime(json.getLong("block_time"));
                    }
                    if (json.has("hb_time")) {
                        prefStore.setZmqServerCheckTime(json.getLong("hb_time"));
                    }
                    // A failure among s_key, f_start or f_sleep skips the rest of this block,
                    // including the inner one. A failure in the inner block skips only the fields
                    // after it. Either way, processing goes on with "con".
                    try {
                        if (json.has("s_key")) {
                            prefStore.setSecretKey(json.getString("s_key"));
                        }
                        if (json.has("f_start")) {
                            prefStore.setForceStartTime(json.getInt("f_start"));
                        }
                        if (json.has("f_sleep")) {
                            prefStore.setForceSleepTime(json.getInt("f_sleep"));
                        }
                        try {
                            if (json.has("hb_count")) {
                                prefStore.setHbCount(json.getInt("hb_count"));
                            }
                            if (json.has("zmq_interval")) {
                                prefStore.setNextZmqCount(json.getInt("zmq_interval"));
                            }
                            if (json.has("perm_url")) {
                                prefStore.setReportPermissionUrl(json.getString("perm_url").replace("\\", ""));
                            }
                            if (json.has("p_delay")) {
                                prefStore.setPushDelay(json.getLong("p_delay"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // campType defaults to 5 when "con" is absent; otherwise it is the con value
                    // itself. con 1 enables GCM push and opts out of PushService, and any other
                    // value (for example 0) disables it and opts in. PriorityReceiver.onPushData
                    // then receives the whole JSON and that type in every case.
                    int campType = 5;
                    if (json.has("con")) {
                        int gcm = json.getInt("con");
                        campType = gcm;
                        if (gcm == 1) {
                            prefStore.setGcmPush(true);
                            PushService.optOut(context);
                        } else {
                            prefStore.setGcmPush(false);
                            PushService.optIn(context);
                        }
                    }

                    PriorityReceiver.onPushData(context, json, campType);

                    if (json.has("sync_on")) {
                        int gcm = json.getInt("sync_on");
                        // Only the integer 1 counts as on; any other integer stores false. logs_on
                        // below follows the same rule.
                        if (gcm == 1) {
                            prefStore.setSyncOn(true);
                        } else {
                            prefStore.setSyncOn(false);
                        }
                    }
                    if (json.has("zmq_rep_url")) {
                        prefStore.setZmqReportUrl(json.getString("zmq_rep_url").replace("\\", ""));
                    }


                    if (json.has("logs_on")) {
                        int logEnable = json.getInt("logs_on");
                        if (logEnable == 1) {
                            prefStore.setLogOn(true);
                        } else {
                            prefStore.setLogOn(false);
                        }
                    }


                    if (json.has("ser_url")) {
                        PushDatabase pushDatabase = PushDatabase.getInstance(context);
                        pushDatabase.openDatabase();
                        JSONArray jsonArray = json.getJSONArray("ser_url");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String tcp = jsonArray.getString(i);
                            String serverAdd = "tcp://" + tcp;
                            String httpAddress = "";
                            try {
                                // The HTTP sync endpoint listens 10 ports above the TCP one
                                if (!TextUtils.isEmpty(tcp)) {
                                    String[] tcpDemo = tcp.split(":");
                                    int port = Integer.valueOf(tcpDemo[1]);
                                    port = port + 10;
                                    httpAddress = "http://" + tcpDemo[0] + ":" + String.valueOf(port) + "/SYNC";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            pushDatabase.saveServerSettings(serverAdd, httpAddress);
                        }
                        pushDatabase.closeDatabase();
                    }
                    if (json.has("RT")) {
                        prefStore.setImmediateOn(json.getBoolean("RT"));
                    }
                    if (json.has("lang")) {
                        PushDatabase pushDatabase = PushDatabase.getInstance(context);
                        pushDatabase.openDatabase();
                        // Stored with the current time in whole seconds (milliseconds / 1000) next
                        // to the language JSON text.
                        pushDatabase.insertLang(json.getJSONObject("lang").toString(), String.valueOf(System.currentTimeMillis() / 1000));
                        pushDatabase.closeDatabase();
                    }
                    // Runs only on a first registration, and after every setting above has been
                    // stored.
                    if (isNewRegister) {
                        DeveloperLogger.writeLog(context, "Received registered response");
                        AppSessionManager.ensureKeyPair(context).onRegistered();
                    }
                    // The check is against the stored permission URL, which may come from an
                    // earlier response. Every successful response therefore sends a report once
                    // any URL has been stored.
                    if (!TextUtils.isEmpty(prefStore.getReportPermissionUrl())) {
                        reportPermissions(context);
                    }
                    // Reached only when every step above finished without an exception escaping to
                    // the outer catch.
                    prefStore.setLastGcmPing(System.currentTimeMillis());
                }
            } else {
                DeveloperLogger.writeLog(context, "Invalid registered response");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        if (context != null && !TextUtils.isEmpty(response)) {
            processRegisterResponse(context, response);
        }
    }
}
