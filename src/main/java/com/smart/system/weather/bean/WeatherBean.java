/*
 * Holds one weather snapshot (current conditions, air quality, today and tomorrow, alerts, life
 * indices, hourly and daily lists, area and location), built from an org.json JSONObject by static
 * fromJson factories, while the Gson @SerializedName/@Expose annotations map the same JSON keys
 * for Gson. WeatherBean.fromJson hands each sub-object to the matching nested bean's fromJson and
 * each array to JsonUtils.parseList with a private adapter that converts one raw element. Each
 * nested fromJson shown here returns null for a null input, so a missing section leaves a null
 * field. Among the getters, only getAreaInfo replaces a null with an empty bean.
 */
package com.smart.system.weather.bean;

import forecast.DayForecastBean;
import forecast.LifeIndexBean;
import location.LocationBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import util.JsonUtils;

/**
 * Aside from areaInfo, the getters return whatever fromJson or a setter stored, so callers must
 * handle a null section.
 */
public final class WeatherBean implements Serializable {
    /**
     * Java serialization compares this value on read, so changing it makes previously serialized
     * instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("current")
    @Expose
    private CurrentBean current;
    @SerializedName("aqiInfo")
    @Expose
    private AqiInfoBean aqiInfo;
    @SerializedName("today")
    @Expose
    private TodayBean today;
    @SerializedName("tomorrow")
    @Expose
    private TomorrowBean tomorrow;
    @SerializedName("alarmList")
    @Expose
    private List<AlarmList> alarmList;
    @SerializedName("lifeIndex")
    @Expose
    private LifeIndexBean lifeIndex;
    @SerializedName("hour24List")
    @Expose
    private List<Hour24ListBean> hour24List;
    @SerializedName("areaInfo")
    @Expose
    private AreaInfoBean areaInfo;
    @SerializedName("day15List")
    @Expose
    private List<DayForecastBean> day15List;
    @SerializedName("location")
    @Expose
    private LocationBean location;
    /**
     * Parsed as a long; it is 0 when the key is absent, because fromJson passes the still-unset
     * field as the fallback.
     */
    @SerializedName("createTime")
    @Expose
    private long createTime;
    /**
     * When the JSON has no lastRefreshTime, fromJson copies the parsed createTime into it. No
     * getter is defined here.
     */
    @SerializedName("lastRefreshTime")
    @Expose
    private long lastRefreshTime;
    /**
     * Has neither annotation and is not read by fromJson, so a freshly parsed instance is false
     * until setReady. Because it is not transient, Java serialization still writes it.
     */
    private boolean ready;

    /**
     * Returns null for a null input. optJSONObject and optJSONArray yield null for a key that is
     * missing or holds another type, so a nested fromJson then receives null and returns null
     * instead of throwing.
     */
    public static WeatherBean fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Every field starts at its Java default, so createTime is 0 here; the createTime line
        // relies on that.
        WeatherBean weather = new WeatherBean();
        weather.current = CurrentBean.fromJson(jsonObject.optJSONObject("current"));
        weather.aqiInfo = AqiInfoBean.fromJson(jsonObject.optJSONObject("aqiInfo"));
        weather.today = TodayBean.fromJson(jsonObject.optJSONObject("today"));
        weather.tomorrow = TomorrowBean.fromJson(jsonObject.optJSONObject("tomorrow"));
        // Arrays go to JsonUtils.parseList together with a method reference that turns one raw
        // element into a bean.
        weather.alarmList = JsonUtils.parseList(jsonObject.optJSONArray("alarmList"),
                WeatherBean::parseAlarm);
        weather.lifeIndex = LifeIndexBean.fromJson(jsonObject.optJSONObject("lifeIndex"));
        weather.hour24List = JsonUtils.parseList(jsonObject.optJSONArray("hour24List"),
                WeatherBean::parseHour24);
        weather.areaInfo = AreaInfoBean.fromJson(jsonObject.optJSONObject("areaInfo"));
        weather.day15List = JsonUtils.parseList(jsonObject.optJSONArray("day15List"),
                WeatherBean::parseDay15);
        weather.location = LocationBean.fromJson(jsonObject.optJSONObject("location"));
        // The fallback is the field's initial 0, so a missing createTime parses as 0.
        weather.createTime = jsonObject.optLong("createTime", weather.createTime);
        // Must run after the createTime line, because its fallback is the createTime just parsed.
        // For example, {"createTime":5000} with no lastRefreshTime gives createTime 5000 and
        // lastRefreshTime 5000. With the two lines swapped, the fallback would be 0.
        weather.lastRefreshTime = jsonObject.optLong("lastRefreshTime", weather.createTime);
        return weather;
    }

    /**
     * Adapter for JsonUtils.parseList, which passes each element as a raw Object. If toJsonObject
     * yields null for an element, AlarmList.fromJson returns null for it.
     */
    private static AlarmList parseAlarm(Object o) {
        return AlarmList.fromJson(JsonUtils.toJsonObject(o));
    }

    /**
     * Same adaptation as parseAlarm, applied to hourly entries.
     */
    private static Hour24ListBean parseHour24(Object o) {
        return Hour24ListBean.fromJson(JsonUtils.toJsonObject(o));
    }

    /**
     * Same adaptation, applied to the daily forecast entries and delegating to
     * DayForecastBean.fromJson.
     */
    private static DayForecastBean parseDay15(Object o) {
        return DayForecastBean.fromJson(JsonUtils.toJsonObject(o));
    }

    /**
     * If parsing found no areaInfo object, this creates and stores an empty AreaInfoBean, so
     * callers never receive null. Its city and district are then null. Later calls return that
     * same stored instance rather than a new one.
     */
    public AreaInfoBean getAreaInfo() {
        if (areaInfo == null) {
            areaInfo = new AreaInfoBean();
        }
        return areaInfo;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<AlarmList> getAlarmList() {
        return alarmList;
    }

    public AqiInfoBean getAqiInfo() {
        return aqiInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Null when the JSON had no current object or held a non-object there.
     */
    public CurrentBean getCurrent() {
        return current;
    }

    public List<Hour24ListBean> getHour24List() {
        return hour24List;
    }

    public LocationBean getLocation() {
        return location;
    }

    public TodayBean getToday() {
        return today;
    }

    public TomorrowBean getTomorrow() {
        return tomorrow;
    }

    public List<DayForecastBean> getDay15List() {
        return day15List;
    }

    /**
     * Only setReady changes this flag; neither parsing nor the other setters touch it.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Only createTime changes. The fallback that copies createTime into lastRefreshTime happens
     * solely inside fromJson.
     */
    public void setCreateTime(long time) {
        this.createTime = time;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Labels day15List as weather15DayList and location as locationBean, and leaves out
     * lastRefreshTime and ready, so log output does not match the JSON keys one to one.
     */
    @Override
    public String toString() {
        return "WeatherBean{" +
                "createTime=" + createTime +
                ", current=" + current +
                ", aqiInfo=" + aqiInfo +
                ", today=" + today +
                ", tomorrow=" + tomorrow +
                ", alarmList=" + alarmList +
                ", lifeIndex=" + lifeIndex +
                ", hour24List=" + hour24List +
                ", areaInfo=" + areaInfo +
                ", weather15DayList=" + day15List +
                ", locationBean=" + location +
                '}';
    }

    /**
     * 上次刷新时间
     */
    public void setLastRefreshTime(long lastRefreshTime) {
        // Independent of createTime after parsing; nothing here keeps the two in step.
        this.lastRefreshTime = lastRefreshTime;
    }

    /**
     * Replaces the parsed location outright; the value is stored as given.
     */
    public void setLocation(LocationBean locationBean) {
        this.location = locationBean;
    }

    /**
     * Air-quality index and pollutant readings, kept as strings exactly as received, plus
     * descriptive texts.
     */
    public static final class AqiInfoBean implements Serializable {
        private static final long serialVersionUID = 1;
        @SerializedName("aqi")
        @Expose
        private String aqi;
        @SerializedName("quality")
        @Expose
        private String quality;
        @SerializedName("pm2p5")
        @Expose
        private String pm2p5;
        @SerializedName("pm10")
        @Expose
        private String pm10;
        @SerializedName("so2")
        @Expose
        private String so2;
        @SerializedName("no2")
        @Expose
        private String no2;
        @SerializedName("co")
        @Expose
        private String co;
        @SerializedName("o3")
        @Expose
        private String o3; // 臭氧
        @SerializedName("desc")
        @Expose
        private String desc;
        @SerializedName("jkDesc")
        @Expose
        private String jkDesc; // 健康
        @SerializedName("csDesc")
        @Expose
        private String csDesc; // 措施
        @SerializedName("kcDesc")
        @Expose
        private String kcDesc;

        /**
         * Each optString passes the field's own initial null as the fallback, so a missing key
         * stays null rather than becoming an empty string. A present number is coerced to its text
         * form, for example {"aqi":57} gives aqi "57".
         */
        public static AqiInfoBean fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            AqiInfoBean aqi = new AqiInfoBean();
            aqi.aqi = jsonObject.optString("aqi", aqi.aqi);
            aqi.quality = jsonObject.optString("quality", aqi.quality);
            aqi.pm2p5 = jsonObject.optString("pm2p5", aqi.pm2p5);
            aqi.pm10 = jsonObject.optString("pm10", aqi.pm10);
            aqi.so2 = jsonObject.optString("so2", aqi.so2);
            aqi.no2 = jsonObject.optString("no2", aqi.no2);
            aqi.co = jsonObject.optString("co", aqi.co);
            aqi.o3 = jsonObject.optString("o3", aqi.o3);
            aqi.desc = jsonObject.optString("desc", aqi.desc);
            aqi.jkDesc = jsonObject.optString("jkDesc", aqi.jkDesc);
            aqi.csDesc = jsonObject.optString("csDesc", aqi.csDesc);
            aqi.kcDesc = jsonObject.optString("kcDesc", aqi.kcDesc);
            return aqi;
        }

        public String getAqi() {
            return aqi;
        }

        public String getCsDesc() {
            return csDesc;
        }

        public String getJkDesc() {
            return jkDesc;
        }

        public String getQuality() {
            return quality;
        }
    }

    /**
     * One entry of the hour24List array; every value is kept as a string.
     */
    public static final class Hour24ListBean implements Serializable {
        private static final long serialVersionUID = 1;
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("temperature")
        @Expose
        private String temperature;
        @SerializedName("weather")
        @Expose
        private String weather;
        @SerializedName("weatherCode")
        @Expose
        private String weatherCode;
        @SerializedName("windDirection")
        @Expose
        private String windDirection;
        @SerializedName("windPower")
        @Expose
        private String windPower;

        /**
         * Parsed like AqiInfoBean: missing keys stay null, and present values are converted to
         * strings.
         */
        public static Hour24ListBean fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            Hour24ListBean hour = new Hour24ListBean();
            hour.time = jsonObject.optString("time", hour.time);
            hour.temperature = jsonObject.optString("temperature", hour.temperature);
            hour.weather = jsonObject.optString("weather", hour.weather);
            hour.weatherCode = jsonObject.optString("weatherCode", hour.weatherCode);
            hour.windDirection = jsonObject.optString("windDirection", hour.windDirection);
            hour.windPower = jsonObject.optString("windPower", hour.windPower);
            return hour;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getTime() {
            return time;
        }

        public String getWeather() {
            return weather;
        }

        public String getWeatherCode() {
            return weatherCode;
        }
    }

    /**
     * Location details with coordinates and altitude held as strings, not numbers. getAreaInfo may
     * create an instance whose fields are all null.
     */
    public static final class AreaInfoBean implements Serializable {
        private static final long serialVersionUID = 1;
        @SerializedName("province")
        @Expose
        private String province;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("district")
        @Expose
        private String district;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("altitude")
        @Expose
        private String altitude; // 海拔

        /**
         * Same null-fallback parsing as the other beans, so any absent key leaves its field null.
         */
        public static AreaInfoBean fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            AreaInfoBean area = new AreaInfoBean();
            area.province = jsonObject.optString("province", area.province);
            area.city = jsonObject.optString("city", area.city);
            area.district = jsonObject.optString("district", area.district);
            area.longitude = jsonObject.optString("longitude", area.longitude);
            area.latitude = jsonObject.optString("latitude", area.latitude);
            area.altitude = jsonObject.optString("altitude", area.altitude);
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }


    /**
     * One entry of the alarmList array.
     */
    public static final class AlarmList implements Serializable {
        private static final long serialVersionUID = 1;
        @SerializedName("issueContent")
        @Expose
        private String issueContent;
        @SerializedName("signalLevel")
        @Expose
        private String signalLevel;
        @SerializedName("signalType")
        @Expose
        private String signalType;

        /**
         * Unlike the other beans, this uses the single-argument optString, which returns an empty
         * string for a missing key. A parsed alarm therefore holds "" instead of null, for example
         * {"signalType":"x"} gives issueContent "".
         */
        public static AlarmList fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            AlarmList alarm = new AlarmList();
            alarm.issueContent = jsonObject.optString("issueContent");
            alarm.signalLevel = jsonObject.optString("signalLevel");
            alarm.signalType = jsonObject.optString("signalType");
            return alarm;
        }

        public String getIssueContent() {
            return issueContent;
        }

        public String getSignalLevel() {
            return signalLevel;
        }

        public String getSignalType() {
            return signalType;
        }

        @Override
        public String toString() {
            return "AlarmList{" +
                    "issueContent='" + issueContent + '\'' +
                    ", signalLevel='" + signalLevel + '\'' +
                    ", signalType='" + signalType + '\'' +
                    '}';
        }
    }

    /**
     * Daytime and nighttime forecast for the current day, with sun times, rain probability and
     * daytime wind, all kept as strings.
     */
    public static final class TodayBean implements Serializable {
        private static final long serialVersionUID = 1;
        @SerializedName("dayTemperature")
        @Expose
        private String dayTemperature;
        @SerializedName("dayWeather")
        @Expose
        private String dayWeather;
        @SerializedName("dayWeatherCode")
        @Expose
        private String dayWeatherCode;
        @SerializedName("nightTemperature")
        @Expose
        private String nightTemperature;
        @SerializedName("nightWeather")
        @Expose
        private String nightWeather;
        @SerializedName("nightWeatherCode")
        @Expose
        private String nightWeatherCode;
        @SerializedName("sunup")
        @Expose
        private String sunup;
        @SerializedName("sunset")
        @Expose
        private String sunset;
        @SerializedName("rainProb")
        @Expose
        private String rainProb;
        @SerializedName("dayWindDirection")
        @Expose
        private String dayWindDirection;
        @SerializedName("dayWindPower")
        @Expose
        private String dayWindPower;

        /**
         * Missing keys keep the null fallback, so a partial today object yields a bean with some
         * null fields rather than empty strings.
         */
        public static TodayBean fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            TodayBean today = new TodayBean();
            today.dayTemperature = jsonObject.optString("dayTemperature", today.dayTemperature);
            today.dayWeather = jsonObject.optString("dayWeather", today.dayWeather);
            today.dayWeatherCode = jsonObject.optString("dayWeatherCode", today.dayWeatherCode);
            today.nightTemperature = jsonObject.optString("nightTemperature", today.nightTemperature);
            today.nightWeather = jsonObject.optString("nightWeather", today.nightWeather);
            today.nightWeatherCode = jsonObject.optString("nightWeatherCode", today.nightWeatherCode);
            today.sunup = jsonObject.optString("sunup", today.sunup);
            today.sunset = jsonObject.optString("sunset", today.sunset);
            today.rainProb = jsonObject.optString("rainProb", today.rainProb);
            today.dayWindDirection = jsonObject.optString("dayWindDirection", today.dayWindDirection);
            today.dayWindPower = jsonObject.optString("dayWindPower", today.dayWindPower);
            return today;
        }

        public String getDayTemperature() {
            return dayTemperature;
        }

        public String getDayWeather() {
            return dayWeather;
        }

        public String getDayWeatherCode() {
            return dayWeatherCode;
        }

        public String getNightTemperature() {
            return nightTemperature;
        }

        public String getNightWeather() {
            return nightWeather;
        }

        public String getSunset() {
            return sunset;
        }

        public String getSunup() {
            return sunup;
        }

        /**
         * Each value is wrapped in single quotes, so a null field prints as 'null' and an empty
         * string prints as ''.
         */
        @Override
        public String toString() {
            return "TodayBean{" +
                    "dayTemperature='" + dayTemperature + '\'' +
                    ", dayWeather='" + dayWeather + '\'' +
                    ", dayWeatherCode='" + dayWeatherCode + '\'' +
                    ", nightTemperature='" + nightTemperature + '\'' +
                    ", nightWeather='" + nightWeather + '\'' +
                    ", nightWeatherCode='" + nightWeatherCode + '\'' +
                    ", sunup='" + sunup + '\'' +
                    ", sunset='" + sunset + '\'' +
                    ", rainProb='" + rainProb + '\'' +
                    ", dayWindDirection='" + dayWindDirection + '\'' +
                    ", dayWindPower='" + dayWindPower + '\'' +
                    '}';
        }
    }

    /**
     * Uses the same JSON keys as TodayBean but is a separate type, parsed from the tomorrow
     * object.
     */
    public static final class TomorrowBean implements Serializable {
        private static final long serialVersionUID = 1;
        @SerializedName("dayTemperature")
        @Expose
        private String dayTemperature;
        @SerializedName("dayWeather")
        @Expose
        private String dayWeather;
        @SerializedName("dayWeatherCode")
        @Expose
        private String dayWeatherCode;
        @SerializedName("nightTemperature")
        @Expose
        private String nightTemperature;
        @SerializedName("nightWeather")
        @Expose
        private String nightWeather;
        @SerializedName("nightWeatherCode")
        @Expose
        private String nightWeatherCode;
        @SerializedName("sunup")
        @Expose
        private String sunup;
        @SerializedName("sunset")
        @Expose
        private String sunset;
        @SerializedName("rainProb")
        @Expose
        private String rainProb;
        @SerializedName("dayWindDirection")
        @Expose
        private String dayWindDirection;
        @SerializedName("dayWindPower")
        @Expose
        private String dayWindPower;

        /**
         * Same null-fallback parsing as TodayBean.fromJson, key for key.
         */
        public static TomorrowBean fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            TomorrowBean tomorrow = new TomorrowBean();
            tomorrow.dayTemperature = jsonObject.optString("dayTemperature", tomorrow.dayTemperature);
            tomorrow.dayWeather = jsonObject.optString("dayWeather", tomorrow.dayWeather);
            tomorrow.dayWeatherCode = jsonObject.optString("dayWeatherCode", tomorrow.dayWeatherCode);
            tomorrow.nightTemperature = jsonObject.optString("nightTemperature", tomorrow.nightTemperature);
            tomorrow.nightWeather = jsonObject.optString("nightWeather", tomorrow.nightWeather);
            tomorrow.nightWeatherCode = jsonObject.optString("nightWeatherCode", tomorrow.nightWeatherCode);
            tomorrow.sunup = jsonObject.optString("sunup", tomorrow.sunup);
            tomorrow.sunset = jsonObject.optString("sunset", tomorrow.sunset);
            tomorrow.rainProb = jsonObject.optString("rainProb", tomorrow.rainProb);
            tomorrow.dayWindDirection = jsonObject.optString("dayWindDirection", tomorrow.dayWindDirection);
            tomorrow.dayWindPower = jsonObject.optString("dayWindPower", tomorrow.dayWindPower);
            return tomorrow;
        }

        public String getDayTemperature() {
            return dayTemperature;
        }

        public String getDayWeather() {
            return dayWeather;
        }

        public String getDayWeatherCode() {
            return dayWeatherCode;
        }

        public String getNightTemperature() {
            return nightTemperature;
        }

        public String getNightWeather() {
            return nightWeather;
        }
    }

    /**
     * Present conditions from the current object, with every value stored as a string.
     */
    public static final class CurrentBean implements Serializable {
        private static final long serialVersionUID = 1;
        @SerializedName("temperature")
        @Expose
        private String temperature;
        @SerializedName("humidity")
        @Expose
        private String humidity;
        @SerializedName("heatIndex")
        @Expose
        private String heatIndex; // 体感温度
        @SerializedName("weather")
        @Expose
        private String weather;
        @SerializedName("weatherCode")
        @Expose
        private String weatherCode;
        @SerializedName("windDirection")
        @Expose
        private String windDirection;
        @SerializedName("windPower")
        @Expose
        private String windPower;

        /**
         * Missing keys stay null. A numeric temperature such as 21 is stored as "21", so callers
         * parse the string themselves.
         */
        public static CurrentBean fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            CurrentBean current = new CurrentBean();
            current.temperature = jsonObject.optString("temperature", current.temperature);
            current.humidity = jsonObject.optString("humidity", current.humidity);
            current.heatIndex = jsonObject.optString("heatIndex", current.heatIndex);
            current.weather = jsonObject.optString("weather", current.weather);
            current.weatherCode = jsonObject.optString("weatherCode", current.weatherCode);
            current.windDirection = jsonObject.optString("windDirection", current.windDirection);
            current.windPower = jsonObject.optString("windPower", current.windPower);
            return current;
        }

        public String getHeatIndex() {
            return heatIndex;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeather() {
            return weather;
        }

        public String getWeatherCode() {
            return weatherCode;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public String getWindPower() {
            return windPower;
        }

        /**
         * Quotes each value, so a missing field appears as 'null' in the output.
         */
        @Override
        public String toString() {
            return "CurrentBean{" +
                    "temperature='" + temperature + '\'' +
                    ", humidity='" + humidity + '\'' +
                    ", heatIndex='" + heatIndex + '\'' +
                    ", weather='" + weather + '\'' +
                    ", weatherCode='" + weatherCode + '\'' +
                    ", windDirection='" + windDirection + '\'' +
                    ", windPower='" + windPower + '\'' +
                    '}';
        }
    }
}
