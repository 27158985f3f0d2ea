/*
 * Immutable notification entry, Serializable so it can pass through Intents and Bundles.
 */
package com.dortedex.net.models

import java.io.Serializable

data class Notification(
        val title: String,
        val date: String,
        val message: String
): Serializable
