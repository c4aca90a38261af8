// Stand-in for Realm: conditions on one model class, run over the store's rows or over earlier results.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final RealmResults<E> source;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return add(fieldName, value, true);
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, copy(), true);
    }

    // The results stay empty until the query has run on this thread's looper; then listeners are told.
    public RealmResults<E> findAllAsync() {
        realm.checkOpen();
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async queries need a Looper thread");
        }
        final RealmResults<E> results = new RealmResults<>(realm, copy(), false);
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                results.load();
            }
        });
        return results;
    }

    public E findFirst() {
        realm.checkOpen();
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    RealmQuery<E> over(RealmResults<E> results) {
        return new RealmQuery<>(realm, clazz, results);
    }

    List<E> run() {
        List<E> rows = source != null ? new ArrayList<>(source) : realm.store.rows(clazz);
        List<E> matched = new ArrayList<>();
        for (E row : rows) {
            boolean all = true;
            for (Condition c : conditions) {
                all &= c.matches(row);
            }
            if (all) {
                matched.add(row);
            }
        }
        return matched;
    }

    private RealmQuery<E> copy() {
        RealmQuery<E> query = new RealmQuery<>(realm, clazz, source);
        query.conditions.addAll(conditions);
        return query;
    }

    private RealmQuery<E> add(String fieldName, Object value, boolean prefix) {
        // Field names are looked up directly, so dotted link paths that Realm accepts throw here.
        conditions.add(new Condition(RealmStore.field(clazz, fieldName), value, prefix));
        return this;
    }

    private static class Condition {
        final Field field;
        final Object value;
        final boolean prefix;

        Condition(Field field, Object value, boolean prefix) {
            this.field = field;
            this.value = value;
            this.prefix = prefix;
        }

        boolean matches(Object row) {
            Object v = RealmStore.get(field, row);
            if (prefix) {
                return v instanceof String && value != null && ((String) v).startsWith((String) value);
            }
            // A value of the wrong type simply fails to match here, where Realm rejects the query
            // with an exception.
            return RealmStore.same(v, value);
        }
    }
}
