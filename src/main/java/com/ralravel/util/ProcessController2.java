package com.ralravel.util;

import android.util.Log;

/**
 * Base of a worker loop that runs on its own thread and stops on an uncaught error
 */
public abstract class ProcessController2 implements Thread.UncaughtExceptionHandler {
    protected volatile boolean running;

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        running = false;
        Log.e("Ultron", "Worker thread " + thread.getName() + " failed", error);
    }
}
