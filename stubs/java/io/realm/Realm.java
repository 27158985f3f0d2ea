package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm Java (io.realm:realm-android-library): the served builds need Android-only
 * native libraries that cannot load on this JVM. The data lives in memory, one store per realm
 * file (the context's files dir and the configuration's name) for the life of the process. As in
 * Realm, a thread gets one reference-counted instance per file, writes happen inside a write
 * transaction, and listeners hear what a commit changed.
 */
public class Realm implements Closeable {
    static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<RealmStore, Realm>> OPEN = new ThreadLocal<Map<RealmStore, Realm>>() {
        @Override
        protected Map<RealmStore, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmStore store;
    private int references;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Remembers the application's context, whose files dir holds the realm files; the default realm is "default.realm". */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        Realm.context = app != null ? app : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        RealmStore store = RealmStore.of(configuration.getPath());
        Map<RealmStore, Realm> open = OPEN.get();
        Realm realm = open.get(store);
        if (realm == null) {
            realm = new Realm(store);
            open.put(store, realm);
        }
        realm.references++;
        return realm;
    }

    private void checkOpen() {
        if (references == 0) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkInTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, store, clazz, null);
    }

    /** Refuses an object whose primary key is already stored. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return store.copyIn(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copyIn(object, true);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        RealmObject o = (RealmObject) object;
        if (!o.isManaged() || !o.isValid()) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return store.copyOut(object);
    }

    public <E extends RealmModel> java.util.List<E> copyFromRealm(Iterable<E> objects) {
        java.util.List<E> copies = new java.util.ArrayList<>();
        for (E object : objects) copies.add(copyFromRealm(object));
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.remove(store.all(clazz));
    }

    public void deleteAll() {
        checkInTransaction();
        store.removeAll();
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        store.writeLock.lock();
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        List<RealmStore.Registration> fire = store.commit();
        inTransaction = false;
        store.writeLock.unlock();
        store.deliver(fire);
    }

    public void cancelTransaction() {
        checkInTransaction();
        store.rollback();
        inTransaction = false;
        store.writeLock.unlock();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Commits what the transaction did, or cancels it when it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        boolean done = false;
        try {
            transaction.execute(this);
            done = true;
        } finally {
            if (inTransaction) {
                if (done) commitTransaction();
                else cancelTransaction();
            }
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    /** Closing the last reference on this thread cancels an open transaction and drops its listeners. */
    @Override
    public void close() {
        if (references == 0) return;
        if (--references > 0) return;
        if (inTransaction) cancelTransaction();
        store.removeListeners(this);
        OPEN.get().remove(store);
    }
}
