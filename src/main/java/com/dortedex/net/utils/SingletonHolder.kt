/*
 * Builds one T lazily from the first argument, using double-checked locking on a volatile field.
 * Later calls return the same instance and ignore their argument.
 */
package com.dortedex.net.utils

open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // Setting the creator to null releases anything it captured once the instance
                // exists.
                creator = null
                created
            }
        }
    }

}
