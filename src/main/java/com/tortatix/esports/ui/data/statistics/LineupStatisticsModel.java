/*
 * Gson-mapped weekly lineup statistics response: an update timestamp plus one LineupStatisticsBean
 * for each category and extreme.
 */
package com.tortatix.esports.ui.data.statistics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 本周阵容统计
 */
public class LineupStatisticsModel {
    @Expose
    @SerializedName("updateTime")
    private long updateTime;
    @Expose
    @SerializedName("data")
    private List<LineupStatisticsBean> data;

    public long getUpdateTime() {
        return updateTime;
    }

    public List<LineupStatisticsBean> getData() {
        return data;
    }
}
