/*
 * Gson model of a player's related players grouped by category: data holds one
 * EnemyAndFriendListBean per category, and each of those holds its EnemyAndFriendBean players.
 * Both inner classes are read-only, so every value comes from parsing. Categories use int codes,
 * and players carry int counts and double rates, so numbers absent from the JSON read as 0.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 玩家的队友与对手，按类别分组
 */
public class EnemyAndFriendResult {
    @Expose
    @SerializedName("data")
    private List<EnemyAndFriendListBean> data;

    public List<EnemyAndFriendListBean> getData() {
        return data;
    }

    /**
     * 一个类别：1队友，2对手，3 Steam 好友
     */
    public static class EnemyAndFriendListBean {
        @Expose
        @SerializedName("category")
        private int category;
        @Expose
        @SerializedName("categoryName")
        private String categoryName;
        /**
         * Null when the category has no player key, so callers must check before iterating.
         */
        @Expose
        @SerializedName("player")
        private List<EnemyAndFriendBean> player;

        public int getCategory() {
            return category;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public List<EnemyAndFriendBean> getPlayer() {
            return player;
        }
    }

    /**
     * 类别中的一名玩家，type 为其在类别中的位置（从1开始）
     */
    public static class EnemyAndFriendBean {
        @Expose
        @SerializedName("type")
        private int type;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("id")
        private String id; //Steam Id，为空表示该位置没有玩家
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("games")
        private int games; //一起或遭遇的场数
        /**
         * A fraction, so multiply by 100 to get a percent; for example 0.6 shows as 60%.
         */
        @Expose
        @SerializedName("winRate")
        private double winRate; //小数，如0.53
        /**
         * Uses the same fraction scale as winRate but is read separately.
         */
        @Expose
        @SerializedName("ownWinRate")
        private double ownWinRate;
        @Expose
        @SerializedName("mmr")
        private String mmr;
        /**
         * Compare it as a String, for example "1".equals(isPro), which returns false when the
         * field is null.
         */
        @Expose
        @SerializedName("isPro")
        private String isPro; //"1"为职业选手

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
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

        public double getOwnWinRate() {
            return ownWinRate;
        }

        public String getMmr() {
            return mmr;
        }

        public String getIsPro() {
            return isPro;
        }
    }
}
