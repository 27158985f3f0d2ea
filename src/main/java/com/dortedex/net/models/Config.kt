/*
 * Contract exposing a url and version, plus shared authority and key constants.
 */
package com.dortedex.net.models

interface Config {
    companion object {
        val AUTHORITY = "com.dortedex.net.revamp.fileprovider"
        val DEVELOPER_KEY = "YOUR_DEVELOPER_KEY"
    }

    val url: String
    val version: String
}
