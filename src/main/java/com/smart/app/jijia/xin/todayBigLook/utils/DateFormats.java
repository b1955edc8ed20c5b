package com.smart.app.jijia.xin.todayBigLook.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormats {
    /** "yyyy-MM-dd", one format per thread. */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd", Locale.US));

    private DateFormats() {
    }

    /** Null when text is null or not a "yyyy-MM-dd" date. */
    public static Date parseDate(String text) {
        try {
            return text == null ? null : DATE_FORMAT.get().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole calendar days from the day of `from` to the day of `to` (negative when to is earlier). */
    public static int diffDays(Date from, Date to) {
        Date a = parseDate(DATE_FORMAT.get().format(from));
        Date b = parseDate(DATE_FORMAT.get().format(to));
        return (int) Math.round((b.getTime() - a.getTime()) / 86400000d);
    }
}
