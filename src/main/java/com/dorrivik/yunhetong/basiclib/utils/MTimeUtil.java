/*
 * Formats dates and calendars into fixed text patterns and computes future timestamps relative to
 * now. All formatting goes through the private format method, which returns "" for a null date and
 * builds a new China-locale SimpleDateFormat on every call. getRefreshTime uses the time carried
 * by a request's AjaxStatus and falls back to the current moment.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import com.androidquery.callback.AjaxStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化, 日期为 null 时返回 ""
 */
public class MTimeUtil {

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter per call means no SimpleDateFormat instance is shared between callers,
        // which matters because one instance must not be used from several threads at once.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * yyyy-MM-dd
     */
    public static String getYMD(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getYMDHMM(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 两位年份 yy-MM-dd HH:mm
     */
    public static String get2YMDHMM(Date date) {
        return format(date, "yy-MM-dd HH:mm");
    }

    /**
     * 两位年份 yy-MM-dd
     */
    public static String getY_M_D2(Date date) {
        return format(date, "yy-MM-dd");
    }

    public static Calendar getCalendar(Date date) {
        // A null date leaves the calendar at the current time rather than failing.
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        return c;
    }

    /**
     * yyyy-MM-dd
     */
    public static String getCalendarDay(Calendar c) {
        return c == null ? "" : getYMD(c.getTime());
    }

    /**
     * HH:mm:ss
     */
    public static String getCalendarMiSecond(Calendar c) {
        return c == null ? "" : format(c.getTime(), "HH:mm:ss");
    }

    /**
     * days 天后的日期 yyyy-MM-dd
     */
    public static String getNextDay(int days) {
        return getYMD(new Date(getNextDayL(days)));
    }

    /**
     * days 天后的此刻(毫秒)
     */
    public static long getNextDayL(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends and keeps the time of day. Adding 3 days to
        // Jan 30 gives Feb 2, and a negative value moves back.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /**
     * years 年后的此刻(毫秒)
     */
    public static long getNextYearDayL(int years) {
        Calendar c = Calendar.getInstance();
        // Adding 1 year to Feb 29 gives Feb 28, because the next year has no Feb 29.
        c.add(Calendar.YEAR, years);
        return c.getTimeInMillis();
    }

    /**
     * 是否已过期(早于现在)
     */
    public static boolean isOverdue(long time) {
        // A time equal to the current millisecond counts as not overdue.
        return time < System.currentTimeMillis();
    }

    /**
     * 列表刷新时间: 请求返回的时间 yyyy-MM-dd HH:mm, 没有时用现在
     */
    public static String getRefreshTime(AjaxStatus status) {
        // A null status and a status without a time both fall back to the current moment.
        Date time = status == null ? null : status.getTime();
        return getYMDHMM(time == null ? new Date() : time);
    }
}
