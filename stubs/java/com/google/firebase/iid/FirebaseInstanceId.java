// Stand-in for Firebase Instance ID: only AndroidX-era builds are served, and their tokens need Google's
// services. This one issues the app instance a random token of its own, the same for the whole process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID();
        return token;
    }
}
