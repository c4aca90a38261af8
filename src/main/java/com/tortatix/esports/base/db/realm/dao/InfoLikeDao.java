/*
 * Realm table of type and id pairs recording likes, with static helpers that each open the default
 * Realm, act on it, and close it. save inserts a new row inside a transaction. isSaved queries for
 * rows matching both id and type and reports whether any exist. With no primary key, saving the
 * same pair twice stores two rows, and isSaved still returns true.
 */
package com.tortatix.esports.base.db.realm.dao;

import io.realm.InfoLikeDaoRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

public class InfoLikeDao extends RealmObject implements InfoLikeDaoRealmProxyInterface {

    private String id;//ID
    private String type;//点赞类型

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public static void save(String type, String id) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // createObject returns a managed object, so the setters below write straight to the
        // database and must run while the transaction is open.
        InfoLikeDao infoLikeDao = realm.createObject(InfoLikeDao.class);
        infoLikeDao.setId(id);
        infoLikeDao.setType(type);
        realm.commitTransaction();
        realm.close();
    }

    public static boolean isSaved(String type, String id) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<InfoLikeDao> results = realm.where(InfoLikeDao.class)
                .equalTo("id", id)
                .equalTo("type", type)
                .findAll();
        // The size is read before close, because the results can no longer be used once the Realm
        // is closed.
        boolean saved = results.size() != 0;
        realm.close();
        return saved;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

}
