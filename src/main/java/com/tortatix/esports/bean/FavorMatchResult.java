/*
 * Gson model of one page of favorite matches: lastId marks the last item of this page, and list
 * holds the matches. Each FavorMatchBean is read-only and keeps every value as the String the JSON
 * gives, scores and start time included, so callers convert them. The two teams are described by
 * parallel team1 and team2 fields.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 我收藏的比赛，按 lastId 翻页
 */
public class FavorMatchResult {
    @Expose
    @SerializedName("last_id")
    private String lastId; //请求结果数据的最后一条数据Id
    @Expose
    @SerializedName("list")
    private List<FavorMatchBean> list;

    public String getLastId() {
        return lastId;
    }

    public List<FavorMatchBean> getList() {
        return list;
    }

    /**
     * 一场收藏的比赛；比分为空时显示"--"，startTime 为秒
     */
    public static class FavorMatchBean {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("team1Id")
        private String team1Id;
        @Expose
        @SerializedName("team2Id")
        private String team2Id;
        @Expose
        @SerializedName("team1Name")
        private String team1Name;
        @Expose
        @SerializedName("team2Name")
        private String team2Name;
        @Expose
        @SerializedName("team1Icon")
        private String team1Icon;
        @Expose
        @SerializedName("team2Icon")
        private String team2Icon;
        /**
         * Scores are kept as Strings, so a score is not a number until it is parsed. An empty
         * value must be handled before parsing.
         */
        @Expose
        @SerializedName("team1Score")
        private String team1Score;
        @Expose
        @SerializedName("team2Score")
        private String team2Score;
        /**
         * Holds a team id, so it is matched against team1Id or team2Id, not against a team name.
         */
        @Expose
        @SerializedName("winner")
        private String winner; //胜者的队伍Id
        @Expose
        @SerializedName("status")
        private String status; //"3"为已结束
        @Expose
        @SerializedName("tourName")
        private String tourName;
        @Expose
        @SerializedName("group")
        private String group;
        /**
         * A String of seconds, so it must be parsed and multiplied by 1000 wherever Java expects
         * milliseconds; for example "1500000000" becomes 1500000000000L.
         */
        @Expose
        @SerializedName("startTime")
        private String startTime;

        public String getId() {
            return id;
        }

        public String getTeam1Id() {
            return team1Id;
        }

        public String getTeam2Id() {
            return team2Id;
        }

        public String getTeam1Name() {
            return team1Name;
        }

        public String getTeam2Name() {
            return team2Name;
        }

        public String getTeam1Icon() {
            return team1Icon;
        }

        public String getTeam2Icon() {
            return team2Icon;
        }

        public String getTeam1Score() {
            return team1Score;
        }

        public String getTeam2Score() {
            return team2Score;
        }

        public String getWinner() {
            return winner;
        }

        public String getStatus() {
            return status;
        }

        public String getTourName() {
            return tourName;
        }

        public String getGroup() {
            return group;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
