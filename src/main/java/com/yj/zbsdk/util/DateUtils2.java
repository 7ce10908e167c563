/*
 * Formats the current time, a seconds count as a countdown, and date strings from one pattern to
 * another. A new SimpleDateFormat is created on each call, so no formatter state is shared between
 * threads.
 */
package com.yj.zbsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date and countdown formatting. */
public final class DateUtils2 {
    public enum TimeFormat {HHmmss}

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Seconds as "HH:mm:ss" (hours may pass 24); bad input gives "00:00:00". */
    public static String format(String seconds, TimeFormat format) {
        long s;
        try {
            // Null input throws NullPointerException at trim, which is caught like a bad number,
            // so both give zero.
            s = Long.parseLong(seconds.trim());
        } catch (RuntimeException e) {
            s = 0;
        }
        if (s < 0) s = 0;
        // Example: 3725 gives 01:02:05, and 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
    }

    public static String formatSeconds(String seconds, TimeFormat format) {
        return format(seconds, format);
    }

    public static String formatTime(String seconds, TimeFormat format) {
        return format(seconds, format);
    }

    /** A "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") date in another pattern; unparsable: as is. */
    public static String formatDate(String date, String pattern) {
        if (date == null) return "";
        // Patterns are tried longest first. SimpleDateFormat.parse reads only a prefix, so
        // "yyyy-MM-dd" would also accept a full timestamp and drop its time.
        String[] inputs = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String in : inputs) {
            try {
                Date d = new SimpleDateFormat(in, Locale.CHINA).parse(date);
                if (d != null) return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
            } catch (Exception ignored) {
            }
        }
        return date;
    }
}
