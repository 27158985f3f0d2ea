/*
 * Downloads a file to external storage with resume support and reports the outcome to a
 * DataListener and to the campaign status and event calls. The DownloadFile constructor validates
 * the request and resolves the target file as the request's appId inside the directory resolved
 * from its host. It skips the work when that file already has the expected size, optionally checks
 * the current network type against the session key, and then launches a FileDownload task on the
 * thread pool. FileDownload asks the server for the bytes after the local file's length, writes
 * them at the offset the server confirms, and reports start, progress, completion or error through
 * the listener.
 */
package com.ralravel.download;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zenberix.PermissionChecks;
import com.ralravel.interfaces.DataListener;
import com.ralravel.model.ClientConfig;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.CampaignLog;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.NetworkUtils;
import com.ralravel.util.PrefStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/*
 * Responsibility: Helper Class to download an file from server
 */
public class DownloadFile {

    /**
     * All work happens in the constructor, and any failure before the task starts is reported
     * through listener.onDataError when a listener is given. Example: host path ".../x" and appId
     * "a.bin" give ".../x/a.bin". If that file holds 5000 bytes and getLastActive is 5000, onData
     * and onDataMessage fire and no network call is made.
     */
    public DownloadFile(ClientConfig request, boolean isThrottle, DataListener listener) {

        try {
            // A null request or any failed check in canDownload leads to the "Not full fill"
            // branch below.
            if (request != null && canDownload(request)) {
                final String path = DeviceUtils.createExternalDir(request.getHost());
                if (!TextUtils.isEmpty(path)) {
                    final File file = new File(path, request.getAppId());
                    final String fileName = file.getAbsolutePath();
                    final File file2 = new File(fileName);
                    // The file counts as already complete only when getLastActive is positive and
                    // the file on disk is at least that many bytes long. A zero or negative value
                    // always falls through to a new download, which can then resume the partial
                    // file.
                    if (file2.exists() && request.getLastActive() > 0 && file2.length() >= request.getLastActive()) {
                        if (listener != null) {
                            listener.onData(request);
                            listener.onDataMessage(request, fileName);
                        }
                        DeveloperLogger.writeLog(request.getContext(), "Download already completed");
                        return;
                    }

                    FileDownload download;
                    // Network gating applies only when the battery-check preference is on and a
                    // session key is present; otherwise the download starts directly.
                    if (PrefStore.getInstance(request.getContext()).isBatteryCheck() && !TextUtils.isEmpty(request.getSessionKey())) {

                        // On 2G/3G/4G the session key must list the current network type
                        boolean netWorkCheck = NetworkUtils.isWifiConnected(request.getContext());
                        boolean isSessionKeyContainWifi = false;
                        boolean isSessionKeyContainAnyOtherValue = false;
                        if (netWorkCheck) {
                            isSessionKeyContainWifi = request.getSessionKey().contains("wifi");
                            isSessionKeyContainAnyOtherValue = isSessionKeyContainWifi;
                        } else if (NetworkUtils.isMobileConnected(request.getContext())) {
                            // On a detected 2G, 3G or 4G link the key must contain "2g", "3g" or
                            // "4g" respectively. Example: the key "wifi,4g" on a 3G link fails the
                            // check below.
                            if (NetworkUtils.is2GConnected(request.getContext())) {
                                isSessionKeyContainAnyOtherValue = true;
                                isSessionKeyContainWifi = request.getSessionKey().contains("2g");
                            } else if (NetworkUtils.is3GConnected(request.getContext())) {
                                isSessionKeyContainAnyOtherValue = true;
                                isSessionKeyContainWifi = request.getSessionKey().contains("3g");
                            } else if (NetworkUtils.is4GConnected(request.getContext())) {
                                isSessionKeyContainAnyOtherValue = true;
                                isSessionKeyContainWifi = request.getSessionKey().contains("4g");
                            }
                        }

                        // A false isSessionKeyContainAnyOtherValue short-circuits to true, so the
                        // download is blocked only when a detected mobile type's token is missing
                        // from the key.
                        if (isSessionKeyContainAnyOtherValue ? isSessionKeyContainWifi : true) {
                            download = new FileDownload(request, fileName, listener, isThrottle);
                            startDownload(download);
                        } else {
                            if (listener != null) {
                                listener.onDataError(request, "Not able to get network information");
                            }
                            CampaignUtils.logCampaignEvent(request.getContext(), request.getAccessToken(), "15", false);
                            CampaignUtils.markCampaignStatus(request.getContext(), request.getAccessToken(), "1");
                        }
                    } else {
                        download = new FileDownload(request, fileName, listener, isThrottle);
                        startDownload(download);
                    }

                } else {
                    // createExternalDir returned an empty path, so there is nowhere to write the
                    // file.
                    if (listener != null) {
                        listener.onDataError(request, "Memory_Issue");
                    }
                    CampaignUtils.logCampaignEvent(request.getContext(), request.getAccessToken(), "13", false);
                    CampaignUtils.markCampaignStatus(request.getContext(), request.getAccessToken(), "1");
                }
            } else {
                // Reached for a null request or a failed canDownload check.
                if (listener != null) {
                    listener.onDataError(request, "Not full fill");
                }

                CampaignUtils.logCampaignEvent(request.getContext(), request.getAccessToken(), "13", false);
                if (request != null) {
                    CampaignUtils.markCampaignStatus(request.getContext(), request.getAccessToken(), "1");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void startDownload(FileDownload download) {
        // This uses the same executor choice as the cleanup tasks: on Honeycomb and later, the
        // thread pool lets several downloads run at once instead of queuing behind each other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            download.execute();
        }
    }

    /**
     * Check if file can be downloaded or not
     */
    private boolean canDownload(ClientConfig request) {
        // Requires storage permission plus a non-empty host (the target directory), appId (the
        // file name), token (the URL opened in FileDownload) and accessToken (passed to every
        // CampaignUtils call).
        return request != null
                && PermissionChecks.hasStoragePermission(request.getContext())
                && !TextUtils.isEmpty(request.getHost())
                && !TextUtils.isEmpty(request.getAppId())
                && !TextUtils.isEmpty(request.getToken())
                && !TextUtils.isEmpty(request.getAccessToken());
    }

    /**
     * Runs one resumable HTTP download on a worker thread, so every listener callback from it
     * arrives off the main thread. The Integer result is always 0 and carries no status.
     */
    public static class FileDownload extends AsyncTask<Void, Integer, Integer> {

        private ClientConfig request;
        private String fileName;
        private DataListener listener;
        private boolean isThrottle = false;

        public FileDownload(ClientConfig request, String fileName, DataListener listener, boolean isThrottle) {
            this.request = request;
            this.fileName = fileName;
            this.listener = listener;
            this.isThrottle = isThrottle;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Without a context none of the preference, log or campaign calls can run, so the task
            // returns before opening a connection.
            if (request.getContext() == null) {
                return 0;
            }
            BufferedInputStream input = null;
            RandomAccessFile output = null;
            URLConnection connection = null;

            try {
                long startTime = System.currentTimeMillis();
                DeveloperLogger.writeLog(request.getContext(), "File URL is  :" + request.getToken());
                URL url = new URL(request.getToken());
                // instrument wraps the connection so Firebase Performance Monitoring records this
                // request; the wrapper is still used as a plain URLConnection.
                connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                final File file = new File(fileName);
                long fileDownloaded = 0;

                // A partial file triggers a Range request for everything after its current length.
                // Example: 4096 bytes on disk sends "bytes=4096-". fileDownloaded stays 0 until
                // the server confirms the resume through content-range below.
                if (file.exists()) {
                    fileDownloaded = 0;
                    connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                    CampaignLog.log("File already exist :" + String.valueOf(fileDownloaded));
                    CampaignLog.log("Name of the file:" + file.getName());
                }


                // Failures while reading these preference values are swallowed, so the request
                // still goes out without the extra headers.
                try {
                    connection.setRequestProperty("zid", PrefStore.getInstance(request.getContext()).getZid());
                    connection.setRequestProperty("sdk", PrefStore.getInstance(request.getContext()).getSdkVersion());
                    connection.setRequestProperty("config", PrefStore.getInstance(request.getContext()).getConfigVersion());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                connection.setConnectTimeout(20 * 1000);
                connection.setReadTimeout(40 * 1000);
                connection.setDoInput(true);
                connection.connect();
                // getContentLength returns an int and is -1 when the length is unknown; the
                // Content-Length header parsed below replaces it as a long when present.
                long fileLength = connection.getContentLength();
                try {
                    // 416 Range Not Satisfiable means the requested start offset is at or past the
                    // end of the server's file. The local file is then treated as finished and
                    // only onDataMessage fires, without storing campaign details.
                    if (((HttpURLConnection) connection).getResponseCode() == 416) {
                        System.out.println("File already completed :" + ((HttpURLConnection) connection).getResponseCode());
                        if (listener != null) {
                            listener.onDataMessage(request, fileName);
                        }
                        return 0;
                    } else if (((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        System.out.println("File not found :" + ((HttpURLConnection) connection).getResponseCode());
                        if (listener != null) {
                            listener.onDataError(request, "File not found");
                        }
                        try {
                            CampaignUtils.logCampaignEvent(request.getContext(), request.getAccessToken(), "11", false);
                            CampaignUtils.logDebugMessage(request.getContext(), request.getAccessToken());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DeveloperLogger.writeLog(request.getContext(), "File not found :" + url);
                        return 0;
                    } else if (((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
                        System.out.println("Problem in connection :" + ((HttpURLConnection) connection).getResponseCode());
                        if (listener != null) {
                            listener.onDataError(request, "Problem in connection");
                        }
                        CampaignUtils.markCampaignStatus(request.getContext(), request.getAccessToken(), "1");
                        DeveloperLogger.writeLog(request.getContext(), "Problem in connection :" + url);
                        return 0;
                    }

                    //Checking the file size on the server
                    String contentEncoding = connection.getHeaderField("Content-Length");
                    // For a range request this header gives the length of the remaining part, not
                    // of the whole file.
                    if (!TextUtils.isEmpty(contentEncoding)) {
                        System.out.println("File Size :" + contentEncoding);
                        try {
                            fileLength = Long.valueOf(contentEncoding);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    contentEncoding = connection.getHeaderField("Accept-Ranges");
                    // Accept-Ranges is only logged; whether a resume happens depends on
                    // content-range below.
                    if (TextUtils.isEmpty(contentEncoding) || !contentEncoding.equalsIgnoreCase("bytes")) {
                        System.out.println("Range Not Accept By Server");
                    } else {
                        System.out.println("Range Accept By Server");
                    }

                    String headerField = connection.getHeaderField("content-range");

                    System.out.println("Connection field :" + headerField);

                    // Resume from the offset given in the content-range header
                    if (headerField != null) {
                        // A header such as "bytes 4096-9999/10000" loses its first six characters,
                        // leaving "4096-9999/10000", whose first part 4096 becomes the write
                        // offset. A malformed number leaves the offset at 0.
                        String[] parts = headerField.substring("bytes=".length()).split("-");
                        long start = 0;
                        try {
                            start = Long.valueOf(parts[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        System.out.println("Seek to :" + start);
                        fileDownloaded = start;
                    }

                    // No content-range means the server sent the file from byte 0, so the old
                    // partial file is removed and writing starts at offset 0.
                    if (headerField == null && file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An unknown length falls back to getLastActive; otherwise the remaining length is
                // added to the resume offset to give the full size. Example: offset 4096 plus
                // Content-Length 5904 gives 10000.
                if (fileLength <= 0) {
                    fileLength = request.getLastActive();
                } else {
                    fileLength = fileDownloaded + 0 + fileLength;
                }
                // Without a positive size the percentage below cannot be computed, so the task
                // fails here.
                if (fileLength <= 0 || TextUtils.isEmpty(fileName)) {
                    if (listener != null) {
                        listener.onDataError(request, "Zero file length");
                    }
                    DeveloperLogger.writeLog(request.getContext(), "File size having issue  :" + request.getToken());
                    CampaignUtils.markCampaignStatus(request.getContext(), request.getAccessToken(), "1");
                    if (output != null) {
                        output.close();
                    }

                    if (input != null) {
                        input.close();
                    }

                    return 0;
                }

                input = new BufferedInputStream(connection.getInputStream());
                // "rw" mode keeps the existing bytes, and seek places the first write at the
                // resume offset, so a resumed download continues after the bytes already on disk.
                output = new RandomAccessFile(fileName, "rw");
                output.seek(fileDownloaded);
                if (listener != null && request != null) {
                    // onData tells the listener that bytes are about to be copied.
                    listener.onData(request);
                }

                final byte data[] = new byte[1024];
                // total starts at the resume offset, so progress measures the whole file and not
                // just this session.
                long total = fileDownloaded + 0;
                int count;
                int progress = 0;

                while ((count = input.read(data)) != -1) {

                    total += count;
                    output.write(data, 0, count);
                    // Example: total 5000 of a fileLength of 10000 gives 50. The multiplication
                    // stays in long arithmetic before the cast, so large files do not overflow
                    // int.
                    progress = (int) (total * 100 / fileLength);
                    // startTime starts at the task's start time, so the first chunk reports at
                    // once and later reports come at most every 2 seconds. The optional 50 ms
                    // throttle sleep happens only on those reporting iterations.
                    if (listener != null && startTime <= System.currentTimeMillis()) {
                        listener.onDataWithCode(request, progress);
                        //Update the UI after certain interval of time
                        startTime = System.currentTimeMillis() + (2 * 1000);
                        try {
                            if (isThrottle) {
                                Thread.sleep(50);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    output.close();
                    input.close();
                    // Nulling the streams keeps the finally block from closing them a second time.
                    output = null;
                    input = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Completion needs the integer percentage to reach exactly 100 and the file on
                // disk to be at least fileLength bytes long; only then are campaign details stored
                // with the file path.
                if (progress == 100) {
                    File fileServer = new File(fileName);
                    if (fileServer.exists() && fileServer.length() >= fileLength) {
                        if (listener != null) {
                            listener.onDataMessage(request, fileName);
                        }
                        CampaignUtils.storeCampaignDetails(request.getContext(), request.getAccessToken(), request.getServerUrl(), fileName, request.getChannelName());
                        DeveloperLogger.writeLog(request.getContext(), "Download complete :" + url);
                    } else {
                        DeveloperLogger.writeLog(request.getContext(), "File not downloaded properly :" + url);
                        if (listener != null) {
                            listener.onDataError(request, "File not download properly");
                        }

                        CampaignUtils.markCampaignStatus(request.getContext(), request.getAccessToken(), "1");
                    }
                } else {
                    // The stream ended before progress reached 100, for example after a dropped
                    // connection. The partial file is kept, so a later run can resume it with a
                    // Range request.
                    if (listener != null) {
                        listener.onDataError(request, "File not download completely");
                    }
                    DeveloperLogger.writeLog(request.getContext(), "File not download completely  :" + request.getToken());
                    CampaignUtils.markCampaignStatus(request.getContext(), request.getAccessToken(), "1");

                }

            } catch (Exception e) {
                // Any exception from opening, connecting, reading or writing lands here and marks
                // the campaign status "1".
                if (listener != null) {
                    listener.onDataError(request, "Un known exception");
                }
                DeveloperLogger.writeLog(request.getContext(), "Error while downloading a file  :" + e.getMessage());
                CampaignUtils.markCampaignStatus(request.getContext(), request.getAccessToken(), "1");
                e.printStackTrace();
            } finally {
                // Closes whichever stream is still open on every exit path, including the early
                // returns after the status checks.
                try {
                    if (output != null) {
                        output.close();
                    }

                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // disconnect releases the HTTP connection, and only HttpURLConnection offers it.
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }

            }

            return 0;
        }
    }

}
