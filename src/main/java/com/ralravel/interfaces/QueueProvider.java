/*
 * Supplies a Volley RequestQueue and reports whether that queue is enabled.
 */
package com.ralravel.interfaces;

import com.android.volley.RequestQueue;

public interface QueueProvider {
    public boolean isEnabled();

    public RequestQueue getRequestQueue();
}
