// Stand-in for Realm: a to-many link of a model; copyToRealm copies its items into the store.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
