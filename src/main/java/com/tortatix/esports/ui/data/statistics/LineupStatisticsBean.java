/*
 * Gson-mapped description of one hero lineup in the weekly statistics. It gives the category and
 * extreme it ranks in, its games and win rate, the heroes in it, and sample matches played with
 * it. The nested RecommendBean is also used by CompetitionStatisticsBean, so changing its fields
 * affects both statistics responses. Only Gson fills these fields, since there are no setters.
 */
package com.tortatix.esports.ui.data.statistics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一套阵容；category 1热度、2胜率，type 1最高、2最低
 */
public class LineupStatisticsBean {
    @Expose
    @SerializedName("category")
    private int category;
    @Expose
    @SerializedName("categoryName")
    private String categoryName;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("games")
    private int games;
    @Expose
    @SerializedName("winRate")
    private double winRate;
    @Expose
    @SerializedName("heros")
    private List<HerosBean> heros;
    @Expose
    @SerializedName("recommend")
    private List<RecommendBean> recommend;

    public int getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getType() {
        return type;
    }

    public int getGames() {
        return games;
    }

    public double getWinRate() {
        return winRate;
    }

    public List<HerosBean> getHeros() {
        return heros;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public static class HerosBean {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("icon")
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * 用这套阵容的一场比赛
     */
    public static class RecommendBean {
        @Expose
        @SerializedName("matchId")
        private String matchId;
        @Expose
        @SerializedName("slot")
        private int slot; //1天辉，2夜魇
        @Expose
        @SerializedName("result")
        private int result; //1胜，0负
        @Expose
        @SerializedName("skill")
        private String skill;
        @Expose
        @SerializedName("gameModeName")
        private String gameModeName;
        @Expose
        @SerializedName("startTime")
        private long startTime; //秒

        public String getMatchId() {
            return matchId;
        }

        public int getSlot() {
            return slot;
        }

        public int getResult() {
            return result;
        }

        public String getSkill() {
            return skill;
        }

        public String getGameModeName() {
            return gameModeName;
        }

        public long getStartTime() {
            return startTime;
        }
    }
}
