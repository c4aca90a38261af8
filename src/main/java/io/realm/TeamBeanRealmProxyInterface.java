/*
 * Declares getter and setter pairs for the five TeamBean fields; games is the only primitive, an
 * int, and the rest are Strings.
 */
package io.realm;

public interface TeamBeanRealmProxyInterface {
    public String realmGet$name();
    public String realmGet$id();
    public int realmGet$games();
    public String realmGet$icon();
    public String realmGet$tag();
    public void realmSet$name(String value);
    public void realmSet$id(String value);
    public void realmSet$games(int value);
    public void realmSet$icon(String value);
    public void realmSet$tag(String value);
}
