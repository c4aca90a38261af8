/*
 * Gson model of the data home summary, filled from the JSON keys named in its SerializedName
 * annotations. When Gson is configured to require @Expose, only these annotated fields take part.
 * The outer object holds the totals and the lists, and each DataCoverBean is one day in one of the
 * two week lists. The class has only getters, so its values come from deserialisation alone.
 */
package com.tortatix.esports.ui.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.esports.bean.data.UserGameResult;

import java.util.List;

/**
 * 数据首页的概况：总场数、胜率、最近比赛，以及上周与本周每天的战绩
 */
public class DataCoverModel {
    @Expose
    @SerializedName("games")
    private int games;
    @Expose
    @SerializedName("winRate")
    private double winRate; //小数，如0.53
    @Expose
    @SerializedName("latestGames")
    private List<UserGameResult.UserGameBean> latestGames; //最近的比赛，第一场显示在首页
    @Expose
    @SerializedName("latestWeek")
    private List<DataCoverBean> latestWeek; //上周每天
    @Expose
    @SerializedName("currWeek")
    private List<DataCoverBean> currWeek; //本周到今天为止的每天

    public int getGames() {
        return games;
    }

    public double getWinRate() {
        return winRate;
    }

    public List<UserGameResult.UserGameBean> getLatestGames() {
        return latestGames;
    }

    public List<DataCoverBean> getLatestWeek() {
        return latestWeek;
    }

    public List<DataCoverBean> getCurrWeek() {
        return currWeek;
    }

    /**
     * 一天的战绩；只有一场时 matchId 为这场比赛
     */
    public static class DataCoverBean {
        /**
         * One entry per day of a week list; the day's values arrive separately from the server and
         * nothing in this class derives one from another.
         */
        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("games")
        private int games;
        /**
         * win and lose are separate counts from games; the class computes none of them from the
         * others.
         */
        @Expose
        @SerializedName("win")
        private int win;
        @Expose
        @SerializedName("lose")
        private int lose;
        @Expose
        @SerializedName("matchId")
        private String matchId;

        public String getDate() {
            return date;
        }

        public int getGames() {
            return games;
        }

        public int getWin() {
            return win;
        }

        public int getLose() {
            return lose;
        }

        public String getMatchId() {
            return matchId;
        }
    }
}
