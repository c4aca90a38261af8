/*
 * Gson-mapped statistics for one match category: its name, a content text, a game count and the
 * recommended matches. The recommended matches reuse LineupStatisticsBean.RecommendBean, so both
 * statistics responses share the same match fields.
 */
package com.tortatix.esports.ui.data.statistics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一类比赛统计及其推荐比赛
 */
public class CompetitionStatisticsBean {
    @Expose
    @SerializedName("categoryName")
    private String categoryName;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("games")
    private int games;
    @Expose
    @SerializedName("recommend")
    private List<LineupStatisticsBean.RecommendBean> recommend;

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public int getGames() {
        return games;
    }

    public List<LineupStatisticsBean.RecommendBean> getRecommend() {
        return recommend;
    }
}
