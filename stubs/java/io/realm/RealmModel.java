package io.realm;

/** Stand-in for Realm's RealmModel (Realm's native library only loads on Android): the mark of a class Realm stores. */
public interface RealmModel {
}
