/*
 * Stores compared players as Realm rows that are also Gson models, and offers static helpers that
 * open the default Realm, query it by steamId and close it again. The public getters and setters
 * go through the realmGet$/realmSet$ pair. Because of that, a managed Realm proxy can send each
 * read and write to the stored row, while an unmanaged instance just uses its own fields.
 * saveOrUpdate copies an incoming bean onto the first stored row with the same steamId, or onto a
 * new row, by calling setPlayerBean inside one write transaction. delete, isSaved and getCacheList
 * remove or read rows by the same key.
 */
package com.tortatix.esports.ui.data.compare.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.PlayerBeanRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

public class PlayerBean extends RealmObject implements PlayerBeanRealmProxyInterface {

    @Expose
    @SerializedName("games")
    private int games;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("isPro")
    private String isPro;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("playerId")
    private String playerId;
    @Expose
    @SerializedName("proGames")
    private int proGames;
    @Expose
    @SerializedName("steamId")
    private String steamId;
    @Expose
    @SerializedName("teamIcon")
    private String teamIcon;
    @Expose
    @SerializedName("teamId")
    private String teamId;
    /**
     * type and typeId carry no Gson annotations. In the shown code they are set only through their
     * setters or when setPlayerBean copies them from another bean.
     */
    private String type;
    private int typeId;

    public PlayerBean() {
    }

    /**
     * Fills only four of the eleven fields, so playerId, teamId, isPro, type and the counters stay
     * null or zero. It runs on a new, unmanaged object, so writing the fields directly has the
     * same effect as calling the setters.
     */
    public PlayerBean(String steamId, String icon, String name, String teamIcon) {
        this.steamId = steamId;
        this.icon = icon;
        this.name = name;
        this.teamIcon = teamIcon;
    }

    /**
     * Each public accessor calls its realmGet$ or realmSet$ counterpart instead of touching the
     * field, so reads and writes reach the stored row when the instance is a managed Realm object.
     */
    public String getSteamId() {
        return realmGet$steamId();
    }

    public void setSteamId(String steamId) {
        realmSet$steamId(steamId);
    }

    public String getPlayerId() {
        return realmGet$playerId();
    }

    public void setPlayerId(String playerId) {
        realmSet$playerId(playerId);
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

    public String getTeamIcon() {
        return realmGet$teamIcon();
    }

    public void setTeamIcon(String teamIcon) {
        realmSet$teamIcon(teamIcon);
    }

    public String getTeamId() {
        return realmGet$teamId();
    }

    public void setTeamId(String teamId) {
        realmSet$teamId(teamId);
    }

    public String getIsPro() {
        return realmGet$isPro();
    }

    public void setIsPro(String isPro) {
        realmSet$isPro(isPro);
    }

    public int getGames() {
        return realmGet$games();
    }

    public void setGames(int games) {
        realmSet$games(games);
    }

    public int getProGames() {
        return realmGet$proGames();
    }

    public void setProGames(int proGames) {
        realmSet$proGames(proGames);
    }

    public int getTypeId() {
        return realmGet$typeId();
    }

    public void setTypeId(int typeId) {
        realmSet$typeId(typeId);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }


    /**
     * Copies all eleven fields from the given bean, steamId included. When this object is managed,
     * the call must run inside a write transaction, as it does in saveOrUpdate. A null argument
     * fails on its first getter.
     */
    public void setPlayerBean(PlayerBean playerBean) {
        setSteamId(playerBean.getSteamId());
        setPlayerId(playerBean.getPlayerId());
        setIcon(playerBean.getIcon());
        setName(playerBean.getName());
        setTeamIcon(playerBean.getTeamIcon());
        setTeamId(playerBean.getTeamId());
        setIsPro(playerBean.getIsPro());
        setGames(playerBean.getGames());
        setProGames(playerBean.getProGames());
        setTypeId(playerBean.getTypeId());
        setType(playerBean.getType());
    }



    /**
     * 保存
     *
     * @param playerBean
     */
    public static void saveOrUpdate(PlayerBean playerBean) {
        Realm realm = Realm.getDefaultInstance();
        // findFirst means that if several rows share a steamId, only the first one is updated.
        PlayerBean tempBean = realm.where(PlayerBean.class).equalTo("steamId", playerBean.getSteamId()).findFirst();
        // The transaction starts before the branch, so both the update path and the early return
        // must commit it before closing the Realm.
        realm.beginTransaction();
        // With no matching row, a fresh managed row is created here and filled below by
        // setPlayerBean.
        if (tempBean == null) {
            tempBean = realm.createObject(PlayerBean.class);
        } else if (!TextUtils.isEmpty(tempBean.getTeamIcon()) && TextUtils.isEmpty(playerBean.getTeamIcon())) {
            // Reached when the stored row has a team icon and the incoming bean has none, for
            // example a stored teamIcon that is set and an incoming teamIcon that is null or
            // empty. The stored row is kept unchanged, and the empty transaction is committed so
            // the Realm can be closed.
            realm.commitTransaction();
            realm.close();
            return;
        }
        // In every other case, all fields, type and typeId included, are overwritten with the
        // incoming values.
        tempBean.setPlayerBean(playerBean);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 删除
     *
     * @param playerId
     */
    public static void delete(String playerId) {
        Realm realm = Realm.getDefaultInstance();
        // The argument is matched against steamId, and every matching row is removed, so
        // duplicates go together. No match means nothing is deleted.
        final RealmResults<PlayerBean> results = realm.where(PlayerBean.class).equalTo("steamId", playerId).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
        realm.close();
    }

    /**
     * 获取所有选手
     */
    public static List<PlayerBean> getCacheList() {
        Realm realm = Realm.getDefaultInstance();
        // Returns the RealmResults itself, as the List, holding every stored PlayerBean.
        RealmResults<PlayerBean> results = realm.where(PlayerBean.class).findAll();
        return results;
    }

    /**
     * 判断是否是否保存
     *
     * @param steamId
     * @return true 保存
     */
    public static boolean isSaved(String steamId) {
        // Returns true when at least one row has this steamId. The Realm is closed on both
        // branches before returning.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PlayerBean> results = realm.where(PlayerBean.class).equalTo("steamId", steamId).findAll();
        if (results.size() == 0) {
            realm.close();
            return false;
        }
        realm.close();
        return true;
    }

    /**
     * The realmGet$/realmSet$ methods below satisfy the proxy interface with plain field access,
     * which is what an unmanaged instance uses.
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
    public String realmGet$isPro() {
        return isPro;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$playerId() {
        return playerId;
    }

    @Override
    public int realmGet$proGames() {
        return proGames;
    }

    @Override
    public String realmGet$steamId() {
        return steamId;
    }

    @Override
    public String realmGet$teamIcon() {
        return teamIcon;
    }

    @Override
    public String realmGet$teamId() {
        return teamId;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public int realmGet$typeId() {
        return typeId;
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
    public void realmSet$isPro(String isPro) {
        this.isPro = isPro;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$playerId(String playerId) {
        this.playerId = playerId;
    }

    @Override
    public void realmSet$proGames(int proGames) {
        this.proGames = proGames;
    }

    @Override
    public void realmSet$steamId(String steamId) {
        this.steamId = steamId;
    }

    @Override
    public void realmSet$teamIcon(String teamIcon) {
        this.teamIcon = teamIcon;
    }

    @Override
    public void realmSet$teamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$typeId(int typeId) {
        this.typeId = typeId;
    }
}
