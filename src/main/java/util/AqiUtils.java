/*
 * Maps an AQI string to a level from 0 to 5 by the first limit it does not exceed. The colour and
 * icon tables are indexed by that level.
 */
package util;

import com.smart.system.infostream.R;

/** The colour and icon of an air-quality index (AQI): 0-50 good ... over 300 severe. */
public final class AqiUtils {
    /**
     * Inclusive upper bounds: 50 gives level 0, 51 gives 1, and 301 passes all five limits to give
     * 5.
     */
    private static final int[] LIMITS = {50, 100, 150, 200, 300};

    private AqiUtils() {
    }

    private static int level(String aqi) {
        int value;
        // Null, blank or non-numeric text falls back to level 0, the good colour and icon, as does
        // any negative number.
        try {
            value = Integer.parseInt(aqi.trim());
        } catch (RuntimeException e) {
            return 0;
        }
        for (int i = 0; i < LIMITS.length; i++) {
            if (value <= LIMITS[i]) {
                return i;
            }
        }
        return LIMITS.length;
    }

    public static int getColorRes(String aqi) {
        // Six entries, one per level. Levels 2 and 3 share a value, as do levels 4 and 5.
        int[] colors = {R.color.weather_aqi_good, R.color.weather_aqi_moderate, R.color.weather_aqi_unhealthy,
                R.color.weather_aqi_unhealthy, R.color.weather_aqi_severe, R.color.weather_aqi_severe};
        return colors[level(aqi)];
    }

    public static int getIconRes(String aqi) {
        int[] icons = {R.drawable.weather_aqi_good, R.drawable.weather_aqi_moderate, R.drawable.weather_aqi_unhealthy,
                R.drawable.weather_aqi_unhealthy, R.drawable.weather_aqi_severe, R.drawable.weather_aqi_severe};
        return icons[level(aqi)];
    }
}
