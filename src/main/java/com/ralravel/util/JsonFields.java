package com.ralravel.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * The fields of a campaign's JSON. Times are epoch seconds; "typ" is the action type ("n" none),
 * "tmp" the campaign type (t, i, v, s, g, r, d, w...).
 */
public class JsonFields {
    public static String getId(JSONObject json) {
        return json.optString("id", "");
    }

    public static String getType(JSONObject json) {
        return json.optString("typ", "");
    }

    public static String getTemplate(JSONObject json) {
        return json.optString("tmp", "");
    }

    public static String getContent(JSONObject json) {
        return json.optString("cnt", "");
    }

    public static String getTitle(JSONObject json) {
        return json.optString("ttl", "");
    }

    public static String getAction(JSONObject json) {
        return json.optString("act", "");
    }

    public static String getUrl(JSONObject json) {
        return json.optString("url", "");
    }

    public static String getName(JSONObject json) {
        return json.optString("nw", "");
    }

    public static int getPriority(JSONObject json) {
        return json.optInt("bat", 0);
    }

    public static boolean isBcEnabled(JSONObject json) {
        return json.optBoolean("bc", false);
    }

    public static boolean isAutoPlay(JSONObject json) {
        return json.optBoolean("ap", false);
    }

    public static String getButtonText(JSONObject json) {
        return json.optString("btxt", "");
    }

    public static String getLogo(JSONObject json) {
        return json.optString("img", "");
    }

    public static String getSize(JSONObject json) {
        return json.optString("hgt", "");
    }

    public static String getLocation(JSONObject json) {
        return json.optString("grv", "");
    }

    public static String getCrop(JSONObject json) {
        return json.optString("scl", "");
    }

    public static String getEndTime(JSONObject json) {
        return json.optString("et", "");
    }

    public static String getDisplayTime(JSONObject json) {
        return json.optString("st", "");
    }

    public static String getActionMode(JSONObject json) {
        return json.optString("am", "");
    }

    public static boolean isBypass(JSONObject json) {
        return json.optBoolean("bp", false);
    }

    public static boolean isRealTime(JSONObject json) {
        return json.optBoolean("rt", false);
    }

    public static boolean isFlash(JSONObject json) {
        return json.optBoolean("fl", false);
    }

    public static int getDuration(JSONObject json) {
        return json.optInt("dur", 0);
    }

    public static String getPackageName(JSONObject json) {
        return json.optString("pkg", "");
    }

    public static String getKeepTime(JSONObject json) {
        return json.optString("kt", "");
    }

    public static String getParentId(JSONObject json) {
        return json.optString("pid", "");
    }

    public static String getTrackUrl(JSONObject json) {
        return json.optString("trk", "");
    }

    public static boolean isIdl(JSONObject json) {
        return json.optBoolean("idl", false);
    }

    public static String getKeyword(JSONObject json) {
        return json.optString("kw", "");
    }

    public static String getAltMessage(JSONObject json) {
        return json.optString("msg", "");
    }

    public static String getAltUrl(JSONObject json) {
        return json.optString("aurl", "");
    }

    public static String getSourceType(JSONObject json) {
        return json.optString("src", "");
    }

    // The file size in bytes
    public static long getLocalizedLong(JSONObject json, Context context) {
        return json.optLong("fsz", 0);
    }
}
