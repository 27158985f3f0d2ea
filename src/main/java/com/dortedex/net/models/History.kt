/*
 * Serializable history entry with a date string, message and Double amount.
 */
package com.dortedex.net.models

import java.io.Serializable

data class History(val date: String, val message: String, val amount: Double): Serializable
