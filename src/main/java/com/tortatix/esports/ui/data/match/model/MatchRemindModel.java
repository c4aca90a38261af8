/*
 * Represents a match reminder read from JSON by Gson and turns its millisecond startTime and
 * endTime into calendar dates on demand. Each of the six date getters checks its own cached field
 * and, when that field is still 0 or below, calls calDate, which fills all six at once using the
 * default time zone. After that first call every cached field is at least 1, so later getters read
 * the cache and ignore any change to startTime or endTime.
 */
package com.tortatix.esports.ui.data.match.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 描述 赛事提醒实体类（对应我的页面）
 */
public class MatchRemindModel {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("organizer")
    @Expose
    public String organizer;
    @SerializedName("startTime")
    @Expose
    public long startTime;
    @SerializedName("endTime")
    @Expose
    public long endTime;
    @SerializedName("gameVersion")
    @Expose
    public String gameVersion;
    @SerializedName("shortName")
    @Expose
    public String shortName;
    @SerializedName("totalAward")
    @Expose
    public int totalAward;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("startTimeStr")
    @Expose
    public String startTimeStr;
    @SerializedName("endTimeStr")
    @Expose
    public String endTimeStr;
    @SerializedName("icon")
    @Expose
    public String icon;
    /**
     * These two flags carry no Gson annotations, and nothing in this class sets them.
     */
    public boolean isYearFirst;
    public boolean isMonthFirst;
    /**
     * calDate is the only method that fills this cache; 0 means it has not run yet.
     */
    private int year;
    private int month;
    private int day;
    private int endYear;
    private int endMonth;
    private int endDay;

    private void calDate() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(startTime);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12; a January start, for
        // example, yields 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(endTime);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH) + 1;
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        if (year <= 0) {
            calDate();
        }
        return year;
    }

    public int getMonth() {
        if (month <= 0) {
            calDate();
        }
        return month;
    }

    public int getDay() {
        if (day <= 0) {
            calDate();
        }
        return day;
    }

    public int getEndYear() {
        if (endYear <= 0) {
            calDate();
        }
        return endYear;
    }

    public int getEndMonth() {
        if (endMonth <= 0) {
            calDate();
        }
        return endMonth;
    }

    public int getEndDay() {
        if (endDay <= 0) {
            calDate();
        }
        return endDay;
    }
}
