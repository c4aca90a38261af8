/*
 * Describes a tournament read from JSON by Gson and made ready for Parcel transfer by the @Parcel
 * annotation, with calendar dates computed lazily. A cached date field at 0 or below makes its
 * getter call calDate, which fills all six from startTime and endTime in the default time zone.
 * After that every cache field is at least 1 and is not recomputed. The cache fields are
 * @Transient, so a copy restored from a Parcel starts them at 0 and recomputes them on first use.
 */
package com.tortatix.esports.ui.data.match.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.parceler.Parcel;
import org.parceler.Transient;

/**
 * 描述 赛事实体类
 */
@Parcel
public class TourModel {

    @SerializedName("id")
    @Expose
    public String id;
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
    public long totalAward;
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
     * These plain flags have no Gson annotations, yet they are still written to and read from a
     * Parcel.
     */
    public boolean isYearFirst;
    public boolean isMonthFirst;
    public boolean isYearLastItem;
    @Transient
    private int year;
    @Transient
    private int month;
    @Transient
    private int day;
    @Transient
    private int endYear;
    @Transient
    private int endMonth;
    @Transient
    private int endDay;

    private void calDate() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(startTime);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // A missing end time means the event ends on its start day
        if (endTime == 0) {
            // This replaces the endTime field itself, so a model that had endTime 0 reports
            // endTime equal to startTime from now on, and any Parcel write made afterwards carries
            // that value.
            endTime = startTime;
        }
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
