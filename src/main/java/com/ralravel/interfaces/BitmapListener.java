/*
 * Callback that receives a loaded bitmap together with its source URL.
 */
package com.ralravel.interfaces;

import android.graphics.Bitmap;

public interface BitmapListener {
    public void onImageLoaded(Bitmap bitmap, String url);
}
