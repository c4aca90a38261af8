/*
 * Gson-mapped weekly match statistics response: an update timestamp and one
 * CompetitionStatisticsBean per category, both read exactly as sent.
 */
package com.tortatix.esports.ui.data.statistics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 本周比赛统计
 */
public class CompetitionStatisticsModel {
    @Expose
    @SerializedName("updateTime")
    private long updateTime;
    @Expose
    @SerializedName("data")
    private List<CompetitionStatisticsBean> data;

    public long getUpdateTime() {
        return updateTime;
    }

    public List<CompetitionStatisticsBean> getData() {
        return data;
    }
}
