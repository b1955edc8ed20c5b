package com.smart.system.advertisement.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar-day distance between two dates (new-user protection days).
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Whole calendar days from {@code from} to {@code to}, in local time (0 on the same day). */
    public static int getIntervalDays(Date from, Date to) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long a = format.parse(format.format(from)).getTime();
        long b = format.parse(format.format(to)).getTime();
        return (int) Math.round((b - a) / 86400000.0);
    }
}
