package io.realm;

/** Stand-in for Realm's Case: whether RealmQuery.equalTo compares strings case-sensitively. */
public enum Case {
    SENSITIVE, INSENSITIVE
}
