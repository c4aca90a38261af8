/*
 * Gson-mapped entry for one hero statistics category. It holds the category's code and name and
 * its heroes, each with id, name, icon, games played, win rate and kill, death and assist counts.
 * Every hero carries all the numeric fields whatever the category is.
 */
package com.tortatix.esports.ui.data.statistics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一类英雄统计，heros 为最高与最低两名；category：1热度，2胜率，3击杀，4死亡，5助攻
 */
public class HeroStatisticsBean {
    @Expose
    @SerializedName("category")
    private int category;
    @Expose
    @SerializedName("categoryName")
    private String categoryName;
    @Expose
    @SerializedName("heros")
    private List<HerosBean> heros;

    public int getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<HerosBean> getHeros() {
        // Null when the JSON omits heros. Its length is not checked here, so check size before
        // reading an entry by index.
        return heros;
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
        @Expose
        @SerializedName("games")
        private int games;
        @Expose
        @SerializedName("winRate")
        private double winRate;
        @Expose
        @SerializedName("killHero")
        private int killHero;
        @Expose
        @SerializedName("death")
        private int death;
        @Expose
        @SerializedName("assist")
        private int assist;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getGames() {
            return games;
        }

        public double getWinRate() {
            return winRate;
        }

        public int getKillHero() {
            return killHero;
        }

        public int getDeath() {
            return death;
        }

        public int getAssist() {
            return assist;
        }
    }
}
