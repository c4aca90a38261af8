/*
 * Holds one page of a player's recent matches as Gson parses it. totalPage gives the page count,
 * and each UserGameBean summarises one match: hero icon, result, mode, start time and kill, death
 * and assist counts. Every bean is read-only after parsing.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 玩家最近的比赛，按页返回
 */
public class UserGameResult {
    /**
     * This stays 0 when the key is missing, so a paging loop should treat 0 as having no further
     * pages.
     */
    @Expose
    @SerializedName("totalPage")
    private int totalPage;
    @Expose
    @SerializedName("list")
    private List<UserGameBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<UserGameBean> getList() {
        return list;
    }

    public static class UserGameBean {
        @Expose
        @SerializedName("matchId")
        private String matchId;
        @Expose
        @SerializedName("icon")
        private String icon; //英雄头像
        /**
         * Test with "1".equals(result) so that a null result counts as not a win instead of
         * throwing.
         */
        @Expose
        @SerializedName("result")
        private String result; //"1"为胜，"0"为负
        @Expose
        @SerializedName("skill")
        private String skill;
        @Expose
        @SerializedName("gameModeName")
        private String gameModeName;
        /**
         * The value is in seconds, so multiply it by 1000 for java.util.Date or
         * System.currentTimeMillis comparisons.
         */
        @Expose
        @SerializedName("startTime")
        private long startTime; //秒
        @Expose
        @SerializedName("kda")
        private double kda;
        /**
         * Gson gives null for a missing key, so a check for "still loading" has to treat both null
         * and "" as empty, for example with TextUtils.isEmpty.
         */
        @Expose
        @SerializedName("killHero")
        private String killHero; //为空表示数据还在加载
        @Expose
        @SerializedName("death")
        private String death;
        @Expose
        @SerializedName("assist")
        private String assist;

        public String getMatchId() {
            return matchId;
        }

        public String getIcon() {
            return icon;
        }

        public String getResult() {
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

        public double getKda() {
            return kda;
        }

        public String getKillHero() {
            return killHero;
        }

        public String getDeath() {
            return death;
        }

        public String getAssist() {
            return assist;
        }
    }
}
