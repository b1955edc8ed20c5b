/*
 * A single preference store shared by the weather code; interface fields are implicitly static and
 * final.
 */
package weather;

import com.smart.system.commonlib.data.PrefsStore;

public interface WeatherPrefs {

    PrefsStore prefs = new PrefsStore("smart_weather_sdk_prefs");

    static PrefsStore get() {
        return prefs;
    }

}
