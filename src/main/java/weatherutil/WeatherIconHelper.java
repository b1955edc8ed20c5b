package weatherutil;

import com.smart.system.infostream.R;

/** The icon of a weather code as the weather server sends it ("00" clear, "01" cloudy, "02" overcast ...). */
public final class WeatherIconHelper {

    private WeatherIconHelper() {
    }

    public static int getDayIcon(String weatherCode) {
        int code = parse(weatherCode);
        if (code == 0) {
            return R.drawable.weather_ic_sunny;
        }
        if (code == 1 || code == 2) {
            return R.drawable.weather_ic_cloudy;
        }
        if ((code >= 3 && code <= 12) || code == 19 || (code >= 21 && code <= 25)) {
            return R.drawable.weather_ic_rain;
        }
        if ((code >= 13 && code <= 17) || (code >= 26 && code <= 28)) {
            return R.drawable.weather_ic_snow;
        }
        return R.drawable.weather_ic_other;
    }

    /** As by day, but a clear night shows the night icon. */
    public static int getNightIcon(String weatherCode) {
        return parse(weatherCode) == 0 ? R.drawable.weather_ic_night : getDayIcon(weatherCode);
    }

    private static int parse(String weatherCode) {
        try {
            return Integer.parseInt(weatherCode.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
