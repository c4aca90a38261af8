/*
 * Per-hero statistics from Gson: pick and ban counts and their rates, gameCount, and averages such
 * as kda, killHero, death and assist, plus name, nameCh and avatar. Counts and heroId are ints,
 * while rates and averages are doubles.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MatchHeroBean
 */
public class MatchHeroBean {
    @Expose
    @SerializedName("pickRate")
    public double pickRate;
    @Expose
    @SerializedName("assist")
    public double assist;
    @Expose
    @SerializedName("ban")
    public int ban;
    @Expose
    @SerializedName("pick")
    public int pick;
    @Expose
    @SerializedName("bpRate")
    public double bpRate;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("gameCount")
    public int gameCount;
    @Expose
    @SerializedName("kda")
    public double kda;
    @Expose
    @SerializedName("death")
    public double death;
    @Expose
    @SerializedName("nameCh")
    public String nameCh;
    @Expose
    @SerializedName("avatar")
    public String avatar;
    @Expose
    @SerializedName("heroId")
    public int heroId;
    @Expose
    @SerializedName("killHero")
    public double killHero;
    @Expose
    @SerializedName("banRate")
    public double banRate;
}
