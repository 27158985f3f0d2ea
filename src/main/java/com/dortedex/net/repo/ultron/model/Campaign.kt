/*
 * Defines a campaign record that Gson fills from JSON and Realm persists, keyed by id.
 */
package com.dortedex.net.repo.ultron.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Open with a default on every parameter, so Realm can subclass it and create it with no
 * arguments.
 */
open class Campaign(
        @PrimaryKey
        @SerializedName("id")
        var id : String = "0",
        @SerializedName("title")
        var title : String = "",
        @SerializedName("url")
        var url : String = "",
        @SerializedName("typ")
        var typ : String = "",
        var show: Boolean = true)
    : RealmObject(){
    companion object{
        // Campaign content types stored in "typ"
        const val IMAGE = "i"
        const val VIDEO = "v"
        const val TEXT  = "t"
    }
}
