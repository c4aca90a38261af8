// Stand-in for Realm: base of the model classes; an instance handed out by the store knows it.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore store;

    public final void deleteFromRealm() {
        RealmStore owner = store;
        if (owner == null) {
            throw new IllegalStateException("This object is not stored in a Realm (or was deleted)");
        }
        owner.remove(this);
    }
}
