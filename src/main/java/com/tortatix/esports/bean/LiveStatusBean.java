/*
 * A Realm-stored record of one room's state, keyed by room id, with three integer status codes
 * that Gson reads from JSON. The getters and setters delegate to the realmGet$ and realmSet$
 * accessors. On a plain instance these touch the fields directly, while a Realm-managed instance
 * can serve its stored values.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.LiveStatusBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Description: 直播间(直播聊天室)状态bean实体类
 */
public class LiveStatusBean extends RealmObject implements LiveStatusBeanRealmProxyInterface {
    /**
     * Realm allows only one object per primary key value. Storing a second object with the same
     * room_id therefore needs an update-style call rather than a plain insert.
     */
    @Expose
    @SerializedName("room_id")
    @PrimaryKey
    private String room_id; //直播间ID
    @Expose
    @SerializedName("status")
    private int status; //当前房间的状态
    /**
     * Read from live_status. This field is camelCase, while room_id and host_status keep the JSON
     * spelling, which is why their accessors are getRoom_id and getHost_status.
     */
    @Expose
    @SerializedName("live_status")
    private int liveStatus; //房间直播状态
    @Expose
    @SerializedName("host_status")
    private int host_status; //房间主播状态码

    public String getRoom_id() {
        return realmGet$room_id();
    }

    public void setRoom_id(String room_id) {
        realmSet$room_id(room_id);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public int getLiveStatus() {
        return realmGet$liveStatus();
    }

    public void setLiveStatus(int liveStatus) {
        realmSet$liveStatus(liveStatus);
    }

    public int getHost_status() {
        return realmGet$host_status();
    }

    public void setHost_status(int host_status) {
        realmSet$host_status(host_status);
    }

    @Override
    public int realmGet$host_status() {
        return host_status;
    }

    @Override
    public int realmGet$liveStatus() {
        return liveStatus;
    }

    @Override
    public String realmGet$room_id() {
        return room_id;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$host_status(int host_status) {
        this.host_status = host_status;
    }

    @Override
    public void realmSet$liveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    @Override
    public void realmSet$room_id(String room_id) {
        this.room_id = room_id;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }
}
