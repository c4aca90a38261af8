/*
 * Declares two accessor pairs, both reading and writing a String.
 */
package io.realm;

/**
 * Accessors for accid (the primary key) and token.
 */
public interface IMBeanRealmProxyInterface {
    public String realmGet$accid();
    public String realmGet$token();
    public void realmSet$accid(String value);
    public void realmSet$token(String value);
}
