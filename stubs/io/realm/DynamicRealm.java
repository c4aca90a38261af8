// Stand-in for Realm: what a migration gets; the in-memory store keeps no schema to edit.
package io.realm;

public class DynamicRealm {
    DynamicRealm() {
    }
}
