// Stand-in for Realm: the rows of one configuration name, kept in memory for the life of the process.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    // Bumped on every change, so live results know to run their query again.
    volatile long version;
    private long schemaVersion;
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final List<Realm> openRealms = new ArrayList<>();
    // Undoes this transaction's inserts and deletes if it is cancelled.
    private final List<Runnable> undo = new ArrayList<>();

    static RealmStore open(RealmConfiguration config) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(config.name);
            if (store == null) {
                store = new RealmStore();
                store.schemaVersion = config.schemaVersion;
                STORES.put(config.name, store);
                return store;
            }
        }
        synchronized (store) {
            if (config.schemaVersion < store.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                        + " is less than last set version " + store.schemaVersion);
            }
            if (config.schemaVersion > store.schemaVersion) {
                if (config.migration != null) {
                    config.migration.migrate(new DynamicRealm(), store.schemaVersion, config.schemaVersion);
                }
                store.schemaVersion = config.schemaVersion;
            }
        }
        return store;
    }

    // The stored fields: declared ones of the class and its superclasses, less static, transient and @Ignore.
    static List<Field> fields(Class<?> cls) {
        List<Field> fields = FIELDS.get(cls);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(cls, fields);
        }
        return fields;
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + cls.getSimpleName());
    }

    static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    static <E> E newInstance(Class<E> cls) {
        try {
            java.lang.reflect.Constructor<E> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + cls.getName(), e);
        }
    }

    synchronized void opened(Realm realm) {
        openRealms.add(realm);
    }

    synchronized void closed(Realm realm) {
        openRealms.remove(realm);
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> cls) {
        List<RealmObject> table = tables.get(cls);
        return table == null ? Collections.<E>emptyList() : new ArrayList<>((List<E>) table);
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    synchronized void insert(final RealmObject row) {
        checkInTransaction();
        List<RealmObject> table = tables.get(row.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(row.getClass(), table);
        }
        table.add(row);
        // Rows are the model instances themselves, so their fields can be set outside a
        // transaction without any error and without live results noticing, whereas Realm throws on
        // writes to a stored object outside a transaction.
        row.store = this;
        version++;
        undo.add(new Runnable() {
            @Override
            public void run() {
                remove(row);
            }
        });
    }

    synchronized void remove(final RealmObject row) {
        checkInTransaction();
        List<RealmObject> table = tables.get(row.getClass());
        for (int i = 0; table != null && i < table.size(); i++) {
            if (table.get(i) == row) {
                table.remove(i);
                row.store = null;
                version++;
                undo.add(new Runnable() {
                    @Override
                    public void run() {
                        insert(row);
                    }
                });
                return;
            }
        }
    }

    synchronized void removeAll(Iterable<? extends RealmModel> rows) {
        for (RealmModel row : rows) {
            remove((RealmObject) row);
        }
    }

    synchronized void deleteAll(Class<?> cls) {
        removeAll(rows(cls.asSubclass(RealmModel.class)));
    }

    synchronized RealmObject find(Class<?> cls, Field key, Object value) {
        List<RealmObject> table = tables.get(cls);
        if (table != null) {
            for (RealmObject row : table) {
                if (same(get(key, row), value)) {
                    return row;
                }
            }
        }
        return null;
    }

    // Copies an unmanaged object, and the models and lists it links to, into stored rows.
    // With update, a row with an equal primary key is overwritten instead of refused.
    synchronized Object copy(Object object, boolean update, Map<Object, Object> done) {
        if (object == null || ((RealmObject) object).store == this) {
            return object;
        }
        Object copied = done.get(object);
        if (copied != null) {
            return copied;
        }
        checkInTransaction();
        Class<?> cls = object.getClass();
        Field key = primaryKey(cls);
        RealmObject target = key == null ? null : find(cls, key, get(key, object));
        if (target != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + get(key, object));
        }
        boolean fresh = target == null;
        if (fresh) {
            target = (RealmObject) newInstance(cls);
        }
        done.put(object, target);
        try {
            for (Field f : fields(cls)) {
                Object value = f.get(object);
                if (value instanceof RealmModel) {
                    value = copy(value, update, done);
                } else if (value instanceof RealmList) {
                    RealmList<RealmModel> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        list.add((RealmModel) copy(item, update, done));
                    }
                    value = list;
                }
                f.set(target, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (fresh) {
            insert(target);
        } else {
            version++;
        }
        return target;
    }

    <E> E copy(E object, boolean update) {
        @SuppressWarnings("unchecked")
        E copied = (E) copy(object, update, new IdentityHashMap<Object, Object>());
        return copied;
    }

    void commit() {
        synchronized (this) {
            undo.clear();
            version++;
        }
        writeLock.unlock();
        notifyRealms();
    }

    void cancel() {
        synchronized (this) {
            List<Runnable> steps = new ArrayList<>(undo);
            Collections.reverse(steps);
            for (Runnable step : steps) {
                step.run();
            }
            undo.clear();
            version++;
        }
        writeLock.unlock();
    }

    private void notifyRealms() {
        List<Realm> realms;
        synchronized (this) {
            realms = new ArrayList<>(openRealms);
        }
        for (Realm realm : realms) {
            realm.notifyListeners();
        }
    }
}
