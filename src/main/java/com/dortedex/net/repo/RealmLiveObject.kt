package com.dortedex.net.repo

import android.arch.lifecycle.MutableLiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject

/**
 * LiveData over one Realm object: while observed, it publishes the object when it is loaded and
 * valid, and again after each change. A null object publishes nothing.
 */
class RealmLiveObject<T : RealmModel>(private val obj: T?) : MutableLiveData<T>() {

    private val listener = RealmChangeListener<T> { if (isUsable(it)) value = it }

    private fun isUsable(o: T): Boolean = (o as? RealmObject)?.let { it.isLoaded && it.isValid } ?: true

    override fun onActive() {
        obj?.let {
            RealmObject.addChangeListener(it, listener)
            if (isUsable(it)) value = it
        }
    }

    override fun onInactive() {
        obj?.let { RealmObject.removeChangeListener(it, listener) }
    }
}
