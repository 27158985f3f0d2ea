/*
 * Copies every file path listed by PushDatabase.getCurrentFilePaths into a ULTRONSAVED external
 * directory, keeping each file's base name and extension, and then broadcasts a media-scan request
 * for each copy. Progress goes to the ResultReceiver from the "receiver" extra, with result code
 * 120 and a "status" string. The codes are 1 for a missing source, 2 for an existing destination,
 * 3 for a completed copy and 4 for a failed copy. Codes 1 and 2 end the whole batch.
 */
package com.ralravel.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.path.PathUtil;
import com.ralravel.database.PushDatabase;
import com.ralravel.util.DeviceUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SaveFile extends IntentService {

    /**
     * Replaced on each intent by onHandleIntent and read by sendStatus. While it is null, statuses
     * are silently dropped.
     */
    private ResultReceiver receiver = null;

    public SaveFile() {
        super("SaveFile");
    }

    public static void scanMedia(Context context, File fullPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(fullPath);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Strips backslashes, asks DeviceUtils for the ULTRONSAVED directory and appends the base
     * name, a dot and the extension from PathUtil. It returns "" when no directory comes back or
     * on any exception, and the caller skips entries with an empty destination.
     */
    public static String buildDestinationPath(String currentFilePath) {
        try {
            currentFilePath = currentFilePath.replace("\\", "");
            String destPath = DeviceUtils.createExternalDir(File.separator + "ULTRONSAVED");
            String fileName = PathUtil.getBaseName(currentFilePath) + "." + PathUtil.getExtension(currentFilePath);
            if (TextUtils.isEmpty(destPath)) {
                return "";
            }
            destPath = destPath + "/" + fileName;
            return destPath;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * If a missing parent directory cannot be created, the method returns without sending any
     * status. Data is copied in 1024-byte chunks until read returns 0 or -1. Both streams are
     * closed before the scan so the copy is complete on disk first. The finally block closes them
     * again, and closeQuietly absorbs any error from that second close.
     */
    public void copyFile(Context context, File currentFile, File toFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File parentDir = toFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    Log.d("Cannot create dir ", parentDir.getAbsolutePath());
                    return;
                }
            }
            in = new FileInputStream(currentFile);
            out = new FileOutputStream(toFile);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            // Scan and status 3 happen only after a copy with no exception; any exception on the
            // way reports status 4 instead.
            scanMedia(context, toFile);
            sendStatus("3");
        } catch (Exception e) {
            e.printStackTrace();
            sendStatus("4");
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Swallows close errors so cleanup in the finally block cannot throw past the status already
     * sent.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public void sendStatus(String msg) {
        try {
            if (receiver != null) {
                Bundle bnd = new Bundle();
                bnd.putString("status", msg);
                receiver.send(120, bnd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent != null) {
                Log.d("Ultron Lib", " File save service called");
                receiver = intent.getParcelableExtra("receiver");
                Context context = getApplicationContext();
                PushDatabase pushDatabase = PushDatabase.getInstance(context);
                pushDatabase.openDatabase();
                ArrayList<String> currentFileList = pushDatabase.getCurrentFilePaths();
                pushDatabase.closeDatabase();
                String currentFilePath, toFilePath;
                // Entries are handled in list order. An empty path, or one whose destination
                // cannot be built, is skipped without any status.
                if (currentFileList != null) {
                    for (int i = 0; i < currentFileList.size(); i++) {
                        toFilePath = "";
                        currentFilePath = currentFileList.get(i);
                        if (!TextUtils.isEmpty(currentFilePath)) {
                            toFilePath = buildDestinationPath(currentFilePath);
                        }
                        if (!TextUtils.isEmpty(toFilePath)) {
                            File currentFile = new File(currentFilePath);
                            File toFile = new File(toFilePath);
                            // Both checks break rather than continue, so a single missing source
                            // or existing destination leaves every later file uncopied.
                            if (!currentFile.exists()) {
                                sendStatus("1");
                                break;
                            }
                            if (toFile.exists()) {
                                sendStatus("2");
                                break;
                            }
                            copyFile(context, currentFile, toFile);
                            Log.d("Ultron Lib", " File moved to :" + toFilePath);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
