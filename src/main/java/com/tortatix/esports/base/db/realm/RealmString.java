/*
 * Realm object holding one string value, annotated for Parceler so that both it and its
 * RealmStringRealmProxy implementation are parceled by analyzing RealmString's fields. The
 * realmGet$ and realmSet$ pair reads and writes the public value field.
 */
package com.tortatix.esports.base.db.realm;

import io.realm.RealmObject;
import io.realm.RealmStringRealmProxy;
import io.realm.RealmStringRealmProxyInterface;

import org.parceler.Parcel;

@Parcel(analyze = RealmString.class, implementations = RealmStringRealmProxy.class)
public class RealmString extends RealmObject implements RealmStringRealmProxyInterface {
    public String value;

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
