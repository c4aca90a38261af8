/*
 * Gson model of one page of the weekly ranking: a lastId cursor value and a list of Ranking
 * entries. Each entry has a rank number, a name, a thumbnail and one data string.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 竞猜周排行，按 lastId 翻页
 */
public class GuessRankingListBean {
    @Expose
    @SerializedName("last_id")
    private String lastId;
    @Expose
    @SerializedName("list")
    private List<Ranking> list;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public List<Ranking> getList() {
        return list;
    }

    public void setList(List<Ranking> list) {
        this.list = list;
    }

    public static class Ranking {
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * An int taken as sent; nothing here checks that ranks are unique or in order, so list
         * position and rank can differ.
         */
        @Expose
        @SerializedName("rank")
        private int rank;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;
        /**
         * A single String carries either figure, and this class has no type tag beside it to say
         * which one it holds.
         */
        @Expose
        @SerializedName("data")
        private String data; //胜率或收益

        public void setId(String id) {
            this.id = id;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
