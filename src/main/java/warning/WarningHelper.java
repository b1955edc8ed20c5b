/*
 * Maps a weather alarm to string and drawable resources by matching keywords in its text. The
 * first keyword from TYPES found in the signal type gives an index that picks the title and
 * description; when nothing matches, the "other" resources are used. A colour keyword in the level
 * picks the icon.
 */
package warning;

import com.smart.system.infostream.R;
import com.smart.system.weather.bean.WeatherBean;

/** The texts and icon of a weather warning, by its type (大风, 暴雨 ...) and level (蓝色 ... 红色). */
public final class WarningHelper {
    /**
     * TYPES, TITLES and DESCRIPTIONS are parallel arrays: index i of each belongs to the same
     * warning type, so they must change together and keep the same length.
     */
    private static final String[] TYPES = {"大风", "暴雨", "雷电", "高温", "寒潮", "大雾", "台风", "暴雪"};
    private static final int[] TITLES = {R.string.weather_warning_title_wind, R.string.weather_warning_title_rainstorm,
            R.string.weather_warning_title_thunder, R.string.weather_warning_title_heat,
            R.string.weather_warning_title_cold, R.string.weather_warning_title_fog,
            R.string.weather_warning_title_typhoon, R.string.weather_warning_title_snowstorm};
    private static final int[] DESCRIPTIONS = {R.string.weather_warning_desc_wind, R.string.weather_warning_desc_rainstorm,
            R.string.weather_warning_desc_thunder, R.string.weather_warning_desc_heat,
            R.string.weather_warning_desc_cold, R.string.weather_warning_desc_fog,
            R.string.weather_warning_desc_typhoon, R.string.weather_warning_desc_snowstorm};

    private WarningHelper() {
    }

    private static int typeIndex(WeatherBean.AlarmList alarm) {
        String type = alarm.getSignalType();
        // The first keyword contained anywhere in the type wins, so order matters when a type text
        // holds two keywords; a null type gives -1.
        for (int i = 0; type != null && i < TYPES.length; i++) {
            if (type.contains(TYPES[i])) {
                return i;
            }
        }
        return -1;
    }

    public static int getTitleRes(WeatherBean.AlarmList alarm) {
        int i = typeIndex(alarm);
        return i < 0 ? R.string.weather_warning_title_other : TITLES[i];
    }

    public static int getDescriptionRes(WeatherBean.AlarmList alarm) {
        int i = typeIndex(alarm);
        return i < 0 ? R.string.weather_warning_desc_other : DESCRIPTIONS[i];
    }

    /** The icon of the warning's level colour. */
    public static int getIconRes(WeatherBean.AlarmList alarm) {
        String level = alarm.getSignalLevel();
        // Red is checked before orange and yellow, so a level holding several colour words gets
        // the first of these it contains; any other level, or a null one, gets blue.
        if (level != null && level.contains("红")) {
            return R.drawable.weather_warning_red;
        }
        if (level != null && level.contains("橙")) {
            return R.drawable.weather_warning_orange;
        }
        if (level != null && level.contains("黄")) {
            return R.drawable.weather_warning_yellow;
        }
        return R.drawable.weather_warning_blue;
    }
}
