package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Whether a clock time ("HH:mm") is after sunset or before sunrise. */
public final class DayNightUtils {

    private DayNightUtils() {
    }

    /** The time now, "HH:mm". */
    public static String currentTime() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    public static boolean isNight(String sunset, String sunrise, String time) {
        return time.compareTo(sunset) >= 0 || time.compareTo(sunrise) < 0;
    }
}
