/*
 * Declares one getter and one setter for each NotificationBean field, each pair sharing a type. id
 * and type are primitive ints, so unlike the String fields they can never be null through these
 * methods.
 */
package io.realm;

public interface NotificationBeanRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$ticker();
    public String realmGet$title();
    public String realmGet$content();
    public String realmGet$url();
    public int realmGet$type();
    public String realmGet$timeStamp();
    public void realmSet$id(int value);
    public void realmSet$ticker(String value);
    public void realmSet$title(String value);
    public void realmSet$content(String value);
    public void realmSet$url(String value);
    public void realmSet$type(int value);
    public void realmSet$timeStamp(String value);
}
