/*
 * Groups matches under one named heading within a series day, as decoded by Gson from the group,
 * today and match keys. day, dayInWeek and seriesName are filled in code later. setDate gives the
 * date only to the first group, so showDate lets a list draw that date header once.
 */
package com.tortatix.esports.bean.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 比赛分组
 */
public class MatchGroup {

    public static MatchGroup Empty = new MatchGroup();

    public static final int PAST = -1;
    public static final int TODAY = 0;
    public static final int FUTURE = 1;
    public static final int UN_KNOWN = -2;

    static {
        // Empty is declared above, so it already exists when this block runs; the block marks the
        // shared placeholder UN_KNOWN instead of the default 0, which would read as TODAY.
        Empty.isToday = UN_KNOWN;
    }

    @Expose
    @SerializedName("group")
    public String name;
    @Expose
    @SerializedName("today")
    public int isToday;
    @Expose
    @SerializedName("match")
    public List<Match> matches;

    public int day;
    public String dayInWeek;
    public String seriesName;

    public void setDate(int day, String week, boolean isGroupFirst) {
        if (isGroupFirst) {
            this.dayInWeek = week;
            this.day = day;
        } else {
            // An empty string, like null, makes showDate return false.
            this.dayInWeek = "";
            this.day = 0;
        }
    }

    public boolean showDate() {
        return !TextUtils.isEmpty(dayInWeek);
    }

    @Override
    public String toString() {
        return "MatchGroup{" +
                "name='" + name + '\'' +
                ", isToday=" + isToday +
                ", matches=" + matches +
                '}';
    }
}
