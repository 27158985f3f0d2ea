package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmResults: a live list. It runs its query again when the store has
 * changed since it last looked, and its listeners hear each commit that touches its class or a
 * class it links to.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private synchronized List<E> rows() {
        long now = query.store.version();
        if (rows == null || version != now) {
            rows = query.evaluate();
            version = now;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public boolean isValid() {
        return query.realm == null || !query.realm.isClosed();
    }

    public boolean isManaged() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public RealmQuery<E> where() {
        return query.over(this);
    }

    public RealmResults<E> sort(String field, Sort order) {
        return query.sorted(field, order).findAll();
    }

    /** Deletes every object in the results; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        query.store.checkWrite();
        List<E> doomed = new ArrayList<>(rows());
        query.store.remove(doomed);
        return !doomed.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.store.addListener(this, query.realm, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.store.removeListener(this, listener);
    }

    Class<?> modelClass() {
        return query.modelClass();
    }
}
