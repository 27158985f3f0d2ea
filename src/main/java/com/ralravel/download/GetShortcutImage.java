/*
 * Loads a campaign shortcut image as a launcher-sized bitmap, reusing or resuming a file cached
 * under the download directory and otherwise fetching it over HTTP. Constructing GetShortcutImage
 * checks storage permission and starts a Download task. That task's doInBackground picks the
 * cached file or calls downloadBitmap, scales the result and reports it through BitmapListener.
 * downloadBitmap sends a Range request when a partial file exists and writes from the offset the
 * server confirms. It deletes the file once a full bitmap has been decoded from it.
 */
package com.ralravel.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zenberix.PermissionChecks;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ralravel.interfaces.BitmapListener;
import com.ralravel.util.CampaignLog;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class GetShortcutImage {
    /**
     * Building the object is the whole call: it either reports failure at once or starts the
     * background task. Without storage permission the listener receives a null bitmap and an empty
     * path, and campaign event "13" is logged with false.
     */
    public GetShortcutImage(Context context, BitmapListener listener, String url, long totalSize, String campaignId, boolean isStaging) {
        if (!PermissionChecks.hasStoragePermission(context)) {
            if (listener != null) {
                listener.onImageLoaded(null, "");
            }
            CampaignUtils.logCampaignEvent(context, campaignId, "13", false);
            return;
        }
        try {
            startDownload(new Download(context, listener, url, totalSize, campaignId, isStaging));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownload(Download asyncTask) {
        // From API 11 the thread pool executor is used, so several images can download in parallel
        // instead of queuing behind one another.
        if (Build.VERSION.SDK_INT >= 11)
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncTask.execute();
    }

    /**
     * The listener is always called from the background thread inside doInBackground, never on the
     * UI thread, because onPostExecute is empty.
     */
    public static class Download extends AsyncTask<String, Void, Void> {
        private Context context;
        private BitmapListener listener;
        private String url;
        /**
         * Expected byte size of the image; it decides whether a cached file counts as complete and
         * is the fallback total when the server sends no length.
         */
        private long totalSize = 0;
        private boolean isStaging = false;
        private String campaignId;

        public Download(Context context, BitmapListener listener, String url, long totalSize, String campaignId, boolean isStaging) {
            this.context = context;
            this.listener = listener;
            this.url = url;
            this.totalSize = totalSize;
            this.campaignId = campaignId;
            this.isStaging = isStaging;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            String nativeFileName = "";
            try {
                // A missing URL, listener or context ends the task before any file work, and the
                // listener, if present, gets null with an empty path.
                if (TextUtils.isEmpty(url) || listener == null || context == null) {
                    if (listener != null) {
                        listener.onImageLoaded(null, "");
                        DeveloperLogger.writeLog(context, "URL is empty :" + url);
                    }
                    return null;
                }
                DeveloperLogger.writeLog(context, "File URL is  :" + url);
                // If the directory cannot be made, the returned path is empty, no download is
                // tried, and the listener gets null with that path.
                String mFilePath = DeviceUtils.createExternalDir(PrefStore.getInstance(context).getDownloadDir() + CampaignUtils.buildFilePath("i", isStaging));
                nativeFileName = mFilePath;
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(mFilePath)) {
                    // The file name is derived from the URL through DeviceUtils.encodeValue, and
                    // the existence and size checks below depend on this name.
                    String com = DeviceUtils.encodeValue(url);
                    File file = new File(mFilePath, com);
                    nativeFileName = file.getAbsolutePath();
                    File mFile = new File(nativeFileName);
                    if (mFile.exists()) {
                        // The cached file is decoded only when a size is known and the file is at
                        // least that big; for example, with totalSize 10000 a 9999-byte file falls
                        // through to a resumed download.
                        if (totalSize > 0) {
                            long fileSize = mFile.length();
                            if (fileSize >= totalSize) {
                                bitmap = DeviceUtils.loadBitmap(nativeFileName);
                            }
                        }
                    }
                    if (bitmap == null) {
                        bitmap = downloadBitmap(url, nativeFileName);
                    }
                }
                if (bitmap == null) {
                    if (listener != null) {
                        listener.onImageLoaded(null, nativeFileName);
                    }
                    return null;
                }
                try {
                    // Scales to the platform launcher icon dimension on both sides, so the aspect
                    // ratio is not kept; if scaling throws, the listener is not called at all.
                    int iconSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
                    Bitmap correctionBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                    if (listener != null) {
                        listener.onImageLoaded(correctionBitmap, nativeFileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any other failure still reports null, with whatever path had been worked out so
                // far.
                if (listener != null) {
                    listener.onImageLoaded(null, nativeFileName);
                }
                DeveloperLogger.writeLog(context, "Exception while downloading :" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        private Bitmap downloadBitmap(String Url, String mFilePath) {
            if (context == null) {
                CampaignLog.log("null context");
                return null;
            }
            InputStream input = null;
            RandomAccessFile outputStream = null;
            URLConnection connection = null;

            try {
                URL url = new URL(Url);
                // The connection is wrapped by Firebase Performance monitoring, and the result is
                // cast back to URLConnection for the calls below.
                connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                long alreadyExistBytes = 0;
                File file = new File(mFilePath);
                if (file.exists()) {
                    // Ask the server to resume after the bytes already on disk
                    connection.setRequestProperty("Range", "bytes=" + file.length() + "-");

                    CampaignLog.log("File already exist :" + alreadyExistBytes);
                    CampaignLog.log("Name of the file:" + file.getName());
                }
                try {
                    // These headers come from PrefStore; if reading them fails, the request goes
                    // ahead without them.
                    connection.setRequestProperty("zid", PrefStore.getInstance(context).getZid());
                    connection.setRequestProperty("sdk", PrefStore.getInstance(context).getSdkVersion());
                    connection.setRequestProperty("config", PrefStore.getInstance(context).getConfigVersion());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The connect and read timeouts are both set.
                connection.setConnectTimeout(1000 * 20);
                connection.setReadTimeout(1000 * 20);
                connection.setDoInput(true);
                connection.connect();
                long lengthOfFile = connection.getContentLength();
                long seekSize = 0;
                // Any exception in this header handling, such as a non-HTTP connection failing the
                // cast, is swallowed and the download goes on with the offset found so far.
                try {
                    HttpURLConnection httpConnection = (HttpURLConnection) connection;
                    // 416: the requested range starts at the end, so the file is already complete
                    if (httpConnection.getResponseCode() == 416) {
                        System.out.println("File already completed :" + httpConnection.getResponseCode());
                        Bitmap completedBitmap = null;
                        try {
                            completedBitmap = DeviceUtils.loadBitmap(mFilePath);
                            // The cached file is removed once decoded, so the bitmap returned here
                            // is the only copy kept.
                            deleteFile(mFilePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return completedBitmap;
                    }
                    if (httpConnection.getResponseCode() == 404) {
                        System.out.println("File not found :" + httpConnection.getResponseCode());
                        DeveloperLogger.writeLog(context, "File not found :" + url);
                        String campaignType = "11";
                        // A 404 also logs campaign event "11" with false before returning null.
                        CampaignUtils.logCampaignEvent(context, campaignId, campaignType, false);
                        return null;
                    }
                    // Every non-2xx status ends the download; 206 Partial Content passes this
                    // check.
                    if (httpConnection.getResponseCode() / 100 != 2) {
                        System.out.println("Problem in connection :" + httpConnection.getResponseCode());
                        DeveloperLogger.writeLog(context, "Problem in connection :" + url);
                        return null;
                    }
                    // The header value, parsed as a long, replaces getContentLength, which returns
                    // an int.
                    String content_len = connection.getHeaderField("Content-Length");
                    if (!TextUtils.isEmpty(content_len)) {
                        System.out.println("File Size :" + content_len);
                        try {
                            lengthOfFile = Long.valueOf(content_len);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // The Accept-Ranges value is only logged; whether resuming happens depends on
                    // Content-Range below.
                    String range = connection.getHeaderField("Accept-Ranges");
                    if (!TextUtils.isEmpty(range) && range.equalsIgnoreCase("bytes")) {
                        System.out.println("Range Accept By Server");
                    } else {
                        System.out.println("Range Not Accept By Server");
                    }
                    String s = connection.getHeaderField("content-range");
                    System.out.println("Connection field :" + s);
                    if (s != null) {
                        // The first six characters are dropped and the number before the dash
                        // becomes the write offset; "bytes 4096-9999/10000" gives 4096.
                        String[] parts = s.substring("bytes=".length()).split("-");
                        try {
                            seekSize = Long.valueOf(parts[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        System.out.println("Seek to :" + seekSize);
                    }
                    // With no Content-Range the server is sending the whole file, so the old
                    // partial file is deleted and writing starts at offset 0 over a fresh file.
                    if (s == null) {
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For a resume, the body length plus the offset gives the full size: 5904 bytes
                // received after offset 4096 gives 10000.
                long total = lengthOfFile <= 0 ? this.totalSize : lengthOfFile + seekSize;
                // If neither the server nor the caller gives a size, progress cannot be measured,
                // so nothing is read.
                if (total <= 0 || TextUtils.isEmpty(mFilePath)) {
                    DeveloperLogger.writeLog(context, "File size having issue  :" + total);
                    return null;
                }
                input = new BufferedInputStream(connection.getInputStream());
                outputStream = new RandomAccessFile(mFilePath, "rw");

                // Seeking keeps the bytes already on disk before the offset, and new data is
                // written after them.
                outputStream.seek(seekSize);
                byte data[] = new byte[1024];
                long dataDownloaded = seekSize;
                int percentage = 0;
                int byteCount = 0;
                while ((byteCount = input.read(data)) != -1) {
                    try {
                        dataDownloaded += byteCount;
                        outputStream.write(data, 0, byteCount);
                        percentage = (int) ((dataDownloaded * 100) / total);
                        // Each chunk is followed by a 50 ms pause, so a 100 KB image read in
                        // 1024-byte chunks takes at least about five seconds.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    outputStream.close();
                    input.close();
                    // The streams are nulled after closing so the finally block does not close
                    // them a second time.
                    outputStream = null;
                    input = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The bitmap is returned only if integer progress reached at least 100. A partial
                // file, for example 9999 of 10000 bytes giving 99, is kept on disk so a later call
                // resumes from it.
                if (percentage >= 100) {
                    Bitmap downloadedBitmap = null;
                    try {
                        downloadedBitmap = DeviceUtils.loadBitmap(mFilePath);
                        deleteFile(mFilePath);
                        DeveloperLogger.writeLog(context, "Download complete :");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return downloadedBitmap;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                DeveloperLogger.writeLog(context, "Error while downloading a file  :" + e.getMessage());
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                    // The finally block runs on every return path above, including the 416 and 404
                    // returns, releasing the stream, the file and the HTTP connection.
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Used after a bitmap has been decoded from the file, so a finished image does not stay cached
     * on disk; a failed delete is only printed.
     */
    private static void deleteFile(String mFilePath) {
        try {
            File file = new File(mFilePath);
            if (file.exists())
                file.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
