package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's RealmList: a plain list while unmanaged; the lists inside stored objects
 * are managed and can be queried with where().
 */
public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
    RealmStore store;

    public RealmList() {
    }

    public RealmQuery<E> where() {
        if (store == null) throw new UnsupportedOperationException("This method is only available in managed mode.");
        return new RealmQuery<>(null, store, null, this);
    }
}
