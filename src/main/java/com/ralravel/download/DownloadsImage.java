/*
 * Fetches an image file into an external download directory on a background thread and reports the
 * decoded bitmap, or null, with its file path to a BitmapListener. The constructor first checks
 * storage permission and, when the stored battery-check preference is on, a per-download rule. It
 * then reads the expected size, keep-time, logo and preload flag from the JSON rule and starts a
 * Download task. The task reuses a cached file that already holds enough bytes, and otherwise
 * downloads with an HTTP Range request so a partial file can be resumed. Settings and the download
 * directory come from the shared PrefStore singleton.
 */
package com.ralravel.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zenberix.PermissionChecks;
import com.ralravel.interfaces.BitmapListener;
import com.ralravel.services.PreDownload;
import com.ralravel.util.CampaignLog;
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

import org.json.JSONObject;

/**
 * All work happens in the constructor: creating an instance starts the download, and the instance
 * keeps no state of its own.
 */
public class DownloadsImage {

    /**
     * Each early exit reports (null, "") to the callback when one is given; a null callback is
     * allowed and just gets no report. Parse errors in download_rule are swallowed, so the
     * download still starts with size 0, an empty keep-time and logo, and preload false.
     */
    public DownloadsImage(Context context, BitmapListener callback, String URL,
                          String id, String download_rule) {

        PrefStore pref = PrefStore.getInstance(context);
        if (!PermissionChecks.hasStoragePermission(context)) {
            if (callback != null) {
                callback.onImageLoaded(null, "");
            }
            // Only the permission failure logs a campaign event here; the rule rejection below
            // returns with just the callback report.
            CampaignUtils.logCampaignEvent(context, id, "13", false);
            return;
        }
        // The rule check runs only when the battery-check preference is on; otherwise every
        // request goes straight to the download.
        if (pref.isBatteryCheck()) {
            if (!isDownloadAllowed(context, download_rule)) {
                if (callback != null) {
                    callback.onImageLoaded(null, "");
                }
                return;
            }
        }

        long size = 0;
        String keepTime = "";
        String logoURL = "";
        boolean preload = false;

        try {
            if (!TextUtils.isEmpty(download_rule)) {
                JSONObject object = new JSONObject(download_rule);
                // size becomes the expected file length; 0 turns off the cache-reuse shortcut in
                // doInBackground and the size fallback in downloadBitmap.
                size = JsonFields.getLocalizedLong(object, context);
                keepTime = JsonFields.getKeepTime(object);
                logoURL = JsonFields.getLogo(object);
                preload = PreDownload.hasContent(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // keepTime fills the category slot and logoURL the source slot, and both reach
            // storeCampaignDetails after a complete download.
            Download download = new Download(context, callback, URL, id, download_rule, size, keepTime, preload, logoURL);
            startTask(download);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTask(Download download) {
        // executeOnExecutor with the shared thread pool lets several downloads run side by side
        // from API 11 on; plain execute is used on older releases, which lack that method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            download.execute();
        }
    }

    /**
     * Defaults to true, so an empty, non-JSON or unparsable rule never blocks the download; only a
     * parsed rule for which DeviceUtils.isUploadAllowed returns false does. The priority is passed
     * as its decimal string, e.g. 3 becomes "3".
     */
    private boolean isDownloadAllowed(Context context, String download_rule) {
        boolean forward = true;
        try {
            if (!TextUtils.isEmpty(download_rule) && DeviceUtils.isJson(download_rule)) {
                JSONObject object = new JSONObject(download_rule);
                int priority = JsonFields.getPriority(object);
                String userRestriction = JsonFields.getName(object);
                String id = JsonFields.getId(object);
                forward = DeviceUtils.isUploadAllowed(context, id, String.valueOf(priority), userRestriction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return forward;
    }

    /**
     * Does the whole fetch in doInBackground and reports through the callback from there;
     * onPostExecute only forwards to the empty onResult hook, which a subclass can override.
     */
    public static class Download extends AsyncTask<String, Void, Void> {

        private Context context;
        private BitmapListener callback;
        private String url;
        private String downloadId;
        private String configJson;
        private long totalSize;
        private String category;
        private boolean preloads;
        private String source;

        public Download(Context context, BitmapListener callback, String url,
                        String downloadId, String configJson, long totalSize,
                        String category, boolean preloads, String source) {
            // Keeping the application context rather than the caller's keeps an Activity from
            // being held for the life of the task.
            this.context = context.getApplicationContext();
            this.callback = callback;
            this.url = url;
            this.downloadId = downloadId;
            this.configJson = configJson;
            this.totalSize = totalSize;
            this.category = category;
            this.preloads = preloads;
            this.source = source;
        }

        @Override
        protected Void doInBackground(String... params) {
            // path stays empty until the directory is created, so failures before that report an
            // empty path.
            String path = "";
            try {
                if (!TextUtils.isEmpty(url) && callback != null) {
                    DeveloperLogger.writeLog(context, "File URL is  :" + url);
                    // The directory is the stored download dir plus a sub-path built from "i" and
                    // the preload flag; an empty result skips both the cache and the download and
                    // ends in the null-bitmap branch.
                    path = DeviceUtils.createExternalDir(PrefStore.getInstance(context).getDownloadDir() + CampaignUtils.buildFilePath("i", preloads));
                    Bitmap bmp = null;
                    if (!TextUtils.isEmpty(path)) {
                        // The file name comes from DeviceUtils.encodeValue of the URL, so cache
                        // reuse and resuming depend on it giving the same name for the same URL.
                        String file = DeviceUtils.encodeValue(url);
                        File f = new File(path, file);
                        path = f.getAbsolutePath();
                        File tempFile = new File(path);
                        // With totalSize 50000, a file of 50000 bytes or more is decoded directly;
                        // a shorter file, or any file when totalSize is 0, goes to downloadBitmap,
                        // which resumes it. A cached file that fails to decode also falls through
                        // to the download.
                        if (tempFile.exists() && totalSize > 0 && tempFile.length() >= totalSize) {
                            bmp = DeviceUtils.loadBitmap(path);
                        }
                        if (bmp == null) {
                            bmp = downloadBitmap(url, path, downloadId);
                        }
                    }
                    // A null bitmap, whether from a failed download or an empty directory, is
                    // reported with the computed path, and the campaign status is marked "1".
                    if (bmp != null && callback != null) {
                        callback.onImageLoaded(bmp, path);
                    } else {
                        if (callback != null) {
                            callback.onImageLoaded(null, path);
                        }
                        CampaignUtils.markCampaignStatus(context, downloadId, "1");
                    }
                } else {
                    if (callback != null) {
                        callback.onImageLoaded(null, "");
                        DeveloperLogger.writeLog(context, "URL is empty :" + url);
                    }
                    CampaignUtils.markCampaignStatus(context, downloadId, "1");
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onImageLoaded(null, path);
                }
                if (!TextUtils.isEmpty(configJson)) {
                    CampaignUtils.markCampaignStatus(context, downloadId, "1");
                }
                DeveloperLogger.writeLog(context, "Exception while downloading :" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Empty hook called from onPostExecute on the main thread; override it to act once the
         * task is done, since doInBackground returns no value.
         */
        protected void onResult(Void result) {

        }

        @Override
        protected void onPostExecute(Void result) {
            onResult(result);
        }

        /**
         * Downloads url into savePath, resuming when a partial file exists, and returns the
         * decoded bitmap only when the file is judged complete or the server answers 416; every
         * other outcome returns null. The finally block closes whatever streams are still open on
         * any way out.
         */
        private Bitmap downloadBitmap(String url, String savePath, String id) {
            InputStream inputStream = null;
            RandomAccessFile fos = null;
            Bitmap resp = null;
            if (context == null) {
                CampaignLog.log("null context");
                return resp;
            }
            try {
                URL files_url = new URL(url);
                URLConnection reqUrlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(files_url.openConnection());
                File tempFile = new File(savePath);
                long existingFileSize = 0L;
                if (tempFile.exists()) {
                    // Ask the server to resume after the bytes already on disk
                    reqUrlConnection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
                    CampaignLog.log("File already exist :" + String.valueOf(existingFileSize));
                    CampaignLog.log("Name of the file:" + tempFile.getName());
                }
                try {
                    // These headers are read from PrefStore; if reading fails, the error is
                    // printed and the request still goes out without the remaining headers.
                    reqUrlConnection.setRequestProperty("zid", PrefStore.getInstance(context).getZid());
                    reqUrlConnection.setRequestProperty("sdk", PrefStore.getInstance(context).getSdkVersion());
                    reqUrlConnection.setRequestProperty("config", PrefStore.getInstance(context).getConfigVersion());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // 20 seconds to connect and 40 seconds between reads.
                reqUrlConnection.setConnectTimeout(20 * 1000);
                reqUrlConnection.setReadTimeout((20 * 1000) * 2);
                reqUrlConnection.setDoInput(true);
                reqUrlConnection.connect();
                // getContentLength gives -1 when the length is unknown; a parsable Content-Length
                // header below replaces it.
                long availlabeFileSize = reqUrlConnection.getContentLength();
                long startByte = 0;
                try {
                    // 416 means the requested range starts at or past the end of the resource,
                    // which is taken here as a file already complete on disk, so it is decoded
                    // without being rewritten.
                    if (((HttpURLConnection) reqUrlConnection).getResponseCode() == 416) {
                        System.out.println("File already completed :" + ((HttpURLConnection) reqUrlConnection).getResponseCode());
                        return DeviceUtils.loadBitmap(savePath);
                    } else if (((HttpURLConnection) reqUrlConnection).getResponseCode() == 404) {
                        DeveloperLogger.writeLog(context, "File not found :" + files_url);
                        System.out.println("File not found :" + ((HttpURLConnection) reqUrlConnection).getResponseCode());
                        CampaignUtils.logCampaignEvent(context, id, "11", false);
                        try {
                            // A failing debug log is caught so that it cannot skip the null
                            // return.
                            CampaignUtils.logDebugMessage(context, id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resp;
                    } else if (((HttpURLConnection) reqUrlConnection).getResponseCode() / 100 != 2) {
                        System.out.println("Problem in connection :" + ((HttpURLConnection) reqUrlConnection).getResponseCode());
                        DeveloperLogger.writeLog(context, "Problem in connection :" + files_url);
                        return resp;
                    }
                    // A parsable Content-Length header overrides getContentLength; a value that
                    // fails to parse keeps the earlier one.
                    String maxContentLength = reqUrlConnection.getHeaderField("Content-Length");
                    if (!TextUtils.isEmpty(maxContentLength)) {
                        System.out.println("File Size :" + maxContentLength);
                        try {
                            availlabeFileSize = Long.valueOf(maxContentLength);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Accept-Ranges is only logged; whether the write resumes is decided by the
                    // content-range header below.
                    String acceptRange = reqUrlConnection.getHeaderField("Accept-Ranges");
                    if (!TextUtils.isEmpty(acceptRange) && acceptRange.equalsIgnoreCase("bytes")) {
                        System.out.println("Range Accept By Server");
                    } else {
                        System.out.println("Range Not Accept By Server");
                    }
                    String connectionfield = reqUrlConnection.getHeaderField("content-range");
                    System.out.println("Connection field :" + connectionfield);
                    // The offset is the number before the first '-' once the first six characters
                    // are skipped: "bytes 1000-4999/5000" gives "1000-4999/5000", then 1000. If
                    // parsing fails, startByte stays 0.
                    if (connectionfield != null) {
                        String subStr = connectionfield.substring(("bytes=").length());
                        String[] splitStr = subStr.split("-");
                        try {
                            startByte = Long.valueOf(splitStr[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        System.out.println("Seek to :" + startByte);
                    }
                    if (connectionfield == null) {
                        // No partial content: start over from an empty file
                        startByte = 0;
                        // Deleting is needed because the full body is then written from offset 0,
                        // and "rw" mode does not truncate, so a longer old file would keep stale
                        // bytes past the new end.
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                } catch (Exception e) {
                    // Errors while reading the status or headers are printed, and the download
                    // goes on with whatever offset and length were set by then.
                    e.printStackTrace();
                }
                // Expected final size: a 4000-byte remainder from offset 1000 gives 5000; with no
                // server length, the size from the rule is used; otherwise the sum is kept, e.g.
                // -1 + 0 = -1, which skips the write.
                long totalSize = 0;
                if (availlabeFileSize > 0) {
                    totalSize = availlabeFileSize + startByte;
                } else if (this.totalSize > 0) {
                    totalSize = this.totalSize;
                } else {
                    totalSize = availlabeFileSize + startByte;
                }
                if (totalSize > 0 && !TextUtils.isEmpty(savePath)) {
                    inputStream = new BufferedInputStream(reqUrlConnection.getInputStream());
                    // "rw" opens or creates the file without truncating it, and seek(startByte)
                    // places the resumed bytes after those already on disk.
                    fos = new RandomAccessFile(savePath, "rw");
                    fos.seek(startByte);
                    byte[] buffer = new byte[1024];
                    long total = startByte;
                    int count = 0;
                    int percentage = 0;
                    while ((count = inputStream.read(buffer)) != -1) {
                        total += count;
                        fos.write(buffer, 0, count);
                        // Recomputed per chunk with integer division: 4999 of 5000 gives 99, and
                        // 5000 of 5000 gives 100. Only the value after the last chunk is checked
                        // below.
                        percentage = (int) (((total * 100) / totalSize));
                    }
                    try {
                        fos.close();
                        inputStream.close();
                        // Nulling after a successful close keeps the finally block from closing
                        // the streams a second time.
                        fos = null;
                        inputStream = null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Success needs both a final percentage of exactly 100 and a file at least
                    // totalSize long; only then are the campaign details stored and the bitmap
                    // decoded.
                    if (percentage == 100) {
                        File file = new File(savePath);
                        if (file.exists() && file.length() >= totalSize) {
                            CampaignUtils.storeCampaignDetails(context, downloadId, category, savePath, source);
                            DeveloperLogger.writeLog(context, "Download complete:");
                            resp = DeviceUtils.loadBitmap(savePath);
                        } else {
                            DeveloperLogger.writeLog(context, "File not downloaded properly :" + files_url);
                        }
                    } else {
                        DeveloperLogger.writeLog(context, "File not downloaded completly :" + files_url);
                    }
                } else {
                    DeveloperLogger.writeLog(context, "File size having issue  :" + totalSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DeveloperLogger.writeLog(context, "Error while downloading a file  :" + e.getMessage() );
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resp;
        }
    }
}
