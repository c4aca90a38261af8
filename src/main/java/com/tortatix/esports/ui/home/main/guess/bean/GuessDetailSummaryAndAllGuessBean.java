/*
 * Gson model of the match detail screen: the match itself as a GuessMatch and an ArrayList of
 * Subject. Each Subject is a guess topic with exactly two options, item1 and item2, and its winner
 * is compared with the ids of those two Items. The status, rest time and bet counts of a Subject
 * describe whether it is still open to bets. Subject and Item are Serializable, so a Subject can
 * be put into an Intent or Bundle.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 赛事详情：赛事概况与全部竞猜主题
 */
public class GuessDetailSummaryAndAllGuessBean {
    @Expose
    @SerializedName("match")
    private GuessMatch match;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList directly and callers can
     * use it where an ArrayList is required, such as Bundle.putSerializable.
     */
    @Expose
    @SerializedName("list")
    private ArrayList<Subject> list;

    public GuessMatch getMatch() {
        return match;
    }

    public void setMatch(GuessMatch match) {
        this.match = match;
    }

    public ArrayList<Subject> getList() {
        return list;
    }

    public void setList(ArrayList<Subject> list) {
        this.list = list;
    }

    /**
     * 竞猜主题，两个选项各有赔率
     */
    public static class Subject implements Serializable {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * An int, so a missing key reads as 0, and whatever GuessStatus assigns to 0 then applies.
         */
        @Expose
        @SerializedName("status")
        private int status; //见 GuessStatus
        /**
         * Held as a String, like the two bet counts below. Arithmetic needs parsing first, and
         * Integer.parseInt throws NumberFormatException on a null or non-numeric value.
         */
        @Expose
        @SerializedName("rest_time")
        private String restTime; //距封盘的秒数
        @Expose
        @SerializedName("betting_times")
        private String bettingTimes; //已投注次数
        @Expose
        @SerializedName("betting_total")
        private String bettingTotal; //可投注次数上限
        /**
         * Compare it with item1.getId() or item2.getId() using equals, not ==, since Gson creates
         * each of these Strings separately.
         */
        @Expose
        @SerializedName("winner")
        private String winner; //胜出选项的Id
        @Expose
        @SerializedName("item1")
        private Item item1;
        @Expose
        @SerializedName("item2")
        private Item item2;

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRestTime() {
            return restTime;
        }

        public void setRestTime(String restTime) {
            this.restTime = restTime;
        }

        public String getBettingTimes() {
            return bettingTimes;
        }

        public void setBettingTimes(String bettingTimes) {
            this.bettingTimes = bettingTimes;
        }

        public String getBettingTotal() {
            return bettingTotal;
        }

        public void setBettingTotal(String bettingTotal) {
            this.bettingTotal = bettingTotal;
        }

        public String getWinner() {
            return winner;
        }

        public void setWinner(String winner) {
            this.winner = winner;
        }

        public Item getItem1() {
            return item1;
        }

        public void setItem1(Item item1) {
            this.item1 = item1;
        }

        public Item getItem2() {
            return item2;
        }

        public void setItem2(Item item2) {
            this.item2 = item2;
        }

        /**
         * Every field is a String, which keeps Item, and therefore Subject, serializable. A field
         * of a non-serializable type here would make writing a Subject fail with
         * NotSerializableException.
         */
        public static class Item implements Serializable {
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
             * Kept as text; to calculate with it, parse it first, for example
             * Float.parseFloat("1.85") gives 1.85f.
             */
            @Expose
            @SerializedName("odds")
            private String odds; //赔率
            @Expose
            @SerializedName("approval_rating")
            private String approvalRating; //支持率（百分数）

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

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getOdds() {
                return odds;
            }

            public void setOdds(String odds) {
                this.odds = odds;
            }

            public String getApprovalRating() {
                return approvalRating;
            }

            public void setApprovalRating(String approvalRating) {
                this.approvalRating = approvalRating;
            }
        }
    }
}
