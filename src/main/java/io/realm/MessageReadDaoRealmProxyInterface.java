/*
 * Declares the msgId getter and setter that MessageReadDaoRealmProxy implements.
 */
package io.realm;

public interface MessageReadDaoRealmProxyInterface {
    public String realmGet$msgId();
    public void realmSet$msgId(String value);
}
