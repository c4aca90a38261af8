package com.tortatix.esports.ui.data.statistics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 本周英雄统计
 */
public class HeroStatisticsModel {
    @Expose
    @SerializedName("updateTime")
    private long updateTime;
    @Expose
    @SerializedName("data")
    private List<HeroStatisticsBean> data;

    public long getUpdateTime() {
        return updateTime;
    }

    public List<HeroStatisticsBean> getData() {
        return data;
    }
}
