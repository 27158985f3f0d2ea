package io.realm.exceptions;

/** Stand-in for Realm's RealmPrimaryKeyConstraintException: copyToRealm met a primary key already stored. */
public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
