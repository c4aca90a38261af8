/*
 * Holds one page of a player's recent games as Gson reads it from a paged response: the page
 * counters and a list of per-game rows. Fields carry @Expose without @SerializedName, so JSON keys
 * must match the field names exactly, and Gson reads them only when set to honor @Expose. Both the
 * page and its row class are marked Serializable.
 */
package com.tortatix.esports.ui.data.career.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class NewRecentPlayerGameModel implements Serializable {

    /**
     * totalPage and currPage are taken from the response as is; a caller can compare them, for
     * example currPage 3 with totalPage 3, to tell whether more pages remain.
     */
    @Expose
    private int totalPage;
    @Expose
    private int currPage;
    /**
     * Stays null if the response has no list key, since Gson leaves absent fields at their
     * default, so callers must check before iterating.
     */
    @Expose
    private List<RecentGameBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through the returned list alter
     * this page.
     */
    public List<RecentGameBean> getList() {
        return list;
    }

    public void setList(List<RecentGameBean> list) {
        this.list = list;
    }

    /**
     * One row per recent game; being static, it can be built and serialized without an enclosing
     * page object.
     */
    public static class RecentGameBean implements Serializable{

        @Expose
        private String heroId;
        @Expose
        private String heroName;
        /**
         * kda is the only numeric stat; kills, deaths and assists are kept as strings, so any
         * arithmetic on them needs parsing first.
         */
        @Expose
        private double kda;
        @Expose
        private String killHero;
        @Expose
        private String death;
        @Expose
        private String assist;
        @Expose
        private String tourName;
        @Expose
        private String sequence;
        @Expose
        private String oppoTeamName;
        @Expose
        private String oppoTeamId;
        /**
         * result, matchQuality and startTime are raw strings from the response; no parsing or
         * checking happens here.
         */
        @Expose
        private String result;
        @Expose
        private String matchId;
        @Expose
        private String heroAvatar;
        @Expose
        private String matchQuality;
        @Expose
        private String oppoTeamIcon;
        @Expose
        private String startTime;

        public String getHeroId() {
            return heroId;
        }

        public void setHeroId(String heroId) {
            this.heroId = heroId;
        }

        public String getHeroName() {
            return heroName;
        }

        public void setHeroName(String heroName) {
            this.heroName = heroName;
        }

        public double getKda() {
            return kda;
        }

        public void setKda(double kda) {
            this.kda = kda;
        }

        public String getKillHero() {
            return killHero;
        }

        public void setKillHero(String killHero) {
            this.killHero = killHero;
        }

        public String getDeath() {
            return death;
        }

        public void setDeath(String death) {
            this.death = death;
        }

        public String getAssist() {
            return assist;
        }

        public void setAssist(String assist) {
            this.assist = assist;
        }

        public String getTourName() {
            return tourName;
        }

        public void setTourName(String tourName) {
            this.tourName = tourName;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getOppoTeamName() {
            return oppoTeamName;
        }

        public void setOppoTeamName(String oppoTeamName) {
            this.oppoTeamName = oppoTeamName;
        }

        public String getOppoTeamId() {
            return oppoTeamId;
        }

        public void setOppoTeamId(String oppoTeamId) {
            this.oppoTeamId = oppoTeamId;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMatchId() {
            return matchId;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        public String getHeroAvatar() {
            return heroAvatar;
        }

        public void setHeroAvatar(String heroAvatar) {
            this.heroAvatar = heroAvatar;
        }

        public String getMatchQuality() {
            return matchQuality;
        }

        public void setMatchQuality(String matchQuality) {
            this.matchQuality = matchQuality;
        }

        public String getOppoTeamIcon() {
            return oppoTeamIcon;
        }

        public void setOppoTeamIcon(String oppoTeamIcon) {
            this.oppoTeamIcon = oppoTeamIcon;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Like every setter here, it only assigns; nothing validates, trims or copies the
         * argument.
         */
        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
