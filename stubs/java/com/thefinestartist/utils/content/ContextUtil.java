// Stand-in for com.thefinestartist:utils' ContextUtil: the application context's services.
package com.thefinestartist.utils.content;

import android.content.ContentResolver;

import com.thefinestartist.Base;

public class ContextUtil {
    public static ContentResolver getContentResolver() {
        return Base.getContext().getContentResolver();
    }
}
