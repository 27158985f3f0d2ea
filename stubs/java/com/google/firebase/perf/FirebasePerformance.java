// Stand-in for Firebase Performance (served only as firebase-perf 22.0.5, whose dependency tree does not
// resolve, and which needs Google's services): it hands out traces that time themselves locally.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance instance = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return instance;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
