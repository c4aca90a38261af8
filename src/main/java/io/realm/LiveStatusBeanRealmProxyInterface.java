/*
 * Declares a String key and three int fields (status, liveStatus and host_status), each with a
 * matching realmGet$ and realmSet$ of the same type.
 */
package io.realm;

/**
 * Accessors of a room's status row; room_id is the primary key.
 */
public interface LiveStatusBeanRealmProxyInterface {
    public String realmGet$room_id();
    public int realmGet$status();
    public int realmGet$liveStatus();
    public int realmGet$host_status();
    public void realmSet$room_id(String value);
    public void realmSet$status(int value);
    public void realmSet$liveStatus(int value);
    public void realmSet$host_status(int value);
}
