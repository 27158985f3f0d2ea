package com.ralravel.util;

import android.content.Context;

/**
 * Fills the macros of a tracking URL
 */
public class UrlMacros {
    public static String expandMacros(Context context, String url, String localityId) {
        if (url == null)
            return null;
        PrefStore store = PrefStore.getInstance(context);
        return url.replace("{zid}", store.getZid())
                .replace("{eid}", store.getEid())
                .replace("{locality}", localityId == null ? "" : localityId)
                .replace("{ts}", String.valueOf(System.currentTimeMillis() / 1000));
    }
}
