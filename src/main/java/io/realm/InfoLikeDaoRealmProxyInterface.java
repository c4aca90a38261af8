/*
 * Declares two String properties, each read and written through its own accessor pair.
 */
package io.realm;

/**
 * Accessors for the liked item's id and its like type.
 */
public interface InfoLikeDaoRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$type();
    public void realmSet$id(String value);
    public void realmSet$type(String value);
}
