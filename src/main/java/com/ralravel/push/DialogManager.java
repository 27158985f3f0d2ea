package com.ralravel.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The campaign on screen: its id and the dialog or activity that shows it
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();

    private String tag;
    private WeakReference<Dialog> dialog;
    private WeakReference<Activity> activity;

    public static DialogManager getInstance() {
        return instance;
    }

    public synchronized void trackActivity(Activity activity, Context context, String id) {
        this.activity = new WeakReference<>(activity);
        this.dialog = null;
        this.tag = id;
    }

    public synchronized void trackDialog(Dialog dialog, Context context, String id) {
        this.dialog = new WeakReference<>(dialog);
        this.activity = null;
        this.tag = id;
    }

    public synchronized String getTag() {
        return tag;
    }

    public synchronized void clearTag() {
        tag = null;
        dialog = null;
        activity = null;
    }

    // Closes what shows the campaign; false when nothing was open
    public synchronized boolean dismiss(Context context) {
        Dialog shown = dialog != null ? dialog.get() : null;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
            return true;
        }
        Activity open = activity != null ? activity.get() : null;
        if (open != null && !open.isFinishing()) {
            open.finish();
            return true;
        }
        return false;
    }
}
