/*
 * Serializable record pairing a contact name with its phone number.
 */
package com.dortedex.net.models

import java.io.Serializable

data class ContactHistory(val name: String, val phoneNo: String): Serializable
