/*
 * Gson model of one match that can be bet on, used both by GuessMatchListBean's list and by
 * GuessDetailSummaryAndAllGuessBean's match field. It holds the match's id, name, format, status
 * code, score, start time, countdown and winner. It also holds two Team objects, each with its
 * logo, points and win rates. Every value except status is kept as a String, so whoever reads a
 * number from it has to parse it.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 竞猜赛事
 */
public class GuessMatch {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("bo")
    private String bo; //赛制，如"bo3"
    /**
     * An int, so when the key is absent it reads as 0 rather than null.
     */
    @Expose
    @SerializedName("status")
    private int status; //见 GuessStatus
    @Expose
    @SerializedName("score")
    private String score; //比分，结算后显示
    @Expose
    @SerializedName("start_time")
    private String startTime; //开始时间
    @Expose
    @SerializedName("rest_time")
    private String restTime; //距截止的秒数
    /**
     * Compare it with team1.getId() or team2.getId() using equals. When the key is absent it stays
     * null, and team1.getId().equals(winner) is then false for both teams.
     */
    @Expose
    @SerializedName("winner")
    private String winner; //胜者的队伍Id
    /**
     * Null if the JSON has no team1 object; the same holds for team2.
     */
    @Expose
    @SerializedName("team1")
    private Team team1;
    @Expose
    @SerializedName("team2")
    private Team team2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBo() {
        return bo;
    }

    public void setBo(String bo) {
        this.bo = bo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public Team getTeam1() {
        return team1;
    }

    public void setTeam1(Team team1) {
        this.team1 = team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public void setTeam2(Team team2) {
        this.team2 = team2;
    }

    /**
     * Static nested, so a Team exists without its GuessMatch. Unlike Subject, neither Team nor
     * GuessMatch is Serializable, so neither can go into a Bundle as a Serializable.
     */
    public static class Team {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("logo")
        private String logo;
        /**
         * Kept as text like the other rate, so the value passes through exactly as sent, with or
         * without a percent sign.
         */
        @Expose
        @SerializedName("history_win_rate")
        private String historyWinRate; //历史对战胜率（百分数）
        @Expose
        @SerializedName("point")
        private String point; //积分
        @Expose
        @SerializedName("recent30_win_rate")
        private String recent30WinRate; //近30场胜率（百分数）

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getHistoryWinRate() {
            return historyWinRate;
        }

        public void setHistoryWinRate(String historyWinRate) {
            this.historyWinRate = historyWinRate;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getRecent30WinRate() {
            return recent30WinRate;
        }

        public void setRecent30WinRate(String recent30WinRate) {
            this.recent30WinRate = recent30WinRate;
        }
    }
}
