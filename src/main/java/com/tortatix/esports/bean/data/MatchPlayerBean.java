/*
 * Per-player statistics from Gson: id, name, realName and icon, with gamePositionId and the team's
 * id, name and icon carried on each record. gameCount and win are int counts. kda, killHero,
 * death, assist, expPerMin and moneyPerMin are double averages.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MatchPlayerBean
 */
public class MatchPlayerBean {
    @Expose
    @SerializedName("death")
    public double death;
    @Expose
    @SerializedName("gameCount")
    public int gameCount;
    @Expose
    @SerializedName("win")
    public int win;
    @Expose
    @SerializedName("gamePositionId")
    public int gamePositionId;
    @Expose
    @SerializedName("expPerMin")
    public double expPerMin;
    @Expose
    @SerializedName("realName")
    public String realName;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("killHero")
    public double killHero;
    @Expose
    @SerializedName("kda")
    public double kda;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("teamId")
    public int teamId;
    @Expose
    @SerializedName("assist")
    public double assist;
    @Expose
    @SerializedName("teamName")
    public String teamName;
    @Expose
    @SerializedName("moneyPerMin")
    public double moneyPerMin;
    @Expose
    @SerializedName("teamIcon")
    public String teamIcon;
}
