/*
 * Stores teams as Realm rows that are also Gson models and Serializable, with the shown queries
 * keyed by id. The public accessors call realmGet$/realmSet$, so a managed proxy can send reads
 * and writes to the database. Each static helper opens the default Realm and closes it, except
 * getCacheList. saveOrUpdate overwrites the first row with the incoming id or creates one, delete
 * removes all rows with that id, isSaved checks whether any exist, and getCacheList returns every
 * row.
 */
package com.tortatix.esports.ui.data.compare.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.TeamBeanRealmProxyInterface;

import java.io.Serializable;
import java.util.List;

public class TeamBean extends RealmObject implements Serializable, TeamBeanRealmProxyInterface {

    @Expose
    @SerializedName("games")
    private int games;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("tag")
    private String tag;

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getTag() {
        return realmGet$tag();
    }

    public void setTag(String tag) {
        realmSet$tag(tag);
    }

    public int getGames() {
        return realmGet$games();
    }

    public void setGames(int games) {
        realmSet$games(games);
    }

    /**
     * 保存
     *
     * @param teamBean
     */
    public static void saveOrUpdate(TeamBean teamBean) {
        Realm realm = Realm.getDefaultInstance();
        // findFirst means that only the first row with this id is touched if several exist.
        TeamBean tempBean = realm.where(TeamBean.class).equalTo("id", teamBean.getId()).findFirst();
        realm.beginTransaction();
        // Unlike PlayerBean.saveOrUpdate, no case keeps the stored row. All five fields are
        // overwritten, even with null values, so a stored icon is replaced by an incoming null
        // icon.
        if (tempBean == null) {
            tempBean = realm.createObject(TeamBean.class);
        }
        tempBean.setId(teamBean.getId());
        tempBean.setIcon(teamBean.getIcon());
        tempBean.setName(teamBean.getName());
        tempBean.setTag(teamBean.getTag());
        tempBean.setGames(teamBean.getGames());
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 删除
     *
     * @param teamId
     */
    public static void delete(String teamId) {
        Realm realm = Realm.getDefaultInstance();
        // Every row whose id equals teamId is deleted in one transaction. No match deletes
        // nothing.
        final RealmResults<TeamBean> results = realm.where(TeamBean.class).equalTo("id", teamId).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
        realm.close();
    }

    /**
     * 获取所有战队
     */
    public static List<TeamBean> getCacheList() {
        Realm realm = Realm.getDefaultInstance();
        // The RealmResults is returned directly as the List of all stored teams.
        RealmResults<TeamBean> results = realm.where(TeamBean.class).findAll();
        return results;
    }

    /**
     * 判断是否是否保存
     *
     * @param teamId
     * @return true 保存
     */
    public static boolean isSaved(String teamId) {
        Realm realm = Realm.getDefaultInstance();
        // Returns true when at least one row has this id. The Realm is closed on both paths.
        RealmResults<TeamBean> results = realm.where(TeamBean.class).equalTo("id", teamId).findAll();
        if (results.size() == 0) {
            realm.close();
            return false;
        }
        realm.close();
        return true;
    }

    /**
     * Plain field access backs the proxy interface for unmanaged instances.
     */
    @Override
    public int realmGet$games() {
        return games;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public void realmSet$games(int games) {
        this.games = games;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }
}
