package com.smart.system.commonlib;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date formats (one instance per thread) and the current date, server-corrected. */
public class DateUtils {

    public static final long HOUR_IN_MILLIS = 60 * 60 * 1000L;

    /** Day, e.g. 2024-05-01. */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = format("yyyy-MM-dd");
    public static final ThreadLocal<SimpleDateFormat> dateFormat = DATE_FORMAT;
    public static final ThreadLocal<SimpleDateFormat> dateFormatHolder = DATE_FORMAT;
    public static final ThreadLocal<SimpleDateFormat> formatHolder = DATE_FORMAT;
    public static final ThreadLocal<SimpleDateFormat> DAY_FORMAT = DATE_FORMAT;
    /** Date and time, e.g. 2024-05-01 13:20:00. */
    public static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT = format("yyyy-MM-dd HH:mm:ss");
    /** Date and minute, e.g. 2024-05-01 13:20 (seconds after it are ignored when parsing). */
    public static final ThreadLocal<SimpleDateFormat> formatter = format("yyyy-MM-dd HH:mm");

    protected static ThreadLocal<SimpleDateFormat> format(final String pattern) {
        return ThreadLocal.withInitial(() -> new SimpleDateFormat(pattern, Locale.CHINA));
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static Date now() {
        return new Date(TimeUtils.currentTimeMillis());
    }

    public static Date currentDate() {
        return now();
    }

    public static Date getCurrentDate() {
        return now();
    }

    public static Date startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Whole days from the day of {@code from} to the day of {@code to}. */
    public static int getIntervalDays(long from, long to) {
        return (int) ((startOfDay(to).getTime() - startOfDay(from).getTime() + HOUR_IN_MILLIS) / (24 * HOUR_IN_MILLIS));
    }

    /** Parses the text, or returns null when it does not fit the format. */
    @Nullable
    public static Date parse(DateFormat format, @Nullable String text) {
        if (text == null) {
            return null;
        }
        try {
            return format.parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
