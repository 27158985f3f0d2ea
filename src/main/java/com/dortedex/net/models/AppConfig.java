/*
 * Supplies Config with the production link from KeyClass and the version name from the running
 * AxisApplication instance.
 */
package com.dortedex.net.models;

import android.support.annotation.NonNull;

import com.dortedex.net.AxisApplication;

public class AppConfig implements Config {

    @NonNull
    @Override
    public String getUrl() {
        return KeyClass.getInstance().getLinkPro();
    }

    @Override
    public String getVersion() {
        return AxisApplication.instance.getAppVersionName();
    }
}
