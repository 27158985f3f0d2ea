// Stand-in for FinestWebView's utils (com.thefinestartist:utils), which no registry serves: Base keeps
// the application context that ContextUtil reads.
package com.thefinestartist;

import android.content.Context;

public class Base {
    private static Context context;

    public static void initialize(Context context) {
        Base.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("Base.initialize(context) has not been called");
        return context;
    }
}
