/*
 * Formats times for display and keeps a clock that can follow a server. adjustTimestamp stores the
 * gap between a given time and the local clock, and getCurrentTime, getCurrentTimeFormat, isToday
 * and the getToday* helpers add that gap, so they use corrected time after adjustTimestamp has run
 * and plain local time before. Input units differ: the relative, part and full formatters take
 * seconds, the simple and hour-minute formatters take milliseconds, and the deadline and countdown
 * formatters take a duration in seconds.
 */
package com.tortatix.esports.base.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 类描述:日期工具类
 */
public class TimeUtil {
    /**
     * Milliseconds to add to the local clock; it stays zero until adjustTimestamp runs. For
     * example, a server time of 1,000,500 against a local reading of 1,000,000 stores 500.
     */
    private static long TIME_OFFSET = 0;

    public static void adjustTimestamp(long timestamp) {
        long localCurrentMillis = System.currentTimeMillis();
        TIME_OFFSET = timestamp - localCurrentMillis;
    }

    /**
     * Shifts any local millisecond time by the stored offset; with the offset of 500 above,
     * 2,000,000 becomes 2,000,500.
     */
    public static long getCorrectTimestamp(long timestamp) {
        return TIME_OFFSET + timestamp;
    }

    public static long getCurrentTime() {
        return getCorrectTimestamp(System.currentTimeMillis());
    }

    public static String getCurrentTimeFormat() {
        long date = TimeUtil.getCurrentTime();
        String format = "yyyy-MM-dd HH:mm";
        // No Locale is passed, so this uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d1 = new Date(date);
        return sdf.format(d1);
    }

    public static String getFormatTime(long compareTime) {
        // diff is in seconds. A future compareTime gives a negative diff, whose toMinutes is below
        // 1 (for example -120 seconds gives -2), so it also shows as "just now".
        long diff = getCurrentTime() / 1000 - compareTime;
        String string;
        if (TimeUnit.SECONDS.toMinutes(diff) < 1) {
            string = "刚刚";
        } else if (TimeUnit.SECONDS.toMinutes(diff) < 60) {
            string = TimeUnit.SECONDS.toMinutes(diff) + "分钟前";
        } else if (TimeUnit.SECONDS.toHours(diff) < 24) {
            string = TimeUnit.SECONDS.toHours(diff) + "小时前";
        } else if (TimeUnit.SECONDS.toDays(diff) < 365) {
            if (TimeUnit.SECONDS.toDays(diff) < 30) {
                string = TimeUnit.SECONDS.toDays(diff) + "天前";
            } else {
                // Months are counted as 30-day blocks: 95 days gives 95 / 30 = 3 months ago.
                string = TimeUnit.SECONDS.toDays(diff) / 30 + "个月前";
            }
        } else {
            // Years are counted as 365-day blocks: 800 days gives 2 years ago.
            string = (int) (TimeUnit.SECONDS.toDays(diff) / 365) + "年前";
        }
        return string;
    }

    public static String getPartDataFormat(long timeMills) {
        // 当前时间
        Calendar current = Calendar.getInstance();

        // 目标时间
        Calendar today = Calendar.getInstance();
        // The input is in seconds and is scaled to milliseconds. Only its year is compared, and
        // the comparison uses the uncorrected local clock from Calendar.getInstance.
        today.setTime(new Date(timeMills * 1000));

        SimpleDateFormat sp;
        if (current.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            // A time from another year gets a two-digit year in its pattern; a time from the
            // current year shows only month, day and time.
            sp = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA);
        } else {
            sp = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        }
        //平常的时间
        return sp.format(timeMills * 1000);
    }

    public static String getFullDataFormat(long timeMills) {
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // 平常的时间
        return sp.format(timeMills * 1000);
    }

    public static String getSimpleFormatDate(long timeMills) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(timeMills);
    }

    public static String getSimpleFormatDate2(long timeMills) {
        // Zero or negative times show a placeholder instead of a date near the epoch.
        if (timeMills <= 0) {
            return "????.??.??";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return sdf.format(timeMills);
    }

    public static String getSimpleFormatDate3(long timeMills) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        return sdf.format(timeMills);
    }

    public static String getSimpleFormatDate4(long timeMills) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return sdf.format(timeMills);
    }

    public static String getHourMinFormatDate(long timeMills) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(timeMills);
    }

    public static String getDeadLineFormat(long timeSeconds) {
        long day, hour, minute;
        // Leftover seconds under a minute are dropped, and zero parts are skipped. For example,
        // 90061 seconds gives 1天1小时1分钟, and 59 seconds gives an empty string.
        minute = timeSeconds / 60;
        String minuteStr = minute % 60 + "";
        hour = minute / 60;
        String hourStr =  hour % 24 + "";
        day = hour / 24;
        String dayStr = day + "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(dayStr.equals("0") ? "" : dayStr + "天");
        stringBuilder.append(hourStr.equals("0") ? "" : hourStr + "小时");
        stringBuilder.append(minuteStr.equals("0") ? "" : minuteStr + "分钟");
        return stringBuilder.toString();
    }

    public static String getCountDownFormat(long timeSeconds) {
        long day, hour, minute,second;
        // Hours, minutes and seconds are always two digits, and days appear only when nonzero. For
        // example, 90061 gives 1天 01:01:01, and 61 gives 00:01:01.
        second = timeSeconds % 60;
        minute = timeSeconds / 60;
        hour = minute / 60;
        day = hour / 24;
        String dayStr = day + "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(dayStr.equals("0") ? "" : dayStr + "天 ");
        stringBuilder.append(String.format("%02d:%02d:%02d", hour % 24, minute % 60, second));
        return stringBuilder.toString();
    }

    public static String getTodayDayOfMonthStr() {
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(getCurrentTime());
        return cal.get(Calendar.DAY_OF_MONTH) + "";
    }

    public static String getTodayDayInWeekStr() {
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(getCurrentTime());
        String day;
        // DAY_OF_WEEK counts Sunday as 1, so cases 2 to 7 cover Monday to Saturday and the default
        // case takes Sunday.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 2:
                day = "周一";
                break;
            case 3:
                day = "周二";
                break;
            case 4:
                day = "周三";
                break;
            case 5:
                day = "周四";
                break;
            case 6:
                day = "周五";
                break;
            case 7:
                day = "周六";
                break;
            default:
                day = "周天";
                break;
        }
        return day;
    }

    public static int[] getTodayDate() {
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(getCurrentTime());
        // Calendar months start at 0, so adding 1 makes the array hold the year, a month from 1 to
        // 12, and the day.
        int[] date = new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)};
        return date;
    }

    public static List<String> getCurrentWeekDate() {
        List<String> currentTimeList = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Calendar c = Calendar.getInstance();
        int dayWeek = c.get(Calendar.DAY_OF_WEEK);
        // This steps back DAY_OF_WEEK days to the Saturday before this week's Sunday; for example,
        // a Wednesday (4) moves back 4 days. The loop then adds one day before each format, giving
        // Sunday through Saturday as two-digit day numbers on the uncorrected local clock.
        c.add(Calendar.DATE, -dayWeek); //星期天算第一天
        for (int i = 1; i <= 7; i++) {
            c.add(Calendar.DATE, 1);
            currentTimeList.add(sdf.format(c.getTime()));
        }
        return currentTimeList;
    }

    public static boolean isToday(long time) {
        long currentTime = getCurrentTime();
        // The comparison uses corrected current time, so after adjustTimestamp the meaning of
        // "today" follows the adjusted clock.
        return isOneDay(time, currentTime);
    }

    /**
     * Both times are in milliseconds. Each is shifted by the default time zone offset before
     * toDays, so days follow the local calendar.
     */
    public static boolean isOneDay(long time, long time2){
        // The offset is read for each instant separately. For example, in a zone 8 hours ahead,
        // 15:00 and 17:00 UTC on one day become 23:00 and 01:00 local time, which fall on
        // different local days, so the result is false.
        long timeOfDay = TimeUnit.MILLISECONDS.toDays(time + TimeZone.getDefault().getOffset(time));   //将time得到天数
        long currentTimeOfDay = TimeUnit.MILLISECONDS.toDays(time2 + TimeZone.getDefault().getOffset(time2));   //将time2得到天数
        return timeOfDay == currentTimeOfDay;
    }
}
