/*
 * Gson-mapped page of a ladder leaderboard: totalPage tells the caller how many pages exist, and
 * list holds the players on this page. Each entry carries rank, MMR and identity fields, plus team
 * fields that describe the player's team. All values come straight from the JSON with no
 * conversion, so absent numbers read as 0 and absent strings as null.
 */
package com.tortatix.esports.ui.data.leaderboards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 天梯排行榜，按页返回
 */
public class LeaderBoardModel {
    @Expose
    @SerializedName("totalPage")
    private int totalPage;
    @Expose
    @SerializedName("list")
    private List<LeaderBoardBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<LeaderBoardBean> getList() {
        return list;
    }

    /**
     * 排行中的一名玩家；teamId 不为空时为职业选手
     */
    public static class LeaderBoardBean {
        @Expose
        @SerializedName("rank")
        private int rank;
        @Expose
        @SerializedName("rankChange")
        private String rankChange; //排名变化，正数上升，为空表示没有变化记录
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Whole-number rating taken as sent. A missing mmr reads as 0, which cannot be told apart
         * from a real zero.
         */
        @Expose
        @SerializedName("mmr")
        private int mmr;
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("steamId")
        private String steamId;
        @Expose
        @SerializedName("teamId")
        private String teamId;
        @Expose
        @SerializedName("teamName")
        private String teamName;
        @Expose
        @SerializedName("teamIcon")
        private String teamIcon;
        @Expose
        @SerializedName("teamAreaIcon")
        private String teamAreaIcon;

        public int getRank() {
            return rank;
        }

        public String getRankChange() {
            return rankChange;
        }

        public String getName() {
            return name;
        }

        public int getMmr() {
            return mmr;
        }

        public String getIcon() {
            return icon;
        }

        public String getSteamId() {
            return steamId;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getTeamIcon() {
            return teamIcon;
        }

        public String getTeamAreaIcon() {
            return teamAreaIcon;
        }
    }
}
