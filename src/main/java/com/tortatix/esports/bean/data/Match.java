/*
 * Holds one scheduled match between two teams, as decoded from JSON by Gson and parcelled through
 * Match$$Parcelable. The integer flags and status use the constants below. getWinnerIndex combines
 * status with the two scores, and getTimeHourMin derives a clock string from startTime once and
 * caches it in timeHourMin.
 */
package com.tortatix.esports.bean.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.esports.base.utils.TimeUtil;

import org.parceler.Parcel;

/**
 * Match
 */
@Parcel
public class Match {

    public static final int NO_HOT = 0;
    public static final int IS_HOT = 1;

    public static final int NO_HOST = 0;
    public static final int IS_HOST = 1;

    public static final int NO_LIVE = 0;
    public static final int IS_LIVE = 1;

    //status
    public static final int NOT_START = 1;
    public static final int ON_GOING = 2;
    public static final int END = 3;

    /**
     * A shared instance left at defaults, with numbers 0 and strings null, so its status matches
     * none of NOT_START, ON_GOING or END.
     */
    public static Match Empty = new Match();
    @Expose
    @SerializedName("team1Id")
    public int team1Id;
    @Expose
    @SerializedName("team2Id")
    public int team2Id;
    @Expose
    @SerializedName("team1Icon")
    public String team1Icon;
    @Expose
    @SerializedName("team2Icon")
    public String team2Icon;
    @Expose
    @SerializedName("team1Name")
    public String team1Name;
    @Expose
    @SerializedName("team2Name")
    public String team2Name;
    @Expose
    @SerializedName("team1Score")
    public int team1Score;
    @Expose
    @SerializedName("team2Score")
    public int team2Score;
    @Expose
    @SerializedName("team1Flag")
    public String team1Flag;
    @Expose
    @SerializedName("team2Flag")
    public String team2Flag;
    @Expose
    @SerializedName("isHot")
    public int isHot;
    @Expose
    @SerializedName("isLive")
    public int isLive;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("startMin")
    public int startMin;
    @Expose
    @SerializedName("startTimeStr")
    public String startTimeStr;

    @Expose
    @SerializedName("isHost")
    public int isHost;

    @Expose
    @SerializedName("startTime")
    public long startTime;

    public String groupName;

    public String seriesName;

    public String timeHourMin;

    public String getTimeHourMin() {
        // Computed only while empty; once set it is kept even if startTime changes later, and the
        // cached value is parcelled with the other fields.
        if (TextUtils.isEmpty(timeHourMin)) {
            timeHourMin = TimeUtil.getHourMinFormatDate(startTime);
        }
        return timeHourMin;
    }

    /**
     * 0 未结束  1 team1  2 team2
     */
    public int getWinnerIndex() {
        // Any status other than END, including the 0 that Empty holds, yields 0.
        if (status != END) {
            return 0;
        }
        // Only a strictly higher team1Score gives 1; every other ended result, a 2-2 tie included,
        // gives 2.
        return team1Score > team2Score ? 1 : 2;
    }

    @Override
    public String toString() {
        return "Match{" +
                "team1Id=" + team1Id +
                ", team2Id=" + team2Id +
                ", team1Icon='" + team1Icon + '\'' +
                ", team2Icon='" + team2Icon + '\'' +
                ", team1Name='" + team1Name + '\'' +
                ", team2Name='" + team2Name + '\'' +
                ", team1Score=" + team1Score +
                ", team2Score=" + team2Score +
                ", team1Flag='" + team1Flag + '\'' +
                ", team2Flag='" + team2Flag + '\'' +
                ", isHot=" + isHot +
                ", isLive=" + isLive +
                ", id=" + id +
                ", status=" + status +
                ", startMin=" + startMin +
                ", startTime=" + startTime +
                ", startTimeStr='" + startTimeStr + '\'' +
                '}';
    }
}
