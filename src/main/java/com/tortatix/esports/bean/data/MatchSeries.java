/*
 * Represents a tournament day: date parts, name, host, location, money, the weekday label and that
 * day's MatchGroup list from Gson. Instances sort by date through compareTo and are equal by id.
 * setGroupDate pushes the day and a shortened weekday onto the first group, so only that group
 * shows a date header. groups is @Transient, so parcelling leaves it out.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.esports.base.utils.PwrdUtil;

import java.util.List;
import java.util.Locale;

import org.parceler.Parcel;
import org.parceler.Transient;

/**
 * 赛事系列
 */
@Parcel
public class MatchSeries implements Comparable<MatchSeries> {

    /**
     * The id that EMPTY carries; equals and hashCode treat any series with this id as equal to
     * EMPTY.
     */
    public static final String NO_MATCH_ID = "-47";

    public static MatchSeries EMPTY = new MatchSeries(NO_MATCH_ID);

    @Expose
    @SerializedName("day")
    public int day;
    @Expose
    @SerializedName("host")
    public String host;
    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("location")
    public String location;
    @Expose
    @SerializedName("money")
    public int money;
    @Expose
    @SerializedName("month")
    public int month;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("week")
    public String dayInWeek;
    @Expose
    @SerializedName("year")
    public int year;
    @Expose
    @SerializedName("group")
    @Transient
    public List<MatchGroup> groups;

    public MatchSeries() {
    }

    public MatchSeries(String id) {
        this.id = id;

    }

    public String getDateStr() {
        // Zero-pads each part to at least two digits: year 2017, month 3, day 5 gives 2017-03-05.
        return String.format(Locale.getDefault(), "%02d-%02d-%02d", year, month, day);
    }

    @Override
    public int compareTo(MatchSeries another) {
        // Reports this series as greater than a null argument.
        if (another == null) {
            return Integer.MAX_VALUE;
        }
        // Weights years by 1000 and months by 30 so the sign follows the date: 2017-03-05 against
        // 2017-02-28 gives 0 + 30 + (5 - 28) = 7, so March sorts later.
        return (year - another.year) * 1000 + (month - another.month) * 30 + day - another.day;
    }

    public void setGroupDate(boolean isSeriesFirst) {
        if (!PwrdUtil.isCollectionEmpty(groups)) {
            MatchGroup group = groups.get(0);
            // Replaces 星期 with 周 in the weekday label; dayInWeek must be non-null whenever groups
            // has entries.
            group.setDate(day, dayInWeek.replace("星期", "周"), isSeriesFirst);
        }
    }

    @Override
    public String toString() {
        return "MatchSeries{" +
                "day=" + day +
                ", host='" + host + '\'' +
                ", icon='" + icon + '\'' +
                ", id=" + id +
                ", location='" + location + '\'' +
                ", money=" + money +
                ", month=" + month +
                ", name='" + name + '\'' +
                ", dayInWeek='" + dayInWeek + '\'' +
                ", year=" + year +
                ", name=" + groups +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MatchSeries series = (MatchSeries) o;
        // Requires a non-null id, which hashCode relies on as well.
        return id.equals(series.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
