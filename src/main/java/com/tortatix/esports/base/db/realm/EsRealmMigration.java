/*
 * Realm migration callback; migrate receives the old and new schema versions and makes no schema
 * changes.
 */
package com.tortatix.esports.base.db.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class EsRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
