// Stand-in for Realm: told on its own looper after each commit (and when an async query loads).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
