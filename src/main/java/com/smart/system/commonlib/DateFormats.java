package com.smart.system.commonlib;

import java.text.SimpleDateFormat;

/** The older name of {@link DateUtils}, with its day format. */
public class DateFormats extends DateUtils {
    public static final ThreadLocal<SimpleDateFormat> dayFormat = DATE_FORMAT;
}
