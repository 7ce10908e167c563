/*
 * Formats and shifts dates. FormatType names each pattern, so callers pass an enum instead of a
 * raw pattern string. formatDate builds a new SimpleDateFormat on every call, so no formatter
 * state is shared.
 */
package com.zaltavia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date formatting with named patterns. */
public class DateUtil {
    public enum FormatType {
        /** yyyy-MM-dd */
        yyyyMMdd("yyyy-MM-dd"),
        /** yyyy-M-d (almanac queries) */
        yyyyMMdd1("yyyy-M-d"),
        yyyyMMddHHmmss("yyyy-MM-dd HH:mm:ss"),
        yyyyMMddHHmm("yyyy-MM-dd HH:mm"),
        HHmm("HH:mm"),
        /** MM-dd */
        MMdd("MM-dd");

        private final String pattern;

        FormatType(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    /** date in type's pattern ("" for null). */
    public static String formatDate(Date date, FormatType type) {
        if (date == null || type == null) return "";
        // Locale.CHINA fixes the symbols; the time zone is the device default.
        return new SimpleDateFormat(type.getPattern(), Locale.CHINA).format(date);
    }

    /** date moved by amount units of the Calendar field (e.g. Calendar.DATE = 5). */
    public static Date addAndSubtractDate(int amount, Date date, int field) {
        Calendar c = Calendar.getInstance();
        // A null date means now; amount -1 with Calendar.DATE gives the same time yesterday.
        c.setTime(date == null ? new Date() : date);
        c.add(field, amount);
        return c.getTime();
    }
}
