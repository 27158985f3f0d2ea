package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for Realm's RealmQuery over the in-memory store: the conditions the app uses, sort and
 * distinct, on a class's stored objects or on the objects of a managed list or of results.
 */
public class RealmQuery<E> {
    final Realm realm;
    final RealmStore store;
    private final Class<?> clazz;
    private final List<?> source;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;
    private String distinctField;

    RealmQuery(Realm realm, RealmStore store, Class<?> clazz, List<?> source) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
        this.source = source;
    }

    private RealmQuery<E> copy() {
        RealmQuery<E> q = new RealmQuery<>(realm, store, clazz, source);
        q.conditions.addAll(conditions);
        q.sortField = sortField;
        q.sortOrder = sortOrder;
        q.distinctField = distinctField;
        return q;
    }

    private RealmQuery<E> where(String field, Predicate<Object> test) {
        if (clazz != null) RealmStore.field(clazz, field);
        conditions.add(o -> test.test(RealmStore.value(o, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        if (casing == Case.INSENSITIVE && value != null) {
            return where(field, v -> v instanceof String && ((String) v).equalsIgnoreCase(value));
        }
        return where(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return where(field, v -> Objects.equals(v, value));
    }

    /** A string or list of length 0 (null is not empty). */
    public RealmQuery<E> isEmpty(String field) {
        return where(field, v -> "".equals(v) || v instanceof Collection && ((Collection<?>) v).isEmpty());
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        if (clazz != null) RealmStore.field(clazz, field);
        sortField = field;
        sortOrder = order;
        return this;
    }

    public RealmQuery<E> distinct(String field) {
        if (clazz != null) RealmStore.field(clazz, field);
        distinctField = field;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(copy());
    }

    /** Completes at once; listeners registered by the next turn of this thread's looper hear that it loaded. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        Looper looper = Looper.myLooper();
        if (looper != null) new Handler(looper).post(() -> store.notifyListeners(results));
        return results;
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<Object> rows = source != null ? new ArrayList<>(source) : store.all(clazz);
        for (Predicate<Object> condition : conditions) rows.removeIf(condition.negate());
        if (distinctField != null) {
            Set<Object> seen = new HashSet<>();
            rows.removeIf(o -> !seen.add(RealmStore.value(o, distinctField)));
        }
        if (sortField != null) {
            Comparator<Object> order = (a, b) -> compare(RealmStore.value(a, sortField), RealmStore.value(b, sortField));
            rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return (List<E>) rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return ((Comparable) a).compareTo(b);
    }

    /** The same query over the current rows of results, for RealmResults.where() and sort(). */
    RealmQuery<E> over(RealmResults<E> results) {
        return new RealmQuery<>(realm, store, clazz, results);
    }

    RealmQuery<E> sorted(String field, Sort order) {
        return copy().sort(field, order);
    }

    Class<?> modelClass() {
        return clazz;
    }
}
