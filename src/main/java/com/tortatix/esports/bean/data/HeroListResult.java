/*
 * Holds one page of the heroes a player has used, as Gson parses it. totalPage tells how many
 * pages exist, and list carries this page's per-hero summaries, which are read-only after parsing.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 玩家使用过的英雄，按页返回
 */
public class HeroListResult {
    /**
     * This stays 0 when the key is missing, so a paging loop should treat 0 as having no further
     * pages.
     */
    @Expose
    @SerializedName("totalPage")
    private int totalPage;
    @Expose
    @SerializedName("list")
    private List<HeroListBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<HeroListBean> getList() {
        return list;
    }

    public static class HeroListBean {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("icon")
        private String icon;
        /**
         * The game count is a string, so sorting by it needs parsing first. Compared as text, "9"
         * sorts after "10".
         */
        @Expose
        @SerializedName("games")
        private String games; //场数
        /**
         * Multiply by 100 for a percent: String.format("%.0f%%", 0.53 * 100) gives "53%".
         */
        @Expose
        @SerializedName("winRate")
        private double winRate; //小数，如0.53
        @Expose
        @SerializedName("kda")
        private double kda;
        @Expose
        @SerializedName("killHero")
        private String killHero;
        @Expose
        @SerializedName("death")
        private String death;
        @Expose
        @SerializedName("assist")
        private String assist;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getGames() {
            return games;
        }

        public double getWinRate() {
            return winRate;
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
