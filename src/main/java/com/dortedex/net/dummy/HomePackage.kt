/*
 * Serializable record of a package's name, aplies text and two kuota counts.
 */
package com.dortedex.net.dummy

import java.io.Serializable

data class HomePackage(val name: String, val aplies: String, val maxKuota: Int, val currentKuota: Int): Serializable
