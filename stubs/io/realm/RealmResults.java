// Stand-in for Realm: live results of a query; they run it again whenever the store has changed.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final Map<RealmChangeListener<RealmResults<E>>, Handler> listeners = new LinkedHashMap<>();
    private volatile boolean loaded;
    private List<E> rows = Collections.emptyList();
    private long seenVersion = -1;

    RealmResults(Realm realm, RealmQuery<E> query, boolean loaded) {
        this.realm = realm;
        this.query = query;
        this.loaded = loaded;
    }

    private synchronized List<E> rows() {
        if (!loaded) {
            return Collections.emptyList();
        }
        long version = realm.store.version;
        // Changes are seen at once, even from another thread's commit, where Realm shows them only
        // after this thread's looper refreshes.
        if (version != seenVersion) {
            rows = Collections.unmodifiableList(query.run());
            seenVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    // Walks the rows as they were when iteration began, so rows may be deleted on the way.
    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public boolean deleteAllFromRealm() {
        realm.checkOpen();
        List<E> current = rows();
        realm.store.checkInTransaction();
        realm.store.removeAll(current);
        return !current.isEmpty();
    }

    public RealmQuery<E> where() {
        realm.checkOpen();
        return query.over(this);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkOpen();
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("You can't register a listener from a non-Looper thread");
        }
        synchronized (listeners) {
            listeners.put(listener, new Handler(looper));
        }
        realm.listen(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void removeChangeListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    void load() {
        loaded = true;
        notifyListeners();
    }

    // Each listener is told on the looper it was added on, if it is still there and the Realm open.
    void notifyListeners() {
        if (!loaded) {
            return;
        }
        List<Map.Entry<RealmChangeListener<RealmResults<E>>, Handler>> entries;
        synchronized (listeners) {
            entries = new ArrayList<>(listeners.entrySet());
        }
        for (Map.Entry<RealmChangeListener<RealmResults<E>>, Handler> entry : entries) {
            final RealmChangeListener<RealmResults<E>> listener = entry.getKey();
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    boolean registered;
                    synchronized (listeners) {
                        registered = listeners.containsKey(listener);
                    }
                    if (registered && !realm.isClosed()) {
                        listener.onChange(RealmResults.this);
                    }
                }
            });
        }
    }
}
