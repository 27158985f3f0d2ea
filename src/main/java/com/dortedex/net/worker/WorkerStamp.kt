/*
 * Keeps one expiry time per tag, in epoch milliseconds, in a private SharedPreferences file
 * reached through a single shared instance. update stores a deadline, which the companion's
 * helpers compute from the current time, and isExpired compares the stored value with the clock.
 */
package com.dortedex.net.worker

import android.content.Context
import android.content.SharedPreferences

import com.dortedex.net.utils.SingletonHolder

class WorkerStamp(context: Context) {

    val s: SharedPreferences = context.getSharedPreferences("WORKER_STAMP", Context.MODE_PRIVATE)

    fun get(tag: String, default: Long): Long {
        return s.getLong(tag, default)
    }

    fun update(tag: String, stamp: Long) {
        s.edit().putLong(tag, stamp).apply()
    }

    /**
     * A tag that was never updated reads as 0, so it counts as expired at once.
     */
    fun isExpired(tag: String): Boolean {
        return s.getLong(tag, 0).let {
            it < System.currentTimeMillis()
        }
    }

    fun clear() {
        s.edit().clear().apply()
    }

    companion object : SingletonHolder<WorkerStamp, Context>(::WorkerStamp) {
        /**
         * Computed on each read: 60 * 1000 * 2 = 120,000 ms past that moment.
         */
        val TWOMINSFROMNOW get() = System.currentTimeMillis() + (60 * 1000 * 2)
        val FIVEMINSFROMNOW get() = System.currentTimeMillis() + (60 * 1000 * 5)
        /**
         * 60 * 1000 * 60 * 5 = 18,000,000 ms, which is five hours after the moment of the read.
         */
        val FIVEHOUR get() = System.currentTimeMillis() + (60 * 1000 * 60 * 5)
    }

}
