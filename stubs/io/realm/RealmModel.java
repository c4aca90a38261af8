// Stand-in for Realm: the type of every class the store keeps.
package io.realm;

public interface RealmModel {
}
