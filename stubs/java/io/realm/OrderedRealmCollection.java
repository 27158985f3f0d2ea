package io.realm;

import java.util.List;

/** Stand-in for Realm's OrderedRealmCollection: what RealmResults and RealmList have in common. */
public interface OrderedRealmCollection<E> extends List<E> {
}
