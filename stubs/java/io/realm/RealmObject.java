package io.realm;

/**
 * Stand-in for Realm's RealmObject (Realm's native library only loads on Android). An object
 * read from the in-memory store is the stored one itself (managed); one made with its constructor
 * is unmanaged until copied in. A deleted object stays managed but is no longer valid.
 */
public abstract class RealmObject implements RealmModel {
    transient RealmStore store; // transient: Gson, which serialises the app's models, leaves the stand-in's own fields out
    transient boolean valid = true;

    public final boolean isValid() {
        return valid;
    }

    public final boolean isManaged() {
        return store != null;
    }

    public final boolean isLoaded() {
        return true;
    }

    /** The listener is called after each commit that changes or deletes the object or what it links to. */
    public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
        RealmObject o = (RealmObject) object;
        if (o.store == null) {
            throw new IllegalArgumentException("Cannot add a listener to an unmanaged RealmObject (created outside of Realm)");
        }
        o.store.addListener(o, null, listener);
    }

    public static <E extends RealmModel> void removeChangeListener(E object, RealmChangeListener<E> listener) {
        RealmObject o = (RealmObject) object;
        if (o.store != null) o.store.removeListener(o, listener);
    }
}
