package com.ralravel.util;

import android.util.Log;

public class CampaignLog {
    public static void log(String message) {
        Log.d("Ultron", String.valueOf(message));
    }
}
