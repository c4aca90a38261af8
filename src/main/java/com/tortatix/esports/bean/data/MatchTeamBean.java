/*
 * Per-team statistics from Gson: name, icon, areaFlag, gameCount and winRate, plus averages such
 * as kda, killHero, death, assist, moneyPerMin and tpUsed and the placed and removed ward counts.
 * All of these are doubles; id and gameCount are the only ints.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MatchTeamBean
 */
public class MatchTeamBean {
    @Expose
    @SerializedName("winRate")
    public double winRate;
    @Expose
    @SerializedName("death")
    public double death;
    @Expose
    @SerializedName("gameCount")
    public int gameCount;
    @Expose
    @SerializedName("senWardRemoved")
    public double senWardRemoved;
    @Expose
    @SerializedName("areaFlag")
    public String areaFlag;
    @Expose
    @SerializedName("assist")
    public double assist;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("obsWardRemoved")
    public double obsWardRemoved;
    @Expose
    @SerializedName("kda")
    public double kda;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("senWardPlaced")
    public double senWardPlaced;
    @Expose
    @SerializedName("obsWardPlaced")
    public double obsWardPlaced;
    @Expose
    @SerializedName("tpUsed")
    public double tpUsed;
    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("killHero")
    public double killHero;
    @Expose
    @SerializedName("moneyPerMin")
    public double moneyPerMin;
}
