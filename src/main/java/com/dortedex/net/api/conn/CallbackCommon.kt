/*
 * Reports the end of a call with a success flag and a message.
 */
package com.dortedex.net.api.conn

interface CallbackCommon {
    fun onFinished(isSuccess: Boolean, msg: String)
}
