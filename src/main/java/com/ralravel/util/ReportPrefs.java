package com.ralravel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the event reports
 */
public class ReportPrefs {
    private final SharedPreferences preferences;

    public ReportPrefs(Context context) {
        preferences = context.getSharedPreferences("ultron_report_pref", Context.MODE_PRIVATE);
    }

    public void setRowCount(int count) {
        preferences.edit().putInt("m_rc", count).apply();
    }
}
