/*
 * Gson model of the latest bets on one guess topic: a list of RecentBet, each with the bettor's
 * avatar and name, the total price, the time and the staked items. The items reuse
 * GuessDetailMyBetBean.MyBet.Bet, so both lists share one item shape. Unlike the paged beans, it
 * has no lastId.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 某个竞猜主题最近的投注
 */
public class GuessSubjectRecentBetListBean {
    @Expose
    @SerializedName("list")
    private List<RecentBet> list;

    public List<RecentBet> getList() {
        return list;
    }

    public void setList(List<RecentBet> list) {
        this.list = list;
    }

    public static class RecentBet {
        @Expose
        @SerializedName("avatar")
        private String avatar;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("price")
        private float price;
        /**
         * A long, so a numeric JSON value is read directly; a missing key gives 0. Multiply by
         * 1000 for millisecond APIs.
         */
        @Expose
        @SerializedName("time")
        private long time; //秒
        /**
         * Null when the JSON has no bet_list key.
         */
        @Expose
        @SerializedName("bet_list")
        private List<GuessDetailMyBetBean.MyBet.Bet> betList;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public List<GuessDetailMyBetBean.MyBet.Bet> getBetList() {
            return betList;
        }

        public void setBetList(List<GuessDetailMyBetBean.MyBet.Bet> betList) {
            this.betList = betList;
        }
    }
}
