/*
 * Generic checks over Realm data that tolerate null: getFirst returns the first element or null,
 * and the checkValid overloads test for valid, loaded and managed data.
 */
package com.dortedex.net.utils

import io.realm.RealmObject
import io.realm.RealmResults

class RealmUtils<T : RealmObject> {

    fun getFirst(realmResults: List<T>?) : T?{
        return try {
            realmResults?.first()
        }catch (e: Exception){
            null
        }
    }

    fun checkValid(realmResults: RealmObject?) : Boolean {
        return (realmResults?.isValid() == true && realmResults.isLoaded && realmResults.isManaged)
    }

    /**
     * Unlike the single-object overload, this one also requires at least one result.
     */
    fun checkValid(realmResults: RealmResults<T>?) : Boolean {
        return (realmResults?.isValid() == true && realmResults.isLoaded && realmResults.isManaged && !realmResults.isEmpty())
    }

}
