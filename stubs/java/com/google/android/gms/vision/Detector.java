// Stand-in for Play services vision's Detector (vision is served only as AndroidX builds, and its
// recognisers are downloaded by Google's services): the base that takes a processor; no detections reach it.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    public abstract boolean isOperational();

    public void setProcessor(Processor<T> processor) {
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items = new SparseArray<>();

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
