package weather2;

import android.content.Context;

import com.smart.system.weather.bean.WeatherBean;
import com.smart.system.weather.location.LocationManager2;

import permission.PermissionUtils;
import weatherutil.WeatherIconHelper;

/** What the weather ball and the weather manager ask of the weather's look and of the location permission. */
public final class AdStyleUtils {

    private AdStyleUtils() {
    }

    public static boolean hasLocationPermission(Context context) {
        return PermissionUtils.hasPermissions(context, LocationManager2.PERMISSIONS);
    }

    /** The icon of the current weather (the clear-sky icon when there is none). */
    public static int getIconResId(WeatherBean weather) {
        WeatherBean.CurrentBean current = weather != null ? weather.getCurrent() : null;
        return WeatherIconHelper.getDayIcon(current != null ? current.getWeatherCode() : "00");
    }
}
