/*
 * Gson-mapped response holding one game count for each compared party. getList returns null when
 * the response has no list field.
 */
package com.tortatix.esports.ui.data.compare.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 待比较的各方的比赛场数，顺序与请求的 ids 相同
 */
public class GamesModel {
    @Expose
    @SerializedName("list")
    private List<GamesBean> list;

    public List<GamesBean> getList() {
        return list;
    }

    public static class GamesBean {
        @Expose
        @SerializedName("games")
        private int games;

        public int getGames() {
            return games;
        }
    }
}
