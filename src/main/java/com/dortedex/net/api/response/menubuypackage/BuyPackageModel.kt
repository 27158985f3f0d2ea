/*
 * Realm object keyed by id that holds an optional list of MenuModel items.
 */
package com.dortedex.net.api.response.menubuypackage

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class BuyPackageModel (
    @PrimaryKey
    var id: String = "",
    var menuModels: RealmList<MenuModel>?=null

) : RealmObject()
