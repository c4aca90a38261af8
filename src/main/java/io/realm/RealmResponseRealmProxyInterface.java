/*
 * Declares getter and setter pairs for the RealmResponse fields, each setter taking the same type
 * that its getter returns.
 */
package io.realm;

public interface RealmResponseRealmProxyInterface {
    public String realmGet$url();
    public String realmGet$tag();
    /**
     * timestamp is a primitive long and code a primitive int, so neither can be null; the six
     * other fields are Strings.
     */
    public long realmGet$timestamp();
    public int realmGet$code();
    public String realmGet$protocol();
    public String realmGet$msg();
    public String realmGet$mediaType();
    public String realmGet$body();
    public void realmSet$url(String value);
    public void realmSet$tag(String value);
    public void realmSet$timestamp(long value);
    public void realmSet$code(int value);
    public void realmSet$protocol(String value);
    public void realmSet$msg(String value);
    public void realmSet$mediaType(String value);
    public void realmSet$body(String value);
}
