/*
 * Converts between date strings, durations and weekday names. Every parse or format creates its
 * own SimpleDateFormat, and failures fall back to the input, "" or false instead of throwing.
 */
package com.zaltavia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date/time conversions. */
public class DateUtils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** time (in fromPattern) re-formatted in toPattern; the input itself when it does not parse. */
    public static String timeSwitch(String time, String fromPattern, String toPattern) {
        if (time == null) return "";
        try {
            // A bad pattern throws IllegalArgumentException, which is caught along with parse
            // failures, so the original text is returned.
            Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
        } catch (ParseException | RuntimeException e) {
            return time;
        }
    }

    /** Seconds as mm:ss (h:mm:ss from one hour on). */
    public static String durationFormat(int seconds) {
        if (seconds < 0) seconds = 0;
        // For 3725 s, h is 1, m is 2 and s is 5, giving "1:02:05"; 65 s gives "01:05".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        if (a == null || b == null) return false;
        // Only each calendar's own year and day-of-year fields are compared, so the time of day is
        // ignored.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The weekday name ("星期一") of a yyyy-MM-dd date; "" when it does not parse. */
    public static String dateToWeek(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 indexes WEEK, which starts with
            // Sunday.
            return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | RuntimeException e) {
            return "";
        }
    }

    public static String getTimeFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
