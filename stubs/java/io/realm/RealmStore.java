package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Part of the Realm stand-in: the in-memory contents of one realm file, shared by every Realm
 * instance opened on it. Objects are kept per class; copying in and out goes field by field
 * through reflection, deep for linked objects and lists. One writer at a time holds the write
 * lock; a transaction keeps the values it started from, to undo a cancel and to tell the
 * listeners what a commit changed.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedValues;
    private long version;

    static synchronized RealmStore of(String path) {
        return STORES.computeIfAbsent(path, p -> new RealmStore());
    }

    // ---- fields, by reflection ----

    /** The persisted fields: every instance field of the model class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> k = c; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            return list;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    static Object value(Object object, String name) {
        return get(field(object.getClass(), name), object);
    }

    private static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }

    // ---- reading ----

    synchronized long version() {
        return version;
    }

    synchronized List<Object> all(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    private List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    // ---- writing (the callers hold the write lock) ----

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Copies the object and all it links to into the store; with update, a stored object of the same primary key is overwritten. */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E object, boolean update) {
        E copy = (E) copyIn((RealmObject) object, update, new IdentityHashMap<>());
        version++;
        return copy;
    }

    private RealmObject copyIn(RealmObject source, boolean update, Map<Object, RealmObject> done) {
        if (source.store == this && source.valid) return source;
        RealmObject copy = done.get(source);
        if (copy != null) return copy;
        Class<?> clazz = source.getClass();
        Field pk = primaryKey(clazz);
        if (pk != null) {
            Object key = get(pk, source);
            for (RealmObject stored : table(clazz)) if (Objects.equals(get(pk, stored), key)) copy = stored;
            if (copy != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " ('" + clazz.getSimpleName() + "')");
            }
        }
        if (copy == null) {
            copy = newInstance(clazz);
            copy.store = this;
            table(clazz).add(copy);
        }
        done.put(source, copy);
        for (Field f : fields(clazz)) {
            Object value = get(f, source);
            if (value instanceof RealmObject) {
                value = copyIn((RealmObject) value, update, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                list.store = this;
                for (Object e : (RealmList<?>) value) list.add(e instanceof RealmObject ? copyIn((RealmObject) e, update, done) : e);
                value = list;
            }
            set(f, copy, value);
        }
        return copy;
    }

    /** A detached deep copy of a stored object. */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyOut(E object) {
        return (E) copyOut((RealmObject) object, new IdentityHashMap<>());
    }

    private RealmObject copyOut(RealmObject source, Map<Object, RealmObject> done) {
        RealmObject copy = done.get(source);
        if (copy != null) return copy;
        copy = newInstance(source.getClass());
        done.put(source, copy);
        for (Field f : fields(source.getClass())) {
            Object value = get(f, source);
            if (value instanceof RealmObject) {
                value = copyOut((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (RealmList<?>) value) list.add(e instanceof RealmObject ? copyOut((RealmObject) e, done) : e);
                value = list;
            }
            set(f, copy, value);
        }
        return copy;
    }

    /** Deletes the objects; as in Realm, they also leave every list and link that held them. */
    synchronized void remove(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object o : objects) {
            RealmObject r = (RealmObject) o;
            if (r.store != this || !r.valid) continue;
            table(r.getClass()).removeIf(x -> x == r);
            r.valid = false;
            gone.add(r);
        }
        if (gone.isEmpty()) return;
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject o : table) {
                for (Field f : fields(o.getClass())) {
                    Object value = get(f, o);
                    if (value instanceof RealmObject && gone.contains(value)) set(f, o, null);
                    else if (value instanceof RealmList) ((RealmList<?>) value).removeIf(gone::contains);
                }
            }
        }
        version++;
    }

    synchronized void removeAll() {
        for (List<RealmObject> table : tables.values()) for (RealmObject o : table) o.valid = false;
        tables.clear();
        version++;
    }

    // ---- transactions ----

    private static Object[] values(RealmObject o) {
        List<Field> fields = fields(o.getClass());
        Object[] values = new Object[fields.size() * 2];
        for (int i = 0; i < fields.size(); i++) {
            Object value = get(fields.get(i), o);
            values[2 * i] = value;
            values[2 * i + 1] = value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : null;
        }
        return values;
    }

    synchronized void begin() {
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
            savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
            for (RealmObject o : e.getValue()) savedValues.put(o, values(o));
        }
    }

    /** Puts back the objects and values the transaction started from. */
    @SuppressWarnings("unchecked")
    synchronized void rollback() {
        for (List<RealmObject> table : tables.values()) for (RealmObject o : table) if (!savedValues.containsKey(o)) o.valid = false;
        tables = savedTables;
        for (Map.Entry<RealmObject, Object[]> e : savedValues.entrySet()) {
            RealmObject o = e.getKey();
            Object[] values = e.getValue();
            List<Field> fields = fields(o.getClass());
            o.valid = true;
            for (int i = 0; i < fields.size(); i++) {
                set(fields.get(i), o, values[2 * i]);
                if (values[2 * i + 1] != null) {
                    RealmList<Object> list = (RealmList<Object>) values[2 * i];
                    list.clear();
                    list.addAll((List<Object>) values[2 * i + 1]);
                }
            }
        }
        savedTables = null;
        savedValues = null;
        version++;
    }

    /** Ends the transaction; returns the listeners that the changes concern. */
    synchronized List<Registration> commit() {
        Set<Class<?>> classes = new HashSet<>();
        Set<RealmObject> objects = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Map.Entry<RealmObject, Object[]> e : savedValues.entrySet()) {
            RealmObject o = e.getKey();
            if (!o.valid || !Arrays.equals(e.getValue(), values(o))) objects.add(o);
        }
        for (List<RealmObject> table : tables.values()) for (RealmObject o : table) if (!savedValues.containsKey(o)) objects.add(o);
        for (RealmObject o : objects) classes.add(o.getClass());
        savedTables = null;
        savedValues = null;
        version++;
        List<Registration> fire = new ArrayList<>();
        if (classes.isEmpty()) return fire;
        for (Registration r : registrations) {
            boolean touched;
            if (r.target instanceof RealmObject) {
                Set<Class<?>> links = linked(r.target.getClass());
                links.remove(r.target.getClass());
                touched = objects.contains(r.target) || !Collections.disjoint(links, classes);
            } else {
                Set<Class<?>> watched = linked(((RealmResults<?>) r.target).modelClass());
                touched = watched == null || !Collections.disjoint(watched, classes);
            }
            if (touched) fire.add(r);
        }
        return fire;
    }

    /** The class and every model class it reaches through its links and lists (null for an unknown class). */
    private static Set<Class<?>> linked(Class<?> clazz) {
        if (clazz == null) return null;
        Set<Class<?>> found = new HashSet<>();
        List<Class<?>> todo = new ArrayList<>(Collections.singletonList(clazz));
        while (!todo.isEmpty()) {
            Class<?> c = todo.remove(todo.size() - 1);
            if (!found.add(c)) continue;
            for (Field f : fields(c)) {
                Type t = f.getType();
                if (f.getType() == RealmList.class && f.getGenericType() instanceof ParameterizedType) {
                    t = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                }
                if (t instanceof Class && RealmObject.class.isAssignableFrom((Class<?>) t)) todo.add((Class<?>) t);
            }
        }
        return found;
    }

    // ---- listeners ----

    void addListener(Object target, Realm realm, RealmChangeListener<?> listener) {
        Looper looper = Looper.myLooper();
        if (looper == null) throw new IllegalStateException("You can't register a listener from a non-Looper thread.");
        registrations.add(new Registration(target, realm, listener, looper));
    }

    void removeListener(Object target, RealmChangeListener<?> listener) {
        registrations.removeIf(r -> r.target == target && r.listener == listener);
    }

    void removeListeners(Realm realm) {
        registrations.removeIf(r -> r.realm == realm);
    }

    /** Calls each listener on its own thread: at once on this one, through its looper on the others. */
    void deliver(List<Registration> fire) {
        Looper here = Looper.myLooper();
        for (Registration r : fire) {
            if (r.looper == here) r.run();
            else new Handler(r.looper).post(r);
        }
    }

    void notifyListeners(Object target) {
        for (Registration r : registrations) if (r.target == target) r.run();
    }

    final class Registration implements Runnable {
        final Object target;
        final Realm realm;
        final RealmChangeListener<?> listener;
        final Looper looper;

        Registration(Object target, Realm realm, RealmChangeListener<?> listener, Looper looper) {
            this.target = target;
            this.realm = realm;
            this.listener = listener;
            this.looper = looper;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            if (registrations.contains(this)) ((RealmChangeListener<Object>) listener).onChange(target);
        }
    }
}
