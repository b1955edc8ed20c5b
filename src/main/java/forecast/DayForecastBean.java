/*
 * Holds one forecast day, filled either by Gson through the field annotations or by fromJson from
 * an org.json object. Every value, temperatures and probabilities included, stays a string exactly
 * as received, so no number is parsed or checked here. The getters hand the strings back
 * unchanged, and the class is Serializable so a day can travel by Java serialization.
 */
package forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.Serializable;

/** One day of the 15-day forecast, as the weather server sends it (texts kept as received). */
public class DayForecastBean implements Serializable {
    /**
     * A fixed id keeps serialized copies readable after edits to the class that would otherwise
     * change the default computed id.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("date") @Expose
    private String date;
    @SerializedName("maxTemp") @Expose
    private String maxTemp;
    @SerializedName("minTemp") @Expose
    private String minTemp;
    @SerializedName("dayWeather") @Expose
    private String dayWeather;
    @SerializedName("dayWeatherCode") @Expose
    private String dayWeatherCode;
    @SerializedName("nightWeatherCode") @Expose
    private String nightWeatherCode;
    @SerializedName("rainProb") @Expose
    private String rainProb;
    @SerializedName("dayWindPower") @Expose
    private String dayWindPower;
    @SerializedName("nightWindPower") @Expose
    private String nightWindPower;

    public static DayForecastBean fromJson(JSONObject json) {
        // A null object gives a null day, so callers of fromJson must check the result.
        if (json == null) {
            return null;
        }
        DayForecastBean day = new DayForecastBean();
        // The null fallback makes a missing key read as null, not as an empty string, matching
        // what Gson leaves in an absent field.
        day.date = json.optString("date", null);
        day.maxTemp = json.optString("maxTemp", null);
        day.minTemp = json.optString("minTemp", null);
        day.dayWeather = json.optString("dayWeather", null);
        day.dayWeatherCode = json.optString("dayWeatherCode", null);
        day.nightWeatherCode = json.optString("nightWeatherCode", null);
        day.rainProb = json.optString("rainProb", null);
        day.dayWindPower = json.optString("dayWindPower", null);
        day.nightWindPower = json.optString("nightWindPower", null);
        return day;
    }

    /**
     * Returns the raw date text; nothing here parses or formats it.
     */
    public String getDateLabel() {
        return date;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getDayWeatherCode() {
        return dayWeatherCode;
    }

    public String getNightWeatherCode() {
        return nightWeatherCode;
    }

    public String getRainProb() {
        return rainProb;
    }

    public String getDayWindPower() {
        return dayWindPower;
    }

    public String getNightWindPower() {
        return nightWindPower;
    }

    @Override
    public String toString() {
        // For example, a day with minTemp "3" and maxTemp "12" prints its range as 3~12, and a
        // null field prints as null.
        return "DayForecastBean{" + date + ' ' + dayWeather + ' ' + minTemp + '~' + maxTemp + '}';
    }
}
