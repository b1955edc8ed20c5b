/*
 * Builds two display strings from a WeatherBean. One is the spoken summary, put together piece by
 * piece from the current, today and, if asked for, tomorrow parts. The other is the fetch time,
 * formatted against today's date.
 */
package weather2;

import android.text.TextUtils;

import com.smart.system.weather.bean.WeatherBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Texts made from a weather: what the read-aloud says and when it was fetched. */
public final class WeatherTextUtils {

    private WeatherTextUtils() {
    }

    /**
     * E.g. "北京市今天晴，当前气温12度，北风3级。白天最高14度，夜间最低6度。" With withTomorrow, tomorrow's weather follows.
     * Empty when the weather has no current part.
     */
    public static String getSpeakContent(WeatherBean weather, boolean withTomorrow) {
        if (weather == null || weather.getCurrent() == null) {
            return "";
        }
        WeatherBean.CurrentBean current = weather.getCurrent();
        StringBuilder text = new StringBuilder();
        // Here the weather must carry area info; an empty city name is simply left out of the
        // text.
        String city = weather.getAreaInfo().getCity();
        if (!TextUtils.isEmpty(city)) {
            text.append(city);
        }
        text.append("今天").append(current.getWeather()).append("，当前气温").append(current.getTemperature()).append("度");
        // Wind is added only when a power is given; for example, 北风 with 3级 gives ，北风3级.
        if (!TextUtils.isEmpty(current.getWindPower())) {
            text.append("，").append(current.getWindDirection()).append(current.getWindPower());
        }
        text.append("。");
        WeatherBean.TodayBean today = weather.getToday();
        if (today != null) {
            text.append("白天最高").append(today.getDayTemperature()).append("度，夜间最低")
                    .append(today.getNightTemperature()).append("度。");
        }
        WeatherBean.TomorrowBean tomorrow = weather.getTomorrow();
        if (withTomorrow && tomorrow != null) {
            // Tomorrow reads from low to high, night temperature first and then day, e.g.
            // 明天多云，5到13度。
            text.append("明天").append(tomorrow.getDayWeather()).append("，").append(tomorrow.getNightTemperature())
                    .append("到").append(tomorrow.getDayTemperature()).append("度。");
        }
        return text.toString();
    }

    /** The time the weather was fetched, "HH:mm" (today) or "M月d日 HH:mm". */
    public static String getRefreshTimeText(WeatherBean weather) {
        // A null weather gives time 0, the epoch, which is shown as a past date rather than as
        // today.
        long time = weather != null ? weather.getCreateTime() : 0;
        Date date = new Date(time);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
        // Today is decided by comparing calendar-day strings in the device time zone, so 23:59
        // yesterday still shows with its date.
        boolean today = day.equals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "M月d日 HH:mm", Locale.CHINA).format(date);
    }
}
