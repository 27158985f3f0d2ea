package io.realm;

/** Stand-in for Realm's Sort: the order of RealmQuery.sort and RealmResults.sort. */
public enum Sort {
    ASCENDING, DESCENDING
}
