/*
 * Holds one player's statistics row from match data, filled by Gson from JSON whose keys match
 * each @SerializedName, with no behavior of its own. JSON keys that are missing leave numeric
 * fields at 0 and string fields null.
 */
package com.tortatix.esports.ui.data.match.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 赛事数据 项目实体
 */

public class MatchDataRankModel {
    /**
     * Two int constants, 0 and 1, declared beside the int side field; nothing in this class checks
     * side against them.
     */
    public static final int SIDE_DAY = 0;
    public static final int SIDE_DARD = 1;


    @Expose
    @SerializedName("assist")
    public int assist;
    @Expose
    @SerializedName("playerName")
    public String playerName;
    /**
     * This is the only fractional statistic, so it is kept as a double while the other counts are
     * ints.
     */
    @Expose
    @SerializedName("kds")
    public double kds;
    @Expose
    @SerializedName("side")
    public int side;
    @Expose
    @SerializedName("killUs")
    public int killUs;
    @Expose
    @SerializedName("death")
    public int death;
    @Expose
    @SerializedName("goldLeft")
    public int goldLeft;
    @Expose
    @SerializedName("killSoldiers")
    public int killSoldiers;
    @Expose
    @SerializedName("heroId")
    public String heroId;
    @Expose
    @SerializedName("playerAvatar")
    public String playerAvatar;
    @Expose
    @SerializedName("heroAvatar")
    public String heroAvatar;
    @Expose
    @SerializedName("level")
    public int level;
    @Expose
    @SerializedName("expPerMin")
    public int expPerMin;
    @Expose
    @SerializedName("teamId")
    public String teamId;
    @Expose
    @SerializedName("gold")
    public int gold;
    @Expose
    @SerializedName("heroName")
    public String heroName;
    @Expose
    @SerializedName("killHero")
    public int killHero;
    @Expose
    @SerializedName("goldPerMin")
    public int goldPerMin;
    @Expose
    @SerializedName("exp")
    public int exp;
    @Expose
    @SerializedName("playerId")
    public String playerId;
}
