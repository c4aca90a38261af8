// Stand-in for Realm: a handle on the in-memory store of the default configuration.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class Realm {
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private final Set<RealmResults<?>> listened =
            Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
    private volatile boolean closed;
    private boolean inTransaction;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        // Every call gets its own handle here, whereas Realm reuses one instance per thread,
        // counts the opens and frees it only after as many closes.
        Realm realm = new Realm(RealmStore.open(configuration));
        realm.store.opened(realm);
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, null);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.cancel();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
        if (inTransaction) {
            commitTransaction();
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        return store.copy(checkObject(object), false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (RealmStore.primaryKey(checkObject(object).getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copy(object, true);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        E object = RealmStore.newInstance(clazz);
        store.insert((RealmObject) object);
        return object;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.checkInTransaction();
        store.deleteAll(clazz);
    }

    // Also drops the listeners of the results this Realm handed out.
    public void removeAllChangeListeners() {
        List<RealmResults<?>> results;
        synchronized (listened) {
            results = new ArrayList<>(listened);
            listened.clear();
        }
        for (RealmResults<?> r : results) {
            r.removeChangeListeners();
        }
    }

    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        store.closed(this);
    }

    public boolean isClosed() {
        return closed;
    }

    void listen(RealmResults<?> results) {
        synchronized (listened) {
            listened.add(results);
        }
    }

    void notifyListeners() {
        List<RealmResults<?>> results;
        synchronized (listened) {
            results = new ArrayList<>(listened);
        }
        for (RealmResults<?> r : results) {
            r.notifyListeners();
        }
    }

    /**
     * Checks only for closing; Realm also throws when a handle is used from a thread other than
     * the one that opened it.
     */
    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static <E> E checkObject(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return object;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
