// Stand-in for the NetEase IM UI kit's message time labels.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Messages closer than this to the last shown time get no time label of their own. */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    public static boolean isNeedShowTime(long lastShowTime, long time) {
        return lastShowTime == 0 || Math.abs(time - lastShowTime) >= SHOW_TIME_INTERVAL;
    }

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" earlier this year, else with the year.
     * abbreviate leaves out the clock time on days other than today.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        Date date = then.getTime();
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        String day;
        int thisYear = now.get(Calendar.YEAR);
        if (sameDay(now, then)) {
            return clock;
        }
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, then)) {
            day = "昨天";
        } else if (thisYear == then.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("M月d日", Locale.getDefault()).format(date);
        } else {
            day = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(date);
        }
        return abbreviate ? day : day + " " + clock;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
