/*
 * Downloads a file from the URL in the intent's "url" extra to the path in its "path" extra, but
 * only when storage permissions are granted and the path resolves inside the "OptOUT" subfolder of
 * the download directory stored in PrefStore. getImageFilePath builds such a path from an image
 * URL. If the target file already exists, the request asks the server to resume with a Range
 * header; otherwise the OptOUT folder is emptied first. The response status and headers decide the
 * write offset and the expected total size. The body is then written with a RandomAccessFile, and
 * the file is deleted whenever the transfer fails or ends short.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.path.PathUtil;
import com.zenberix.PermissionChecks;
import com.ralravel.util.CampaignLog;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public class DownloadRawFile extends IntentService {
    public DownloadRawFile() {
        super("DownloadRawFile");
    }

    /**
     * Joins the stored download directory with "OptOUT" and passes it through
     * DeviceUtils.createExternalDir. Callers take an empty result to mean no usable folder:
     * getImageFilePath then returns "", and isInsideOptOutDir returns false.
     */
    private static String getOptOutPath(Context context) {
        return DeviceUtils.createExternalDir(PrefStore.getInstance(context)
                .getDownloadDir() + File.separator + "OptOUT");
    }

    /**
     * Returns "" when the folder is unavailable or anything throws. When PathUtil finds no
     * extension, the lowercased URL is searched for ".jpg", and "png" is used otherwise. For
     * example, a URL whose query holds ".JPG" gets "jpg", and one with no ".jpg" at all gets
     * "png".
     */
    public static String getImageFilePath(Context context, String imgUrl) {
        String path = "";
        try {
            String directory = getOptOutPath(context);

            if (!TextUtils.isEmpty(directory)) {
                String ext = PathUtil.getExtension(imgUrl);
                if (TextUtils.isEmpty(ext)) {
                    if (imgUrl.toLowerCase().contains(".jpg")) {
                        ext = "jpg";
                    } else {
                        ext = "png";
                    }
                }
                String filename = PathUtil.getBaseName(imgUrl) + "." + ext;
                File file = new File(directory, filename);
                path = file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Both paths are canonicalised, so ".." segments and symbolic links resolve before the prefix
     * test. A separator is appended to the base so that "/d/OptOUT2/a" does not pass as inside
     * "/d/OptOUT". Any IOException or an empty folder gives false.
     */
    private static boolean isInsideOptOutDir(Context context, String path) {
        try {
            String directory = getOptOutPath(context);
            if (TextUtils.isEmpty(directory)) {
                return false;
            }
            String base = new File(directory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Best-effort removal: the boolean from delete is not checked, and exceptions are only
     * printed.
     */
    private void removeFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each precondition returns silently with nothing logged, and the order matters. Permission is
     * checked first, then non-empty url and path, then the containment check, so every later
     * removeFile call only ever targets a file inside the OptOUT folder.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        String fileUrl = "";
        String filePath = "";
        if (intent != null) {
            fileUrl = intent.getStringExtra("url");
            filePath = intent.getStringExtra("path");
        }

        if (!PermissionChecks.hasAllPermissions(getApplicationContext(),
                PermissionChecks.getStoragePermissions())) {
            return;
        }

        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (!isInsideOptOutDir(getApplicationContext(), filePath)) {
            return;
        }

        PrefStore prefStore = PrefStore.getInstance(getApplicationContext());
        Context context = getApplicationContext();
        DeveloperLogger.writeLog(context, "Opt out image file downloaded started :");

        String FILE_URL = fileUrl;


        InputStream input = null;
        RandomAccessFile randomAccessFile = null;
        try {

            java.net.URL url = new java.net.URL(FILE_URL);

            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            File tempFile = new File(filePath);
            long existingFileSize = 0L;


            boolean exist = tempFile.exists();

            // Resume case: the Range header starts at the current file length, but
            // existingFileSize stays 0 here. The write offset is taken later from the server's
            // Content-Range reply, not from the local length.
            if (exist) {

                existingFileSize = 0L;

                // Ask the server to resume after the bytes already on disk
                urlConnection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
                CampaignLog.log("File already exist :" + String.valueOf(existingFileSize));
                CampaignLog.log("Name of the file:" + tempFile.getName());

            } else {
                try {
                    // Fresh download: previously downloaded files in the OptOUT folder are removed
                    // first, and a failure here does not stop the download.
                    DeviceUtils.deleteFilesInDir(new File(getOptOutPath(context)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // All three headers share one try, so an exception while reading one skips the
                // rest but the request still proceeds.
                urlConnection.setRequestProperty("zid", prefStore.getZid());
                urlConnection.setRequestProperty("sdk", prefStore.getSdkVersion());
                urlConnection.setRequestProperty("config", prefStore.getConfigVersion());
            } catch (Exception e) {
                e.printStackTrace();
            }

            urlConnection.setConnectTimeout(20 * 1000);
            urlConnection.setReadTimeout(40 * 1000);

            urlConnection.setDoInput(true);
            urlConnection.connect();

            // getContentLength gives -1 when the length is unknown. It is replaced below by the
            // Content-Length header parsed as a long when that header is present.
            long contentLength = urlConnection.getContentLength();

            try {
                // If the connection is not HTTP, the cast throws and the catch at the end of this
                // block skips every status and header check, continuing with the lengths as they
                // stand.
                HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
                // 416 means the requested range starts at or beyond the end of the resource, so
                // the existing file is taken as complete and kept. A 404 also returns but, unlike
                // other non-2xx codes, leaves the file in place.
                if (httpConnection.getResponseCode() == 416) {
                    System.out.println("File already completed :" + httpConnection.getResponseCode());
                    return;
                }
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    DeveloperLogger.writeLog(context, "File not found :" + url);
                    System.out.println("File not found :" + httpConnection.getResponseCode());
                    return;
                }

                if ((httpConnection.getResponseCode() / 100) != 2) {
                    System.out.println("Problem in connection :" + httpConnection.getResponseCode());
                    DeveloperLogger.writeLog(context, "Problem in connection :" + url);
                    removeFile(filePath);
                    return;
                } else {
                    String contentField = urlConnection.getHeaderField("Content-Length");
                    if (!TextUtils.isEmpty(contentField)) {
                        System.out.println("File Size :" + contentField);
                        try {
                            contentLength = Long.valueOf(contentField);

                        } catch (NumberFormatException e) {
                            e.printStackTrace();

                        }

                    }

                    // Accept-Ranges is only logged; it does not affect the offset or whether the
                    // file is kept.
                    String rangeField = urlConnection.getHeaderField("Accept-Ranges");
                    if (!TextUtils.isEmpty(rangeField)) {
                        if (rangeField.equalsIgnoreCase("bytes")) {
                            System.out.println("Range Accept By Server");
                        } else {
                            System.out.println("Range Not Accept By Server");

                        }
                    } else {
                        System.out.println("Range Not Accept By Server");
                    }


                    // Example: with "bytes 100-499/500", substring(6) gives "100-499/500" and the
                    // split gives 100, which becomes the write offset. "bytes=" has the same
                    // length as "bytes ". Unparsable text resets the offset to 0.
                    String connectionField = urlConnection.getHeaderField("content-range");
                    System.out.println("Connection field :" + connectionField);

                    if (connectionField != null) {
                        String s = connectionField.substring("bytes=".length());
                        try {
                            existingFileSize = Long.valueOf(s.split("-")[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            existingFileSize = 0;
                        }

                        System.out.println("Seek to :" + existingFileSize);
                    }

                    // With no Content-Range, the body is the whole file. Deleting the old file
                    // matters because mode "rw" does not truncate, so writing a shorter body over
                    // an older, longer file would leave stale trailing bytes.
                    if (connectionField == null) {
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: offset 100 plus a 400-byte partial body gives a total of 500. If the length
            // is unknown (-1) and the offset is 0, the total is -1, so the download is abandoned
            // and the file deleted.
            long total = existingFileSize + contentLength;


            if (total <= 0 || TextUtils.isEmpty(filePath)) {
                DeveloperLogger.writeLog(context, "File size having issue  :" + total);

                removeFile(filePath);

                return;
            }
            // The expected full size is stored in PrefStore before any bytes are read.
            prefStore.setSubPageImageSize(total);
            input = new BufferedInputStream(urlConnection.getInputStream());

            // Mode "rw" creates the file if it is missing. Seeking to the server-given offset
            // appends resumed bytes after the ones already on disk.
            randomAccessFile = new RandomAccessFile(filePath, "rw");
            randomAccessFile.seek(existingFileSize);


            byte data[] = new byte[1024];
            // count tracks the absolute position in the file, starting at the resume offset, so
            // progress covers the whole file and not just this response.
            long count = existingFileSize + 0;

            int progressValue = 0;

            int length;
            while ((length = input.read(data)) != -1) {
                count += length;

                randomAccessFile.write(data, 0, length);

                // The percentage uses integer division. For example, 499 of 500 bytes gives 99, so
                // even a one-byte shortfall counts as incomplete below.
                progressValue = (int) (count * 100 / total);


            }


            // Closing here flushes the file before its length is checked. Setting both handles to
            // null stops the finally block from closing them a second time.
            try {
                randomAccessFile.close();
                if (input != null)
                    input.close();
                randomAccessFile = null;
                input = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Success needs both a progress of exactly 100 and an on-disk length of at least the
            // expected total; anything else deletes the file.
            if (progressValue == 100) {
                File file = new File(filePath);
                if (file.exists() && file.length() >= total) {
                    DeveloperLogger.writeLog(context, "Download complete:" + url);
                } else {
                    DeveloperLogger.writeLog(context, "File not downloaded properly :" + url);
                    removeFile(filePath);
                }
            } else {

                DeveloperLogger.writeLog(context, "File not downloaded completly :" + url);
                removeFile(filePath);
            }
        } catch (Exception e) {
            // Any exception during the transfer deletes the file, including a partially resumed
            // one, so the next attempt starts from scratch.
            e.printStackTrace();
            removeFile(filePath);
            DeveloperLogger.writeLog(context, "Error while downloading a file  :" + e.getMessage());


        } finally {
            // Closes whatever an early return or exception left open before the explicit close
            // above ran.
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }

                if (input != null)
                    input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
