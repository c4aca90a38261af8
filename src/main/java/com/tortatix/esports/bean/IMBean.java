/*
 * Holds an accid and token pair that Gson reads from JSON and Realm stores as a row. Because accid
 * is the primary key, Realm keeps at most one row per accid. The getters and setters route through
 * realmGet$/realmSet$, so they work the same on detached and Realm-managed instances.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.IMBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class IMBean extends RealmObject implements IMBeanRealmProxyInterface {
    @PrimaryKey
    @Expose
    @SerializedName("accid")
    private String accid;
    @Expose
    @SerializedName("token")
    private String token;

    public String getAccid() {
        return realmGet$accid();
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public void setAccid(String accid) {
        realmSet$accid(accid);
    }

    @Override
    public String realmGet$accid() {
        return accid;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$accid(String accid) {
        this.accid = accid;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }
}
