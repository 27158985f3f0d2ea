/*
 * Static helpers for a push-campaign client. They match short campaign type codes, read and write
 * campaign, shortcut, queue, cache, language and POI rows through PushDatabase and LogDatabase,
 * record campaign events, and set alarms. Each database helper gets the instance from getInstance,
 * opens it, does its work and closes it, all inside a try, so a failure gives the caller null,
 * false, an empty string or no effect. Incoming campaign JSON goes either through queueCampaign,
 * which uses computeDisplayTimes to pick download and display times, stores a queue row and sets
 * alarms, or through queuePushCampaign into the cache table. Events go through logCampaignEvent,
 * which reports them at once or saves them for a batch; an action event also starts a thread that
 * uploads the saved batch.
 */
package com.ralravel.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.database.LogDatabase;
import com.ralravel.database.PushDatabase;
import com.ralravel.interfaces.ApiRequestType;
import com.ralravel.interfaces.StringListener;
import com.ralravel.model.ClientConfig;
import com.ralravel.model.JsonPacket;
import com.ralravel.model.PushMessage;
import com.ralravel.model.TimeWindow;

import java.io.File;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignUtils {

    /**
     * Event codes are strings, not ints, because logCampaignEvent switches on its String type
     * argument and the same string is passed on to the report and save calls; a new code that is
     * not listed in either switch there falls into the default branch and gets an action
     * timestamp.
     */
    private static final String EVENT_RECEIVED = "1";
    private static final String EVENT_VIEWED = "2";
    private static final String EVENT_CROSS_TOP = "3";
    private static final String EVENT_CROSS_BOTTOM = "4";
    private static final String EVENT_ACTION = "5";
    private static final String EVENT_CANCEL_DOUBLE_CONFIRM = "6";
    private static final String EVENT_FULL_WATCH = "7";
    private static final String EVENT_APK_INSTALLED = "8";
    private static final String EVENT_CROSS_EXPIRED = "9";
    private static final String EVENT_CANCEL_CONFIRM = "10";
    private static final String EVENT_FILE_NOT_FOUND = "11";
    private static final String EVENT_TAG_NOT_FOUND = "12";
    private static final String EVENT_PERMISSION_ISSUE = "13";
    private static final String EVENT_LOW_BATTERY = "14";
    private static final String EVENT_NO_INTERNET = "15";
    private static final String EVENT_CHECK_TO_DISPLAY_FALSE = "16";
    private static final String EVENT_OVERRIDE = "17";

    /**
     * Each type predicate below is an exact, case-sensitive match on a literal, and a null or
     * empty type gives false. So "Launcher" or "launcher " does not match.
     */
    public static boolean isLauncherType(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "launcher");
    }

    public static boolean isConfigType(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "config");
    }

    /**
     * Matches the same literal as isTypeP, so either predicate gives the same answer for any
     * input.
     */
    public static boolean isPausedType(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "p");
    }

    /**
     * Matches the same literal as isTypeS, which buildFilePath and isMediaType treat as the audio
     * type.
     */
    public static boolean isTypeTrack(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "s");

    }

    public static boolean isTypeCancel(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "c");
    }

    public static boolean isRemoveType(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "rem");
    }

    /**
     * Writes one campaign row of id and expiry. storeCampaignArray uses the same insertCampaign
     * call for each array element that has an id.
     */
    public static void storeCampaignPair(Context context, String id, String expiry) {
        try {
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            pushDatabase.insertCampaign(id, expiry);
            pushDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a shortcut row. removeCampaign and getCampaignStatus read or delete rows of the same
     * shortcut store by id.
     */
    public static void storeCampaignTriple(Context context, String id, String icon, String action) {
        try {
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            pushDatabase.insertShortcut(id, icon, action);
            pushDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a filled ClientConfig only when the battery level is at least the message's
     * getExpiry value. It returns null for a null message, for a low battery (after logging
     * EVENT_LOW_BATTERY and setting the upload flag), or for any exception.
     */
    public static ClientConfig buildCampaign(Context context, String zid, PushMessage pushMessage) {
        try {
            if (pushMessage != null) {
                // Passing a null receiver with ACTION_BATTERY_CHANGED registers nothing and
                // returns the sticky battery intent, or null if none is available.
                Intent batteryStatus = context
                        .getApplicationContext()
                        .registerReceiver(
                                null,
                                new IntentFilter(
                                        Intent.ACTION_BATTERY_CHANGED
                                )
                        );
                int minBatteryExpiry = pushMessage.getExpiry();
                // When no battery intent is returned, the level defaults to 15. Example: a
                // required level of 20 then fails and the low-battery branch runs, while a
                // required level of 10 passes.
                int batteryLevel = 15;
                if (batteryStatus != null)
                    batteryLevel = batteryStatus.getIntExtra("level", -1);
                // The campaign is only built when the battery is at or above its required level
                if (batteryLevel >= minBatteryExpiry) {
                    ClientConfig clientConfig = new ClientConfig();
                    clientConfig.setAccessToken(pushMessage.getMessageId());
                    // The host is the download directory followed by the folder from
                    // buildFilePath. For example, an image URL value of "v" with isUrgent true
                    // appends "/Prev/Video" where the separator is "/".
                    clientConfig.setHost(PrefStore.getInstance(context).getDownloadDir() + buildFilePath(pushMessage.getImageUrl(), pushMessage.isUrgent()));
                    clientConfig.setAppId(DeviceUtils.encodeValue(pushMessage.getChannel()));
                    clientConfig.activate();
                    clientConfig.setSessionKey(pushMessage.getSound());
                    clientConfig.setLastActive(pushMessage.getTimestamp());
                    clientConfig.setUserId(pushMessage.getBody());
                    clientConfig.setToken(pushMessage.getChannel());
                    clientConfig.setContext(context.getApplicationContext());
                    clientConfig.setPushToken(pushMessage.getImageUrl());
                    clientConfig.setServerUrl(pushMessage.getLargeIconUrl());
                    clientConfig.setChannelName(pushMessage.getExtraData());
                    return clientConfig;
                } else {
                    // This logs with immediateOn false, so whether the event is sent now or saved
                    // depends on the stored isImmediateOn preference.
                    logCampaignEvent(context, pushMessage.getMessageId(), EVENT_LOW_BATTERY, false);
                    DeviceUtils.setUploadFlag(context, pushMessage.getMessageId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * id, url and count must all be non-empty and context non-null before anything is written;
     * size may be empty or null and is passed through as is.
     */
    public static void storeCampaignDetails(Context context, String id, String url, String count, String size) {
        try {
            if (context != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(count) && !TextUtils.isEmpty(id)) {
                PushDatabase pushDatabase = PushDatabase.getInstance(context);
                pushDatabase.openDatabase();
                pushDatabase.insertFileMaster(id, url, count, size);
                pushDatabase.closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads text for key id from the stored language JSON, in the language from getCurrentLang.
     * Any exception, including a failed database call, gives an empty string.
     */
    public static String getCampaignValue(Context context, String id) {
        try {
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            String nameJson = pushDatabase.getLang();
            String name = getLocalizedText(nameJson, PrefStore.getInstance(context).getCurrentLang(), id);
            pushDatabase.closeDatabase();
            return name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same lookup as getCampaignValue except that the language comes from getCurrentAppLang, so
     * the two can give different text for the same id.
     */
    public static String getCampaignSetting(Context context, String id) {
        try {
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            String nameJson = pushDatabase.getLang();
            String name = getLocalizedText(nameJson, PrefStore.getInstance(context).getCurrentAppLang(), id);
            pushDatabase.closeDatabase();
            return name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The status stays an empty string if any step throws; the exception is dropped without a
     * trace.
     */
    public static String getCampaignStatus(Context context, String id) {
        String status = "";
        try {
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            status = pushDatabase.getShortcutStatus(id);
            pushDatabase.closeDatabase();
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * Deletes the shortcut row for id from the store that storeCampaignTriple writes to.
     */
    public static void removeCampaign(Context context, String id) {
        try {
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            pushDatabase.removeShortcut(id);
            pushDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Events for ids that contain "redeem_" are dropped before anything else runs. A null id
     * throws here, and the outer catch ends the call silently.
     */
    public static void logCampaignEventWithReport(Context context, String id, String type, boolean immediateOn, String data, boolean isPush) {
        try {
            if (id.contains("redeem_")) {
                return;
            }
            PrefStore prefs = PrefStore.getInstance(context);
            DeveloperLogger.writeLog(context, "Log written received event for ID is :" + id);
            // Only the received time is stamped, whatever the type. The viewed and action times
            // are always sent as empty strings from this method.
            String receivedTime = String.valueOf(System.currentTimeMillis() / 1000);

            // The event is saved locally only when both the argument and the stored preference are
            // off; if either is on, it is reported at once. This is the same rule as in
            // logCampaignEvent.
            if (!immediateOn && !prefs.isImmediateOn()) {
                CampaignLogger.saveCampaign(context, prefs.getZid(), id, receivedTime, "", "", type, data, isPush);
            } else {
                DeviceUtils.sendImmediateReport(context, receivedTime, "", "", type, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the event with epoch seconds in the slot its type calls for, then reports it at once
     * or saves it for a later batch. The "redeem_" check runs before the null-context check, so a
     * null id throws into the catch before context is looked at.
     */
    public static void logCampaignEvent(Context context, String id, String type, boolean immediateOn) {
        try {
            if (id.contains("redeem_")) {
                return;
            }
            if (context == null)
                return;
            String receivedTime = "";
            String viewedTime = "";
            String actionTime = "";
            PrefStore prefs = PrefStore.getInstance(context);
            // A null type makes this String switch throw, and the outer catch swallows it.
            // Received and viewed set their own time, while the diagnostic codes (file and tag not
            // found, permission, battery, network, display check, full watch, APK installed) set
            // no time at all.
            switch (type) {
                case EVENT_RECEIVED:
                    DeveloperLogger.writeLog(context, "Log written received event for ID is :" + id);
                    receivedTime = String.valueOf(System.currentTimeMillis() / 1000);
                    break;
                case EVENT_VIEWED:
                    DeveloperLogger.writeLog(context, "Log written viewed event for ID is :" + id);
                    viewedTime = String.valueOf(System.currentTimeMillis() / 1000);
                    break;
                case EVENT_FILE_NOT_FOUND:
                    DeveloperLogger.writeLog(context, "Log written file not found event for ID is :" + id);
                    break;
                case EVENT_TAG_NOT_FOUND:
                    DeveloperLogger.writeLog(context, "Log written tag not found event for ID is :" + id);
                    break;
                case EVENT_PERMISSION_ISSUE:
                    DeveloperLogger.writeLog(context, "Log written permission issue event for ID is :" + id);
                    break;
                case EVENT_LOW_BATTERY:
                    DeveloperLogger.writeLog(context, "Log written battery low event for ID is :" + id);
                    break;
                case EVENT_NO_INTERNET:
                    DeveloperLogger.writeLog(context, "Log written network type not matched event for ID is :" + id);
                    break;
                case EVENT_CHECK_TO_DISPLAY_FALSE:
                    DeveloperLogger.writeLog(context, "Log written check to display false event for ID is :" + id);
                    break;
                case EVENT_FULL_WATCH:
                    DeveloperLogger.writeLog(context, "Log written full watched event for ID is :" + id);
                    break;
                case EVENT_APK_INSTALLED:
                    DeveloperLogger.writeLog(context, "Log written apk installed event for ID is :" + id);
                    break;
                // The inner switch only writes a developer log line. The action timestamp is set
                // before it, so codes that are not listed there are still stamped.
                default:
                    // Every other event type is stamped with the action time
                    actionTime = String.valueOf(System.currentTimeMillis() / 1000);
                    switch (type) {
                        case EVENT_ACTION:
                            DeveloperLogger.writeLog(context, "Log written action event for ID is :" + id);
                            break;
                        case EVENT_CROSS_BOTTOM:
                            DeveloperLogger.writeLog(context, "Log written CROSS_BOTTOM event for ID is :" + id);
                            break;
                        case EVENT_CROSS_TOP:
                            DeveloperLogger.writeLog(context, "Log written CROSS_TOP event for ID is :" + id);
                            break;
                        case EVENT_CANCEL_CONFIRM:
                            DeveloperLogger.writeLog(context, "Log written CANCEL_DC event for ID is :" + id);
                            break;
                        case EVENT_CROSS_EXPIRED:
                            DeveloperLogger.writeLog(context, "Log written CROSS_EXPIRED event for ID is :" + id);
                            break;
                        case EVENT_OVERRIDE:
                            DeveloperLogger.writeLog(context, "Log written OVERRIDE event for ID is :" + id);
                            break;
                        case EVENT_CANCEL_DOUBLE_CONFIRM:
                            DeveloperLogger.writeLog(context, "Log written DOUBLE_CONFIRMATION event for ID is :" + id);
                            break;
                    }
            }

            // Only the timestamp that matches the type is non-empty. For example, EVENT_VIEWED
            // sends "", "<now>", "" as the received, viewed and action times.
            if (immediateOn || prefs.isImmediateOn()) {
                DeviceUtils.sendImmediateReport(context, receivedTime, viewedTime, actionTime, type, id);
            } else {
                CampaignLogger.saveCampaign(context, prefs.getZid(), id, receivedTime, viewedTime, actionTime, type, "", false);
                // After an action event is saved, the pending batch is uploaded on a new thread so
                // the caller is not blocked by the network request.
                if (EVENT_ACTION.equals(type)) {
                    try {
                        final Thread sendReport = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // context is captured from the enclosing parameter, which
                                    // works because the parameter is never reassigned in this
                                    // method.
                                    sendPendingReport(context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        sendReport.setName("Send Report");
                        sendReport.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this deletes the push cache row for id. It does nothing when context is
     * null or id is empty.
     */
    public static void logDebugMessage(Context context, String id) {
        try {
            if (context != null && !TextUtils.isEmpty(id)) {
                PushDatabase pushDatabase = PushDatabase.getInstance(context);
                pushDatabase.openDatabase();
                pushDatabase.removePushCache(id);
                pushDatabase.closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNoneType(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "n");
    }

    /**
     * Builds a batch from the saved campaign events and sends it. It does nothing when the batch
     * or its items are null.
     */
    private static void sendPendingReport(final Context context) {
        try {
            final JsonPacket data = CampaignLogger.buildBatch(context);
            if (data != null && data.getItems() != null) {
                DeveloperLogger.writeLog(context, "Sending immediate report");
                ApiRequest.create(context)
                        .setExtra(data.getItems())
                        .send(ApiRequestType.SEND_CAMPAIGN_LOG,
                                new StringListener() {
                                    @Override
                                    public void onValue(String value) {

                                    }

                                    @Override
                                    public void onMessage(String message) {
                                        // Saved log rows are deleted only from this callback. The
                                        // key is the batch type parsed as an int, and a type that
                                        // is not numeric ends in the catch, so the rows stay in
                                        // place.
                                        try {
                                            LogDatabase logDatabase = LogDatabase.getInstance(context);
                                            logDatabase.openDatabase();
                                            logDatabase.deleteEventRows(Integer.parseInt(data.getType()));
                                            logDatabase.closeDatabase();
                                            DeveloperLogger.writeLog(context, "Campaign log removed");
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


    // Picks the download and display times from the campaign's display time and end time
    private static TimeWindow computeDisplayTimes(final Context context, String delay, String start) {
        // Both times start as the display time, so any early exit or exception below returns
        // (start, start). For example, when start equals the current second, nextInt(0) throws and
        // both times stay at start.
        TimeWindow times = new TimeWindow(start, start);
        try {
            // Times are epoch seconds, so the offsets below are in seconds, for example 1800 is
            // thirty minutes.
            int currentTime = (int) (System.currentTimeMillis() / 1000);
            long startTime = Long.valueOf(start);
            long delayDays = Long.valueOf(delay);
            // When the display time has already passed, new times are picked only if the end time
            // is more than 10800 s (a medium random delay) or more than 7200 s (a short random
            // delay) away. Display is then set 1800 s after download; otherwise both stay at
            // start.
            if (startTime < currentTime) {
                if (delayDays > (currentTime + 10800)) {
                    long downloadTimeSlot = currentTime + RandomIntervals.randomMediumDelay();
                    times.setDownloadTime(String.valueOf(downloadTimeSlot));
                    times.setDisplayTime(String.valueOf(downloadTimeSlot + 1800L));
                    DeveloperLogger.writeLog(context, "Download time fixed at :" + times.getDownloadTime());
                    DeveloperLogger.writeLog(context, "Display time fixed at :" + times.getDisplayTime());
                } else if (delayDays > (currentTime + 7200)) {
                    long downloadTimeSlot = currentTime + RandomIntervals.randomShortDelay();
                    times.setDownloadTime(String.valueOf(downloadTimeSlot));
                    times.setDisplayTime(String.valueOf(downloadTimeSlot + 1800L));
                }
            } else {
                int realStartTime = (int) startTime;
                Random random = new Random();
                // When the display time is in the future, download is a random second in [now,
                // start). Example: now 1000 and start 5000 give a download between 1000 and 4999,
                // with display at 5000. The int casts assume the times fit in an int.
                int notificationRandom = random.nextInt(realStartTime - currentTime) + currentTime;
                times.setDownloadTime(String.valueOf(notificationRandom));
                times.setDisplayTime(start);
                DeveloperLogger.writeLog(context, "Download time fixed at :" + times.getDownloadTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }


    /**
     * Uses the section for lang when lang is non-empty and present, otherwise the "en" section,
     * otherwise "". Example: for {"en":{"t":"Hi"}} with lang "de" and id "t", the result is "Hi".
     * If the chosen section lacks id, getString throws and "" is returned, with no fallback to
     * English.
     */
    private static String getLocalizedText(String jsonString, String lang, String id) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!TextUtils.isEmpty(lang) && jsonObject.has(lang)) {
                return jsonObject.getJSONObject(lang).getString(id);
            } else if (jsonObject.has("en")) {
                return jsonObject.getJSONObject("en").getString(id);
            } else
                return "";
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * change is expected as {"data":[{"name":L,"data":{...}}]}. Each entry replaces the whole
     * section for language L rather than merging keys into it. Example: existing
     * {"en":{"a":"1","b":"2"}} with entry en→{"a":"3"} gives {"en":{"a":"3"}}.
     */
    private static String mergeLanguageData(String existing, String change) {
        try {
            JSONObject mJsonObject = new JSONObject(existing);
            JSONArray mJsonArray = new JSONObject(change).getJSONArray("data");
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                if (mJsonObject.has(jsonObject.getString("name")))
                    mJsonObject.remove(jsonObject.getString("name"));
                mJsonObject.put(jsonObject.getString("name"), jsonObject.getJSONObject("data"));
            }
            System.out.println("Langauge changes :" + mJsonObject.toString());
            return mJsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse error in either input returns existing unchanged, so a bad update never
            // wipes the stored language data.
            return existing;
        }
    }

    /**
     * Parses the campaign JSON, works out display and download times, stores a queue row, and sets
     * alarms. Nothing is stored when the id is empty, and any parse, database or number error ends
     * silently in the catch.
     */
    public static void queueCampaign(final Context context, String jsonString, final int limit, boolean bootOn, int retryLimit, boolean isAction) {
        try {
            JSONObject data = new JSONObject(jsonString);
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            String id = String.valueOf(JsonFields.getId(data));
            // The end time is passed to computeDisplayTimes under the name delay and is also
            // stored in the queue row.
            String delay = JsonFields.getEndTime(data);
            JsonFields.getKeepTime(data);
            String start = JsonFields.getDisplayTime(data);
            TimeWindow times = computeDisplayTimes(context, delay, start);
            if (!TextUtils.isEmpty(id)) {
                pushDatabase.openDatabase();
                pushDatabase.insertCampaignQueue(id, jsonString, times.getDisplayTime(), times.getDownloadTime(), delay, limit, isAction);
                pushDatabase.closeDatabase();
                // Alarms are skipped on boot and when retryLimit is above 5; the queue row is
                // still written in those cases.
                if (!bootOn && retryLimit <= 5) {
                    long campaignStartTime = Long.valueOf(times.getDisplayTime());
                    long downloadTime = Long.valueOf(times.getDownloadTime());
                    // A separate download alarm is set only when the download comes at least 15 minutes before display
                    if (downloadTime < campaignStartTime && (campaignStartTime - downloadTime) >= 900L) {
                        // Alarms fire 60 s after each target time. Example: display 5000 and
                        // download 4000 differ by 1000 s, so with limit 0 alarms are set for id at
                        // 5060 and for id + "1000" at 4060. For id "42", the second key is
                        // "421000".
                        AlarmScheduler.scheduleAlarm(context, id, campaignStartTime + 60L);
                        if (limit == 0) {
                            AlarmScheduler.scheduleAlarm(context, id + "1000", downloadTime + 60L);
                        }
                    } else {
                        AlarmScheduler.scheduleAlarm(context, id, campaignStartTime + 60L);
                    }
                }
                Log.v("Ultron Lib :", "Insert into QUEUE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens both databases once for the whole array and closes them after the loop. A null array
     * does nothing, and an element that is not an object throws out of the loop into the catch.
     */
    public static void storeCampaignArray(Context context, JSONArray detailArray) {
        try {
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            LogDatabase logDatabase = LogDatabase.getInstance(context);

            if (detailArray != null) {
                logDatabase.openDatabase();
                pushDatabase.openDatabase();
                for (int i = 0; i < detailArray.length(); i++) {
                    JSONObject jsonObject = detailArray.getJSONObject(i);
                    // These are declared inside the loop, so an element that lacks a field gets
                    // an empty value.
                    String id = "";
                    String campaignId = "";
                    String pId = "";
                    String cellId = "";
                    String lat = "";
                    String lng = "";
                    String range = "";
                    if (jsonObject.has("id"))
                        id = jsonObject.getString("id");
                    if (jsonObject.has("p_id"))
                        pId = jsonObject.getString("p_id");
                    if (jsonObject.has("camp_id"))
                        campaignId = jsonObject.getString("camp_id");
                    if (jsonObject.has("cell_id"))
                        cellId = jsonObject.getString("cell_id");
                    if (jsonObject.has("lat"))
                        lat = jsonObject.getString("lat");
                    if (jsonObject.has("lng"))
                        lng = jsonObject.getString("lng");
                    // The range value is read from the key "rang", not "range".
                    if (jsonObject.has("rang"))
                        range = jsonObject.getString("rang");
                    String expiry = JsonFields.getEndTime(jsonObject);
                    // A POI row is written for every element, but a campaign row only for elements
                    // that have an id.
                    logDatabase.insertPoi(pId, campaignId, cellId, lat, lng, range, JsonFields.getDisplayTime(jsonObject), expiry);
                    if (!TextUtils.isEmpty(id)) {
                        pushDatabase.insertCampaign(id, expiry);
                    }
                }
                logDatabase.closeDatabase();
                pushDatabase.closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the database returns a non-empty campaign id for id. A null context,
     * an empty id or an exception gives false.
     */
    public static boolean hasCachedCampaign(Context context, String id) {
        try {
            if (context != null && !TextUtils.isEmpty(id)) {
                PushDatabase pushDatabase = PushDatabase.getInstance(context);
                pushDatabase.openDatabase();
                String pushId = pushDatabase.getCampaignId(id);
                pushDatabase.closeDatabase();
                return !TextUtils.isEmpty(pushId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * All push tables are cleared first and then the POI table. Both run in one try, so a failure
     * in the push part also leaves the POIs in place.
     */
    public static void clearUnsubscribedData(Context context) {
        if (context != null) {
            try {

                PushDatabase pushDatabase = PushDatabase.getInstance(context);
                pushDatabase.openDatabase();
                pushDatabase.clearPushCacheTable();
                pushDatabase.clearCampaignQueue();
                pushDatabase.clearShortcuts();
                pushDatabase.clearAppListeners();
                pushDatabase.clearNotifications();
                pushDatabase.closeDatabase();

                LogDatabase logDatabase = LogDatabase.getInstance(context);
                logDatabase.openDatabase();
                logDatabase.clearPois();
                logDatabase.closeDatabase();

                DeveloperLogger.writeLog(context, "Device unSubscribed and campaign data cleaned");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the raw campaign JSON in the push cache with its type, end time, limit and getIdl
     * flag. A JSON parse error ends in the catch before the database is opened.
     */
    public static void queuePushCampaign(final Context context, String json, final int limit) {
        try {
            Log.v("Ultron Lib :", "Insert into PUSH");
            JSONObject campaign = new JSONObject(json);
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            String campaignId = String.valueOf(JsonFields.getId(campaign));
            String campaignType = JsonFields.getType(campaign);
            String pushDate = JsonFields.getEndTime(campaign);

            long rowInserted = pushDatabase.insertPushCache(campaignId, json, campaignType, pushDate, limit, JsonFields.isIdl(campaign));
            pushDatabase.closeDatabase();
            // A negative row value from insertPushCache is reported as a failed insert.
            DeveloperLogger.writeLog(context, rowInserted >= 0 ? "Campaign inserted into Cache table" : "Campaign failed to inserted into Cache table");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isTypeA(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "a");
    }

    public static boolean isTypeL(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "l");
    }

    /**
     * Passes status straight to setPushDone for id. It does nothing for a null context or an empty
     * id.
     */
    public static void updateCampaignStatus(Context context, String id, int status) {
        try {
            if (context != null && !TextUtils.isEmpty(id)) {
                PushDatabase pushDatabase = PushDatabase.getInstance(context);
                pushDatabase.openDatabase();
                pushDatabase.setPushDone(id, status);
                pushDatabase.closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the queue row id for the campaign id and updates it only when one is found, so an
     * unknown id changes nothing.
     */
    public static void updateQueueStatus(Context context, String id, String action) {
        try {
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            String queueId = pushDatabase.getCampaignQueueId(id);
            if (!TextUtils.isEmpty(queueId)) {
                pushDatabase.updateQueueStatus(action, queueId);
            }
            pushDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The inner try makes closeDatabase run even when the cache lookup or update throws. The
     * success log line is written whenever that inner try finishes, including when no cache row
     * was found and nothing was updated.
     */
    public static void markCampaignStatus(Context context, String id, String action) {
        try {
            if (context != null && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(action)) {
                PushDatabase pushDatabase = PushDatabase.getInstance(context);
                pushDatabase.openDatabase();
                try {
                    String requestId = pushDatabase.getPushCacheId(id);
                    if (!android.text.TextUtils.isEmpty(requestId))
                        pushDatabase.updatePushCacheStatus(action, requestId);
                    DeveloperLogger.writeLog(context, "Campaign status updated in Cache table");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pushDatabase.closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isTypeE(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "e");
    }

    public static boolean isTypeP(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "p");
    }

    public static boolean isTypeT(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "t");
    }

    public static boolean isTypeF(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "f");
    }

    public static boolean isTypeI(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "i");
    }

    public static boolean isTypeH(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "h");
    }

    /**
     * Only resets shortcut download state; despite the name, no other table is touched.
     */
    public static void flushDatabase(Context context) {
        try {
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            pushDatabase.resetShortcutDownloads();
            pushDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Folder names that buildFilePath uses verbatim, including their mixed case, so changing one
     * changes the path buildCampaign gives as host.
     */
    private static final String CAMPAIGN_VIDEO = "Video";
    private static final String CAMPAIGN_IMAGE = "IMAGE";
    private static final String CAMPAIGN_AUDIO = "Audio";
    private static final String CAMPAIGN_DOCUMENT = "Document";
    private static final String CAMPAIGN_WALLPAPER = "Wallpaper";
    private static final String CAMPAIGN_GAME = "Application";
    private static final String CAMPAIGN_SHORTCUT = "SHORTCUT";
    private static final String CAMPAIGN_RINGTONE = "Ringtone";
    private static final String CAMPAIGN_UNKNOWN = "Unknown";
    private static final String CAMPAIGN_PREVIEW = "Prev";

    /**
     * Maps a type code to a folder path with a leading separator, adding a Prev folder first for
     * previews. Example: ("i", false) gives "/IMAGE" and ("x", true) gives "/Prev/Unknown" where
     * the separator is "/". A null or unmatched type gives the Unknown folder.
     */
    public static String buildFilePath(String type, boolean isPreview) {
        String directory;
        String preview = "";
        if (isPreview)
            preview = File.separator + CAMPAIGN_PREVIEW;
        if (isTypeV(type)) {
            directory = preview + File.separator + CAMPAIGN_VIDEO;
        } else if (isTypeS(type)) {
            directory = preview + File.separator + CAMPAIGN_AUDIO;
        } else if (isTypeG(type)) {
            directory = preview + File.separator + CAMPAIGN_GAME;
        } else if (isTypeR(type)) {
            directory = preview + File.separator + CAMPAIGN_RINGTONE;
        } else if (isTypeW(type)) {
            directory = preview + File.separator + CAMPAIGN_WALLPAPER;
        } else if (isTypeD(type)) {
            directory = preview + File.separator + CAMPAIGN_DOCUMENT;
        } else if (isTypeI(type)) {
            directory = preview + File.separator + CAMPAIGN_IMAGE;
        } else if (isTypeF(type)) {
            // The shortcut folder is used for "f", which isMediaType does not count as a media
            // type.
            directory = preview + File.separator + CAMPAIGN_SHORTCUT;
        } else {
            directory = preview + File.separator + CAMPAIGN_UNKNOWN;
        }
        return directory;
    }


    public static boolean isTypeG(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "g");
    }

    public static boolean isTypeD(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "d");
    }

    public static boolean isTypeS(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "s");
    }

    public static boolean isTypeV(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "v");
    }

    public static boolean isTypeR(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "r");
    }

    public static boolean isTypeW(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "w");
    }

    public static boolean isTypeO(String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "o");
    }

    /**
     * True for seven codes: v, s, g, r, w, d and i. "f" and "o" are not included even though
     * buildFilePath gives "f" its own folder.
     */
    public static boolean isMediaType(String type) {
        return isTypeV(type) || isTypeS(type) || isTypeG(type) || isTypeR(type) ||
                isTypeW(type) || isTypeD(type) || isTypeI(type);
    }

    /**
     * Merges the incoming language update into the stored language JSON and saves it with the
     * current epoch second. Any exception is dropped without a trace.
     */
    public static void touchCampaignTime(Context context, String lang) {
        try {
            PushDatabase pushDatabase = PushDatabase.getInstance(context);
            pushDatabase.openDatabase();
            pushDatabase.insertLang(mergeLanguageData(pushDatabase.getLang(), lang), String.valueOf(System.currentTimeMillis() / 1000L));
            pushDatabase.closeDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the locale on a copy of the current configuration and applies it to the resources,
     * passing null display metrics. A null or empty lang leaves the locale unchanged.
     */
    public static void setLocale(Context context, String lang) {
        if (!TextUtils.isEmpty(lang)) {
            try {
                Configuration config = new Configuration(context.getResources().getConfiguration());
                config.locale = new Locale(lang);
                context.getResources().updateConfiguration(config, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing with either argument.
     */
    public static void noOp(Context context, String id) {
    }
}
