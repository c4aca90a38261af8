/*
 * Gson model of one page of matches: the lastId cursor value returned with the page and a list of
 * GuessMatch, which is null, not empty, when the JSON has no list key.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 竞猜赛事列表，按 lastId 翻页
 */
public class GuessMatchListBean {
    @Expose
    @SerializedName("last_id")
    private String lastId;
    @Expose
    @SerializedName("list")
    private List<GuessMatch> list;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public List<GuessMatch> getList() {
        return list;
    }

    public void setList(List<GuessMatch> list) {
        this.list = list;
    }
}
