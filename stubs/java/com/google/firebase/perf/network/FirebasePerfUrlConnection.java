// Stand-in for Firebase Performance's URL connection instrumentation: the connection is returned as it
// is, so the caller's request runs unchanged.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
