package com.dortedex.net.repo

import android.arch.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

/**
 * LiveData over Realm results: while observed, it publishes the managed results themselves once
 * they are loaded, and again after each change.
 */
class RealmLiveListModel<T : RealmModel>(private val results: RealmResults<T>) : LiveData<List<T>>() {

    private val listener = RealmChangeListener<RealmResults<T>> { value = it }

    override fun onActive() {
        results.addChangeListener(listener)
        if (results.isLoaded) value = results
    }

    override fun onInactive() {
        results.removeChangeListener(listener)
    }
}
