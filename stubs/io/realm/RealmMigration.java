// Stand-in for Realm: run when a store is opened with a higher schemaVersion than it has.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
