/*
 * Declares three accessor pairs: the String key, a boolean remind flag and a long timestamp, each
 * setter mirroring its getter's type.
 */
package io.realm;

/**
 * Accessors of a reminder row; matchId is the primary key.
 */
public interface MatchRemindRealmProxyInterface {
    public String realmGet$matchId();
    public boolean realmGet$remind();
    public long realmGet$timestamp();
    public void realmSet$matchId(String value);
    public void realmSet$remind(boolean value);
    public void realmSet$timestamp(long value);
}
