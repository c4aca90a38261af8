/*
 * A single accessor pair that reads and writes one String.
 */
package io.realm;

/**
 * Accessors for the one stored string.
 */
public interface RealmStringRealmProxyInterface {
    public String realmGet$value();
    public void realmSet$value(String value);
}
