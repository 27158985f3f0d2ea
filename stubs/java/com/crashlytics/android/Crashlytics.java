// Stand-in for Crashlytics (com.crashlytics.sdk.android), which no registry serves. Crash reporting is a
// service that is not rebuilt here: this kit takes the user details it is given and keeps none.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserName(String name) {
    }

    public static void setUserEmail(String email) {
    }
}
