/*
 * Gson model of the followed teams: a single list with no lastId, so it arrives as one page. Each
 * MyFollowTeamBean keeps rank, win, draw and lose as Strings and id and rankChange as ints. Most
 * of its fields have setters, so an entry can be changed after parsing.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 我关注的战队
 */
public class MyFollowTeamResult {
    @Expose
    @SerializedName("list")
    private List<MyFollowTeamBean> list;

    public List<MyFollowTeamBean> getList() {
        return list;
    }

    public static class MyFollowTeamBean {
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
        @SerializedName("area_flag")
        private String areaFlag;
        /**
         * Test for null or empty first and then for "0" before calling Integer.parseInt, which
         * throws NumberFormatException on an empty string.
         */
        @Expose
        @SerializedName("rank")
        private String rank; //世界排名，"0"或空为无排名
        /**
         * The sign gives the direction and the absolute value gives the size; for example -3 means
         * three places down. It also reads as 0 when absent.
         */
        @Expose
        @SerializedName("rank_change")
        private int rankChange; //排名变化，正数上升
        /**
         * The win, draw and lose counts are Strings, so they must be parsed before summing; for
         * example "5", "1" and "2" give 8 matches.
         */
        @Expose
        @SerializedName("win")
        private String win;
        @Expose
        @SerializedName("draw")
        private String draw;
        @Expose
        @SerializedName("lose")
        private String lose;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public String getAreaFlag() {
            return areaFlag;
        }

        public void setAreaFlag(String areaFlag) {
            this.areaFlag = areaFlag;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public int getRankChange() {
            return rankChange;
        }

        public void setRankChange(int rankChange) {
            this.rankChange = rankChange;
        }

        public String getWin() {
            return win;
        }

        public void setWin(String win) {
            this.win = win;
        }

        public String getDraw() {
            return draw;
        }

        public void setDraw(String draw) {
            this.draw = draw;
        }

        public String getLose() {
            return lose;
        }

        public void setLose(String lose) {
            this.lose = lose;
        }
    }
}
