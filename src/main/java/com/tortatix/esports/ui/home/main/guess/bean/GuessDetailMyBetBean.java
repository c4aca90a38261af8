/*
 * Gson model of a page of the user's bets in one match: a lastId cursor value and a list of MyBet.
 * Each MyBet holds the subject and chosen option, the total price, a status code and the staked
 * items as Bet entries. Once a bet is settled it also holds a SettleResult, whose Reward lists the
 * won items with the same Bet type. Bet is also used by GuessSubjectRecentBetListBean, so a change
 * to its fields changes that list's items too.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我在某场赛事的投注，按 lastId 翻页
 */
public class GuessDetailMyBetBean {
    @Expose
    @SerializedName("last_id")
    private String lastId;
    @Expose
    @SerializedName("list")
    private List<MyBet> list;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public List<MyBet> getList() {
        return list;
    }

    public void setList(List<MyBet> list) {
        this.list = list;
    }

    /**
     * 一次投注
     */
    public static class MyBet {
        @Expose
        @SerializedName("subject")
        private String subject; //竞猜主题名称
        @Expose
        @SerializedName("item_name")
        private String itemName; //所投选项名称
        /**
         * Nothing here ties this total to the prices in betList; both are taken as the server
         * sends them.
         */
        @Expose
        @SerializedName("price")
        private float price; //投注饰品总价
        @Expose
        @SerializedName("status")
        private int status; //见 GuessStatus
        /**
         * Unlike RecentBet.time, which is a long, this is a String. It must be parsed, for example
         * with Long.parseLong, before the seconds are multiplied by 1000 for millisecond APIs, and
         * a null or non-numeric value throws NumberFormatException there.
         */
        @Expose
        @SerializedName("time")
        private String time; //投注时间（秒）
        @Expose
        @SerializedName("bet_list")
        private List<Bet> betList;
        /**
         * Null when the JSON has no settle_result object, so callers must check it before reading
         * result or reward.
         */
        @Expose
        @SerializedName("settle_result")
        private SettleResult settleResult; //已结算时的结果
        private String matchId; //所属赛事，列表整理时填入

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<Bet> getBetList() {
            return betList;
        }

        public void setBetList(List<Bet> betList) {
            this.betList = betList;
        }

        public SettleResult getSettleResult() {
            return settleResult;
        }

        public void setSettleResult(SettleResult settleResult) {
            this.settleResult = settleResult;
        }

        public String getMatchId() {
            return matchId;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        /**
         * 一件投注或奖励的饰品
         */
        public static class Bet {
            @Expose
            @SerializedName("price")
            private float price;
            @Expose
            @SerializedName("thumbnail")
            private String thumbnail;

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }
        }

        /**
         * Reached only through MyBet.settleResult. Either result or reward may be null when its
         * key is missing from the JSON.
         */
        public static class SettleResult {
            @Expose
            @SerializedName("result")
            private String result; //见 GuessSettleResult
            @Expose
            @SerializedName("reward")
            private Reward reward;

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public Reward getReward() {
                return reward;
            }

            public void setReward(Reward reward) {
                this.reward = reward;
            }

            public static class Reward {
                @Expose
                @SerializedName("price")
                private float price;
                /**
                 * Reuses Bet, so each won item carries just a price and a thumbnail, the same as a
                 * staked item.
                 */
                @Expose
                @SerializedName("list")
                private List<Bet> list;

                public float getPrice() {
                    return price;
                }

                public void setPrice(float price) {
                    this.price = price;
                }

                public List<Bet> getList() {
                    return list;
                }

                public void setList(List<Bet> list) {
                    this.list = list;
                }
            }
        }
    }
}
