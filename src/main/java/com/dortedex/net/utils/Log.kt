package com.dortedex.net.utils

/**
 * The app's logging wrapper over android.util.Log. Java callers reach it through Log.INSTANCE.
 */
object Log {

    private const val TAG = "AxisNet"

    fun d(tag: String, msg: String?) {
        android.util.Log.d(tag, msg ?: "null")
    }

    fun e(tag: String, msg: String?) {
        android.util.Log.e(tag, msg ?: "null")
    }

    /** An exception that was caught and handled. */
    fun eStackTrace(e: Throwable) {
        android.util.Log.e(TAG, e.message ?: e.javaClass.name, e)
    }

    /** A failure handed in by a callback (for example Retrofit's onFailure). */
    fun tStackTrace(t: Throwable) {
        android.util.Log.w(TAG, t.message ?: t.javaClass.name, t)
    }
}
