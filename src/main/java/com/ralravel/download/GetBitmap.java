/*
 * Hands a string to DeviceUtils.loadBitmap on a background thread, then passes the resulting
 * bitmap, or null, together with that same string to a BitmapListener once the task finishes.
 * Without storage permission no task starts and the callback is never called.
 */
package com.ralravel.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zenberix.PermissionChecks;
import com.ralravel.interfaces.BitmapListener;
import com.ralravel.util.DeviceUtils;

public class GetBitmap {

    public GetBitmap(Context context, BitmapListener callback, String URL) {
        if (PermissionChecks.hasStoragePermission(context)) {
            Download download = new Download(callback, URL);
            startTask(download);
        }
    }

    private void startTask(Download download) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            download.execute();
        }
    }


    /**
     * The bitmap is kept in a field between doInBackground and onPostExecute, which runs on the
     * main thread; an empty url or null callback skips loading, so null is reported.
     */
    public static class Download extends AsyncTask<String, Void, Void> {

        private BitmapListener callback;
        private String url;
        private Bitmap bmp;

        public Download(BitmapListener callback, String url) {
            this.callback = callback;
            this.url = url;
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                if (!TextUtils.isEmpty(url) && callback != null) {
                    bmp = DeviceUtils.loadBitmap(url);
                }
            } catch (Exception e) {
                // Any loading error is reported as a null bitmap rather than failing the task.
                bmp = null;
            }
            return null;
        }

        protected void onResult(Void result) {

        }

        @Override
        protected void onPostExecute(Void result) {
            if (callback != null) {
                callback.onImageLoaded(bmp, url);
            }
            // Runs after the callback, so an override sees the result already delivered.
            onResult(result);
        }
    }
}
