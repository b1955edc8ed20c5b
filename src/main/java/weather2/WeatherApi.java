/*
 * Static facade over the WeatherSdkManager singleton. It covers initialisation, weather requests,
 * the configured channel, the stored context and opening the weather home screen.
 */
package weather2;

import android.app.Activity;
import android.content.Context;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.weather.bean.WeatherBean;

public class WeatherApi {

    public static String getChannel() {
        return WeatherSdkManager.getConfig().getChannel();
    }

    public static void requestWeather(Callback<WeatherBean> callback) {
        // Uses the application context without forced refresh. A call made while another request
        // is running waits for that request's result.
        WeatherSdkManager.getInstance().requestWeather(AppContext.getContext(), false, callback);
    }

    public static void initWeatherSdk(Context context, WeatherSdkConfig config) {
        WeatherSdkManager.getInstance().init(context, config);
    }

    public static Context getContext() {
        return WeatherSdkManager.getContext();
    }

    public static void startActivity(Activity activity, String from) {
        WeatherSdkManager.startActivity(activity, from);
    }
}
