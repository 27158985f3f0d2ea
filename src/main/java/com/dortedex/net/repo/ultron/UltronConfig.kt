/*
 * Keeps one Realm record, keyed by an id that defaults to 1, holding an FCM token and a registered
 * flag; each updater sets its field and then calls save() to persist it.
 */
package com.dortedex.net.repo.ultron

import com.vicpin.krealmextensions.save
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UltronConfig(
        @PrimaryKey open var id: Int = 1,
        open var fcm: String = "",
        open var registered: Boolean = false
) : RealmObject() {

    fun updateFCM(token: String) {
        this.fcm = token
        save()
    }

    fun updateRegister() {
        this.registered = true
        save()
    }

}
