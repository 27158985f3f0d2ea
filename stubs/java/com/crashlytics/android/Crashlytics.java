// Stand-in for Crashlytics (com.crashlytics.sdk.android), which no registry serves. Crash reporting is a
// service that is not rebuilt here: this kit only keeps the user details it is given.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static String userIdentifier, userName, userEmail;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }
}
