/*
 * Carries a progress state and tag for a sync step, with an optional message, version and item
 * counts.
 */
package com.dortedex.net.dto

import com.dortedex.net.models.profile.Version

open class SyncProgressDto(var status: Progress, var tag: String) {

    var msg = ""
    var version: Version? = null
    var total: Int? = null
    var current: Int? = null

    constructor(status: Progress, tag: String, total: Int, current: Int): this(status, tag) {
        this.total = total
        this.current = current
    }

    /**
     * Returns this, so calls can be chained after updating the status and message.
     */
    fun setProgress(status: Progress, msg: String): SyncProgressDto {
        this.status = status
        this.msg = msg
        return this
    }
}
