/*
 * Works through the stored download queue and fetches each campaign's media file to local storage
 * ahead of use. onHandleIntent reads the queue from PushDatabase, and for each payload
 * processDownload calls buildDownloadItem, which parses the JSON into a PushMessage, checks the
 * battery and fills a ClientConfig. isDownloadValid and DeviceUtils.isNetworkAllowed then gate
 * downloadToFile, which resumes a partial file with an HTTP Range request. On a finished transfer
 * or a 416 reply, the campaign is marked downloaded and its file path is recorded in the database.
 * The parsed campaign is kept in an instance field that buildDownloadItem writes and
 * downloadToFile reads, so each download relies on the campaign parsed just before it.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zenberix.PermissionChecks;
import com.ralravel.database.PushDatabase;
import com.ralravel.model.CampaignAction;
import com.ralravel.model.CampaignItem;
import com.ralravel.model.ClientConfig;
import com.ralravel.model.PushMessage;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.JsonFields;
import com.ralravel.util.PrefStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PreDownload extends IntentService {
    /**
     * Written by each buildDownloadItem call, set to null when parsing fails, and read by
     * downloadToFile for the database rows; it must belong to the item being downloaded.
     */
    private PushMessage campaign = null;

    public PreDownload() {
        super("PreDownload");
    }

    /**
     * Returns null when the payload does not parse, when the battery is below the campaign minimum
     * (logging event "14"), or on any exception. Otherwise the returned config has the campaign ID
     * as access token, the encoded media URL as app ID (later the file name), the network type as
     * session key, the expected file size as last active, and the URL to fetch as token.
     */
    private ClientConfig buildDownloadItem(Context context, String campaignId) {
        campaign = parseCampaign(context, campaignId, false);

        if (campaign != null) {
            // Fallback level used when no sticky battery broadcast is returned, so the minimum
            // check still runs.
            int batteryLevel = 15;
            try {

                /*Read the current battery level*/
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering a null receiver returns the current sticky ACTION_BATTERY_CHANGED
                // intent without subscribing to updates. A missing EXTRA_LEVEL gives -1, which
                // fails any minimum of 0 or more.
                Intent batteryStatus = context.getApplicationContext().registerReceiver(null, ifilter);
                if (batteryStatus != null)
                    batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

                /*Download only if the battery level reaches the campaign's minimum*/
                if (batteryLevel >= campaign.getMinBatteryLevel()) {
                    ClientConfig imageConfig = new ClientConfig();
                    imageConfig.setAccessToken(campaign.getId());
                    imageConfig.setDownloadDirPath(PrefStore.getInstance(context).getDownloadDir() + CampaignUtils.buildFilePath(campaign.getCampaignKey(), campaign.isUrgent()));
                    imageConfig.setAppId(DeviceUtils.encodeValue(campaign.getMediaUrl()));
                    imageConfig.activate();
                    imageConfig.setSessionKey(campaign.getNetworkType());
                    imageConfig.setLastActive(campaign.getFileSize());
                    imageConfig.setUserId(campaign.getUserId());
                    imageConfig.setToken(campaign.getMediaUrl());
                    imageConfig.setContext(context.getApplicationContext());
                    imageConfig.setPushToken(campaign.getCampaignKey());
                    imageConfig.setServerUrl(campaign.getServerUrl());
                    imageConfig.setChannelName(campaign.getChannelName());
                    if (CampaignUtils.isTypeG(imageConfig.getPushToken()) && !TextUtils.isEmpty(campaign.getSecondaryAction().getMediaUrl())) {
                        imageConfig.setAppId(DeviceUtils.encodeValue(campaign.getSecondaryAction().getMediaUrl()));
                        imageConfig.setToken(campaign.getSecondaryAction().getMediaUrl());
                    } else if (CampaignUtils.isTypeW(imageConfig.getPushToken()) || CampaignUtils.isTypeI(imageConfig.getPushToken())) {
                        imageConfig.setToken(DeviceUtils.buildFilePath(context, PrefStore.getInstance(context), imageConfig.getToken()));
                    } else {
                        imageConfig.setToken(DeviceUtils.buildRemotePath(PrefStore.getInstance(context), imageConfig.getToken()));
                    }

                    return imageConfig;
                } else {
                    CampaignUtils.logCampaignEvent(context, campaign.getId(), "14", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Builds a PushMessage from a campaign JSON string, or returns null when the string is not
     * JSON or any field read throws. For a type other than "n" that has an "amsg" object, the
     * action button comes from that object, with its message and button text decoded. Type "n", or
     * a payload without "amsg", gets an action with empty fields. A failure inside "amsg" leaves
     * the action null but still returns the message.
     */
    public static PushMessage parseCampaign(Context context, String campaign, boolean isOffline) {

        try {
            JSONObject json = new JSONObject(campaign);
            String pushId = JsonFields.getId(json);
            // keepOffline is true only when the keep-time field is longer than two characters.
            boolean keepOffline = hasContent(json);
            CampaignAction actionButtonData = null;
            if (!JsonFields.getType(json).equals("n") && json.has("amsg")) {
                try {
                    JSONObject secondaryAction = json.getJSONObject("amsg");
                    actionButtonData = new CampaignAction(JsonFields.getType(json), JsonFields.getKeyword(secondaryAction), "",
                            DeviceUtils.decodeValue(JsonFields.getAltMessage(secondaryAction)),
                            DeviceUtils.decodeValue(JsonFields.getButtonText(secondaryAction)),
                            JsonFields.getAltUrl(secondaryAction), JsonFields.getSourceType(secondaryAction), pushId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                actionButtonData = new CampaignAction(JsonFields.getType(json), "", "", "", "", "", "", pushId);
            }
            return new PushMessage(pushId, DeviceUtils.decodeValue(JsonFields.getContent(json)),
                    DeviceUtils.decodeValue(JsonFields.getTitle(json)), JsonFields.getTemplate(json),
                    JsonFields.getAction(json), JsonFields.getLocalizedLong(json, context),
                    JsonFields.getUrl(json), JsonFields.getName(json), JsonFields.getPriority(json),
                    JsonFields.isBcEnabled(json), true, JsonFields.isAutoPlay(json), DeviceUtils.decodeValue(getTextContent(json)),
                    DeviceUtils.decodeValue(JsonFields.getButtonText(json)), actionButtonData, JsonFields.getLogo(json),
                    JsonFields.getSize(json), JsonFields.getLocation(json), JsonFields.getCrop(json),
                    JsonFields.getEndTime(json), JsonFields.getActionMode(json), JsonFields.isBypass(json),
                    getDescription(json), DeviceUtils.decodeValue(getInfoText(json)), JsonFields.isRealTime(json),
                    isOffline, JsonFields.isFlash(json), JsonFields.getDuration(json), JsonFields.getPackageName(json), getVcFlag(json), keepOffline, JsonFields.getKeepTime(json), JsonFields.getParentId(json), JsonFields.getTrackUrl(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing storage permission logs event "13" (inside isDownloadValid), and a disallowed
     * network type logs event "15". An item that fails to build, lacks a required field or gets an
     * empty directory is skipped without an event.
     */
    private void processDownload(Context context, PushDatabase db, String campaignItem) {
        ClientConfig item = buildDownloadItem(context, campaignItem);
        if (item != null) {
            try {
                if (isDownloadValid(item, context)) {
                    String directory = DeviceUtils.createExternalDir(item.getHost());
                    if (!TextUtils.isEmpty(directory)) {
                        // The encoded media URL is the file name, so a later attempt for the same
                        // URL finds the same path and can resume.
                        String path = new File(directory, item.getAppId()).getAbsolutePath();
                        if (DeviceUtils.isNetworkAllowed(context, item.getSessionKey())) {
                            downloadToFile(path, item, context, db);
                        } else {
                            CampaignUtils.logCampaignEvent(context, item.getAccessToken(), "15", false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the token URL into path, continuing an existing file. A 416 reply marks the
     * campaign done, a 404 removes it from the queue, and other non-2xx codes log and return. A
     * 2xx body is streamed to disk, and the campaign is marked only if progress ends at 100 and
     * the file reaches the expected length.
     */
    private void downloadToFile(String path, ClientConfig item, Context context, PushDatabase database) {
        try {
            URL url = new URL(item.getToken());
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Resume offset; it stays 0 unless the reply carries a Content-Range header.
            long downloadedSize = 0;
            File file = new File(path);
            if (file.exists()) {
                // Requests only the bytes after the current file length; for example, a 1000-byte
                // file sends "bytes=1000-".
                connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                Log.d("File already exist :", String.valueOf(downloadedSize));
                Log.d("Name of the file:", file.getName());
            }

            try {
                // These headers are best-effort: a failure reading any of them is printed, the
                // remaining ones are skipped and the request still goes ahead.
                connection.setRequestProperty("zid", PrefStore.getInstance(context).getZid());
                connection.setRequestProperty("sdk", PrefStore.getInstance(context).getSdkVersion());
                connection.setRequestProperty("config", PrefStore.getInstance(context).getConfigVersion());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A connect or read timeout throws to the outer catch, which logs the error message.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(40000);
            connection.setDoInput(true);
            connection.connect();
            // Length reported by the connection, -1 when unknown; on a 2xx reply it is replaced by
            // the parsed Content-Length header.
            long fileLength = connection.getContentLength();
            try {
                // 416 means the existing file already covers the resource. This is treated as
                // finished and recorded as a completed download.
                if (((HttpURLConnection) connection).getResponseCode() == 416) {
                    System.out.println("File already completed :" + ((HttpURLConnection) connection).getResponseCode());
                    database.openDatabase();
                    database.markCampaignDownloaded(campaign.getId());
                    database.insertFileMaster(campaign.getId(), campaign.getServerUrl(), path, campaign.getChannelName());
                    database.closeDatabase();
                    return;
                } else if (((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {

                    // Any 2xx code, including 206 Partial Content, goes on to the download.
                    if ((((HttpURLConnection) connection).getResponseCode() / 100) == 2) {
                        String size = connection.getHeaderField("Content-Length");
                        if (!TextUtils.isEmpty(size)) {
                            System.out.println("File Size :" + size);
                            try {
                                // Parsing as long keeps sizes beyond the int range of
                                // getContentLength; an unparsable header keeps the earlier value.
                                fileLength = Long.valueOf(size);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        String acceptRange = connection.getHeaderField("Accept-Ranges");
                        // Accept-Ranges is only logged; whether to resume depends on Content-Range
                        // below.
                        if (!TextUtils.isEmpty(acceptRange) && acceptRange.equalsIgnoreCase("bytes")) {
                            System.out.println("Range Accept By Server");
                        } else {
                            System.out.println("Range Not Accept By Server");
                        }
                        String contentRange = connection.getHeaderField("content-range");
                        System.out.println("Connection field :" + contentRange);

                        if (contentRange != null) {
                            // Drops the first six characters and takes the number before the dash
                            // as the start offset; for example, "bytes 1000-4999/5000" becomes
                            // "1000-4999/5000", giving an offset of 1000.
                            String[] values = contentRange.substring("bytes=".length()).split("-");
                            try {
                                downloadedSize = Long.valueOf(values[0]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            System.out.println("Seek to :" + downloadedSize);
                        } else if (file.exists()) {
                            file.delete();
                        }

                    } else {
                        System.out.println("Problem in connection :" + ((HttpURLConnection) connection).getResponseCode());
                        Log.d("PreDownlods", "Problem in connection :");
                        DeveloperLogger.writeLog(context, "Problem in connection from preDownload :" + url);
                        return;
                    }

                } else {
                    // A 404 removes the campaign from the download queue so it is not fetched
                    // again; a missing access token leaves the queue untouched.
                    database.openDatabase();
                    if (!TextUtils.isEmpty(item.getAccessToken())) {
                        database.removeCampaignQueue(item.getAccessToken());
                    }
                    database.closeDatabase();
                    System.out.println("File not found :" + ((HttpURLConnection) connection).getResponseCode());
                    DeveloperLogger.writeLog(context, "File not found from preDownload :" + url);
                    return;
                }

            } catch (Exception e) {
                // A failure while reading the status or headers is printed, and the transfer still
                // proceeds with the values set so far.
                e.printStackTrace();
            }

            // Expected total size: with no length from the server, the campaign's file size is
            // used. Otherwise it is the remaining length plus the resume offset; for example, 4000
            // bytes remaining after a 1000-byte offset gives 5000.
            if (fileLength <= 0) {
                fileLength = item.getLastActive();
            } else {
                fileLength += downloadedSize;
            }

            String message;

            // A zero or negative expected size skips the transfer, which also keeps the progress
            // division from dividing by zero.
            if (fileLength > 0 && !TextUtils.isEmpty(path)) {
                InputStream in = new BufferedInputStream(connection.getInputStream());
                RandomAccessFile out = null;
                byte[] buffer = new byte[1024];
                // Counting starts at the resume offset, so progress covers the whole file and not
                // just this response.
                long total = 0 + downloadedSize;
                int count;
                int progress = 0;
                try {
                    // Mode "rw" opens or creates the file without truncating it, and the seek
                    // writes new bytes right after the kept prefix.
                    out = new RandomAccessFile(path, "rw");
                    out.seek(downloadedSize);

                    while ((count = in.read(buffer)) != -1) {
                        total += count;
                        out.write(buffer, 0, count);
                        // Recomputed after each chunk, and only the last value is used. With 5000
                        // expected and 5000 written it is 100, while more bytes than expected give
                        // a value above 100 and lead to the size-issue branch.
                        progress = (int) (total * 100 / fileLength);
                    }
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (progress == 100) {
                    File file1 = new File(path);
                    // The file on disk is checked too, because progress rests on the expected size
                    // rather than on the bytes actually stored.
                    if (file1.exists() && file1.length() >= fileLength) {
                        database.openDatabase();
                        try {
                            if (campaign != null) {
                                database.markCampaignDownloaded(campaign.getId());
                                database.insertFileMaster(campaign.getId(), campaign.getServerUrl(), path, campaign.getChannelName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        database.closeDatabase();
                        Log.d("PreDownlods", "Download complete :");
                        message = "Download complete from preDownload :" + url;
                    } else {
                        message = "File not downlonload properly:";
                    }
                } else {
                    message = "File not downlonload properly size issue:";
                }
            } else {
                Log.d("PreDownlods", "Zero file length");
                message = "Zero file length from preDownload :";
            }
            // Each transfer attempt that reaches this point ends with one developer log line
            // describing its outcome.
            DeveloperLogger.writeLog(context, message);

        } catch (Exception e) {
            e.printStackTrace();
            DeveloperLogger.writeLog(context, "Error while downloading the file : " + e.getMessage());
        }
    }

    /**
     * True only with storage permission and a non-empty host, app ID, token and access token.
     * Without permission, event "13" is logged against the access token, and any exception gives
     * false.
     */
    private boolean isDownloadValid(ClientConfig item, Context context) {
        try {
            if (item != null && PermissionChecks.hasStoragePermission(context)) {
                return !TextUtils.isEmpty(item.getHost()) && !TextUtils.isEmpty(item.getAppId()) && !TextUtils.isEmpty(item.getToken()) && !TextUtils.isEmpty(item.getAccessToken());
            } else {
                if (item != null) {
                    CampaignUtils.logCampaignEvent(context, item.getAccessToken(), "13", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * An empty keep-time field, one of two characters or fewer, or a read failure gives false.
     */
    public static boolean hasContent(JSONObject json) {
        boolean isAllowed = false;
        try {
            /*Extract the keep type from text*/
            String keepType = JsonFields.getKeepTime(json);
            isAllowed = (!TextUtils.isEmpty(keepType) && keepType.length() > 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAllowed;
    }

    /**
     * Returns the raw "ctxt" string, or an empty string when it is absent or unreadable;
     * parseCampaign decodes it afterwards.
     */
    public static String getTextContent(JSONObject json) {
        String result = "";
        if (json.has("ctxt")) {
            try {
                result = json.getString("ctxt");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the raw "i_txt" string, or an empty string when it is absent or unreadable; the
     * caller decodes it.
     */
    public static String getInfoText(JSONObject json) {
        String result = "";
        if (json.has("i_txt")) {
            try {
                result = json.getString("i_txt");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns "vc" as a boolean, or false when it is absent or not convertible.
     */
    public static boolean getVcFlag(JSONObject json) {
        boolean result = false;
        if (json.has("vc")) {
            try {
                result = json.getBoolean("vc");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the "dc" string, or an empty string when it is absent or unreadable.
     */
    public static String getDescription(JSONObject json) {
        String result = "";
        if (json.has("dc")) {
            try {
                result = json.getString("dc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("Ultron Lib", "PreDownload Service Start");
        DeveloperLogger.writeLog(getApplicationContext(), "PreDownload Service Start");
        Context appContext = getApplicationContext();
        // The queue is read in one database session; each download then opens and closes the
        // database itself when it records a result.
        PushDatabase db = PushDatabase.getInstance(appContext);
        db.openDatabase();
        ArrayList<CampaignItem> ids = db.getDownloadQueue();
        db.closeDatabase();

        if (ids != null && !ids.isEmpty()) {
            // Entries are processed one after another on this service's worker thread, so the
            // shared campaign field is never used by two downloads at once.
            for (int i = 0; i < ids.size(); i++) {
                CampaignItem item = ids.get(i);
                if (!TextUtils.isEmpty(item.getPayload())) {
                    processDownload(appContext, db, item.getPayload());
                }
            }
        } else {
            DeveloperLogger.writeLog(getApplicationContext(), "DownloadQueue empty");
        }
    }
}
