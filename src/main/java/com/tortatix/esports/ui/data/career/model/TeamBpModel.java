/*
 * Stores one hero's pick and ban statistics as a Realm object that Gson also fills from JSON.
 * Several fields take a different name from their JSON key through @SerializedName, such as heroId
 * to id and relyRate to dependence. The realmGet$ and realmSet$ methods implement
 * TeamBpModelRealmProxyInterface by reading and writing the public fields; each of the seventeen
 * fields has exactly one getter and one setter.
 */
package com.tortatix.esports.ui.data.career.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.TeamBpModelRealmProxyInterface;

public class TeamBpModel extends RealmObject implements TeamBpModelRealmProxyInterface {
    /**
     * JSON heroId lands in id and avatar in icon, so code reading this class must use the Java
     * names, not the keys.
     */
    @Expose
    @SerializedName("heroId")
    public String id;
    @Expose
    @SerializedName("avatar")
    public String icon;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("nameCh")
    public String nameCh;

    /*****  PICK *****/
    @Expose
    @SerializedName("pick")
    public int pickNum;
    /**
     * In the pick group, the JSON key pick fills pickNum, while pickWin, pickRate and pickWinRate
     * keep their key names.
     */
    @Expose
    @SerializedName("pickWin")
    public int pickWin;
    @Expose
    @SerializedName("pickRate")
    public double pickRate;
    @Expose
    @SerializedName("pickWinRate")
    public double pickWinRate;

    /*****  BAN *****/
    @Expose
    @SerializedName("ban")
    public int banNum;
    /**
     * Likewise ban fills banNum, and banWin, banRate and banWinRate match their keys.
     */
    @Expose
    @SerializedName("banWin")
    public int banWin;
    @Expose
    @SerializedName("banRate")
    public double banRate;
    @Expose
    @SerializedName("banWinRate")
    public double banWinRate;

    /**
     * relyRate and restrainRate arrive under different Java names, dependence and restrain.
     */
    @Expose
    @SerializedName("relyRate")
    public double dependence;

    @Expose
    @SerializedName("restrainRate")
    public double restrain;

    @Expose
    @SerializedName("banned")
    public int banned;

    /**
     * bannerRate and banned are separate keys from banRate and banNum, each with its own field and
     * accessors.
     */
    @Expose
    @SerializedName("bannerRate")
    public double bannerRate;

    @Expose
    @SerializedName("oneCompCount")
    public int oneCompCount;

    /**
     * Each realmGet$ method returns its public field as is, with no conversion or null handling.
     */
    @Override
    public int realmGet$banNum() {
        return banNum;
    }

    @Override
    public double realmGet$banRate() {
        return banRate;
    }

    @Override
    public int realmGet$banWin() {
        return banWin;
    }

    @Override
    public double realmGet$banWinRate() {
        return banWinRate;
    }

    @Override
    public int realmGet$banned() {
        return banned;
    }

    @Override
    public double realmGet$bannerRate() {
        return bannerRate;
    }

    @Override
    public double realmGet$dependence() {
        return dependence;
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
    public String realmGet$nameCh() {
        return nameCh;
    }

    @Override
    public int realmGet$oneCompCount() {
        return oneCompCount;
    }

    @Override
    public int realmGet$pickNum() {
        return pickNum;
    }

    @Override
    public double realmGet$pickRate() {
        return pickRate;
    }

    @Override
    public int realmGet$pickWin() {
        return pickWin;
    }

    @Override
    public double realmGet$pickWinRate() {
        return pickWinRate;
    }

    @Override
    public double realmGet$restrain() {
        return restrain;
    }

    /**
     * Each realmSet$ method assigns its argument to the field unchanged; no range or null check is
     * made, so a negative count or rate is stored as given.
     */
    @Override
    public void realmSet$banNum(int banNum) {
        this.banNum = banNum;
    }

    @Override
    public void realmSet$banRate(double banRate) {
        this.banRate = banRate;
    }

    @Override
    public void realmSet$banWin(int banWin) {
        this.banWin = banWin;
    }

    @Override
    public void realmSet$banWinRate(double banWinRate) {
        this.banWinRate = banWinRate;
    }

    @Override
    public void realmSet$banned(int banned) {
        this.banned = banned;
    }

    @Override
    public void realmSet$bannerRate(double bannerRate) {
        this.bannerRate = bannerRate;
    }

    @Override
    public void realmSet$dependence(double dependence) {
        this.dependence = dependence;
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
    public void realmSet$nameCh(String nameCh) {
        this.nameCh = nameCh;
    }

    @Override
    public void realmSet$oneCompCount(int oneCompCount) {
        this.oneCompCount = oneCompCount;
    }

    @Override
    public void realmSet$pickNum(int pickNum) {
        this.pickNum = pickNum;
    }

    @Override
    public void realmSet$pickRate(double pickRate) {
        this.pickRate = pickRate;
    }

    @Override
    public void realmSet$pickWin(int pickWin) {
        this.pickWin = pickWin;
    }

    @Override
    public void realmSet$pickWinRate(double pickWinRate) {
        this.pickWinRate = pickWinRate;
    }

    /**
     * restrain holds the restrainRate value from JSON; setting it does not touch dependence or any
     * other rate.
     */
    @Override
    public void realmSet$restrain(double restrain) {
        this.restrain = restrain;
    }

}
