package com.smart.system.videoplayer;

import java.util.Locale;

public class SmartVideoUtils {

    /** A length in seconds as m:ss, or h:mm:ss from an hour on. */
    public static String stringForTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
