/*
 * Mutable holder of four version strings, each defaulting to empty.
 */
package com.dortedex.net.models.profile

class Version {
    var code: String = ""

    var version: String = ""

    var message: String = ""

    var url: String = ""
}
