/*
 * Singleton that coordinates weather requests. requestWeather allows one fetch at a time and
 * queues callbacks that arrive while it runs. fetchWeather loads the config, chooses a location
 * source and asks the weather model for data. A new non-null result is stored as lastWeather and
 * sent to listeners. init must run first, because it stores the context and config returned by
 * getContext and getConfig and registers for time changes, so that a date rollover triggers a
 * refresh. uploadLocation reports location to the push service once per changed address, or once
 * per day for IP-based location.
 */
package weather2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.log.Logger;

import location.LocationBean;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.weather.activity.HomeWeatherActivity;
import com.smart.system.weather.bean.ConfigInfoBean;
import com.smart.system.weather.bean.WeatherBean;
import com.smart.system.weather.location.BaiduMapLocationHelper;
import com.smart.system.weather.location.LocationManager2;

import scheduler.TaskScheduler;

import weather.ConfigInfoCache;
import weather.WeatherInfoModel;
import weather.WeatherManager;
import weather.WeatherPrefs;

import java.util.ArrayList;
import java.util.List;

public class WeatherSdkManager implements TaskScheduler.TimeChangeListener {
    private static final String TAG = "WeatherSdkManager";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile WeatherSdkManager instance;
    private WeatherSdkConfig config;
    private boolean initialized;
    private Context context;
    private WeatherBean lastWeather;
    private List<OnWeatherChangedListener> listeners = new ArrayList<>();
    /**
     * True while a fetch is in flight. Together with pendingCallbacks, it merges overlapping
     * requests into one fetch.
     */
    private boolean requesting = false;
    private List<Callback<WeatherBean>> pendingCallbacks = new ArrayList<>();

    private WeatherSdkManager() {

    }

    public static WeatherSdkManager getInstance() {
        if (instance == null) {
            synchronized (WeatherSdkManager.class) {
                if (instance == null) {
                    instance = new WeatherSdkManager();
                }
            }
        }
        return instance;
    }

    private void notifyListeners(WeatherBean weather) {
        // Iterating backward means a listener that removes itself during notification does not
        // cause another to be skipped.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onWeatherChanged(weather);
        }
    }

    public static void startActivity(Activity activity, String from) {
        Intent intent = new Intent(activity, HomeWeatherActivity.class);
        intent.putExtra("from", from);
        CollectionUtils.startActivity(activity, intent);
    }

    @Override
    public void onTimeChanged() {
        // Before the first stored result there is nothing to compare, so no refresh is triggered.
        if (lastWeather != null) {
            String nowDate = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(TimeUtils.now()));
            String lastDate = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(lastWeather.getCreateTime()));
            if (Logger.debugEnabled) {
                Logger.debugFormat(TAG, "onTimeChanged %s, %s", nowDate, lastDate);
            }
            // The comparison uses local date strings. When the date has moved past the stored
            // result's creation date, a refresh starts with no callback.
            if (!nowDate.equals(lastDate)) {
                requestWeather(AppContext.getContext(), false, null);
            }
        }
    }

    public void requestWeather(Context context, boolean forceRefresh, Callback<WeatherBean> callback) {
        // A call made while a fetch runs starts no new fetch. Its callback waits for the running
        // fetch's result, and its forceRefresh value is not used.
        if (requesting) {
            pendingCallbacks.add(callback);
            CollectionUtils.addIfAbsent(pendingCallbacks, callback);
            return;
        }
        requesting = true;

        fetchWeather(context, forceRefresh, new Callback<WeatherBean>() {
            @Override
            public void call(WeatherBean weather) {
                // The flag is cleared before callbacks run, so a callback that requests again
                // starts a new fetch.
                requesting = false;
                Callback.call(callback, weather);
                // Queued callbacks receive the same result as the first caller and are run from a
                // copy of the list.
                ArrayList<Callback<WeatherBean>> snapshot = new ArrayList<Callback<WeatherBean>>(pendingCallbacks);
                for (Callback<WeatherBean> pending : snapshot) {
                    Callback.call(pending, weather);
                }
                snapshot.clear();
                pendingCallbacks.clear();

                // This is an identity comparison. Listeners fire only for a different non-null
                // object, and a failed fetch (null) keeps the previous lastWeather.
                if (weather != lastWeather && weather != null) {
                    lastWeather = weather;
                    notifyListeners(weather);
                }
            }
        });
    }


    public void fetchWeather(Context context, boolean forceRefresh, Callback<WeatherBean> callback) {
        // A null argument fails at once with a null result. The config load below uses the context
        // stored by init; this argument is used for the permission check and for locating.
        if (context == null) {
            Callback.call(callback, null);
            return;
        }
        WeatherManager.getConfigInfoModel().load(getContext(), true, new ConfigWeatherCallback(callback, forceRefresh, context));
    }

    /**
     * Runs after the config loads and chooses the location source. Every path either ends with a
     * null result or calls WeatherInfoModel.getData with the original callback and forceRefresh.
     */
    class ConfigWeatherCallback extends ConfigInfoCache.ConfigInfoCacheLoader {
        final Callback callback;
        final boolean forceRefresh;
        final Context context;

        @Override
        public void onLoaded(ConfigInfoBean data, int cacheState) {
            // A missing or default config counts as failure, so the result is null and no weather
            // request is made.
            if (data == null || data.isDefault()) {
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "getCurrentWeather \u57fa\u672c\u914d\u7f6e\u83b7\u53d6\u5931\u8d25\u4e86");
                }
                Callback.call(callback, null);
                return;
            }

            //不支持外层定位
            if (!data.isLocateEnabled()) {
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "getCurrentWeather \u914d\u7f6e\u4e0d\u652f\u6301\u4f7f\u7528\u5b9a\u4f4d");
                }
                // An empty LocationBean is passed whenever no real location is used.
                WeatherManager.getWeatherInfoModel().getData(new LocationBean(), forceRefresh, callback);
                return;
            }

            // When the info stream is enabled by config, locating is skipped and the empty
            // location is used, as in the branch above.
            if (InfoStreamManager.isEnabledByConfig()) {
                Logger.debug(TAG, "");
                WeatherManager.getWeatherInfoModel().getData(new LocationBean(), forceRefresh, callback);
                return;
            }

            long curTime = System.currentTimeMillis();
            // A location less than 5 minutes (300000 ms) old in either direction is reused.
            // Math.abs also accepts a locate time ahead of curTime.
            LocationBean lastLocation = LocationManager2.getInstance().getLastLocation();

            //距离上次定位不超过5分钟时，不再重新定位
            if (lastLocation != null
                    && Math.abs(curTime - lastLocation.getLocateTime()) < 5 * 60 * 1000L) {
                Logger.debug(TAG, "getCurrentWeather \u8ddd\u79bb\u4e0a\u6b21\u5b9a\u4f4d\u6210\u529f\u4e0d\u8d85\u8fc75\u5206\u949f");
                WeatherManager.getWeatherInfoModel().getData(lastLocation, forceRefresh, callback);
                return;
            }

            //未拥有定位权限
            if (!AdStyleUtils.hasLocationPermission(context)) {
                Logger.debug(TAG, "getCurrentWeather \u6ca1\u6709\u5b9a\u4f4d\u6743\u9650");
                WeatherManager.getWeatherInfoModel().getData(new LocationBean(), forceRefresh, callback);
                return;
            }

            //直接获取用户当前位置
            LocationManager2.getInstance().locate(context, 10 * 1000, new LocationWeatherCallback());
        }

        ConfigWeatherCallback(Callback callback, boolean forceRefresh, Context context) {
            this.callback = callback;
            this.forceRefresh = forceRefresh;
            this.context = context;
        }

        /**
         * Handles the result of the fresh locate, which runs with a 10000 ms timeout. On success
         * it fetches weather for the located place; on error it falls back to the empty location,
         * so a failed locate still leads to a weather request.
         */
        class LocationWeatherCallback implements BaiduMapLocationHelper.LocationCallback {
            final ConfigWeatherCallback configCallback;

            LocationWeatherCallback() {
                this.configCallback = ConfigWeatherCallback.this;
            }

            @Override
            public void onSuccess(@NonNull LocationBean location) {
                Logger.debugFormat(TAG, "getCurrentWeather.onSuccess \u5b9a\u4f4d\u6210\u529f %s", location);
                WeatherInfoModel weatherInfoModel = WeatherManager.getWeatherInfoModel();
                weatherInfoModel.getData(location, configCallback.forceRefresh, configCallback.callback);
            }

            @Override
            public void onError(int errCode, String error) {
                Logger.debugFormat(TAG, "getCurrentWeather.onSuccess \u5b9a\u4f4d\u5931\u8d25 %d, %s", errCode, error);
                WeatherInfoModel weatherInfoModel = WeatherManager.getWeatherInfoModel();
                weatherInfoModel.getData(new LocationBean(), configCallback.forceRefresh, configCallback.callback);
            }
        }
    }

    public void init(Context context, WeatherSdkConfig config) {
        // Later calls are ignored, so the first context and config are kept. getContext and
        // getConfig return null until this has run.
        if (initialized) {
            return;
        }
        initialized = true;
        this.config = config;
        this.context = context;
        WeatherManager.getInstance().init(context);
        // Registering here is what drives the date-rollover refresh in onTimeChanged.
        TaskScheduler.getInstance().addTimeChangeListener(this);
    }

    public void uploadLocation(@NonNull LocationBean location) {
        Context appContext = AppContext.getContext();
        // With hasLocation true, details are reported only when the joined address text differs
        // from the last one uploaded. Otherwise, an IP-based report is sent at most once per local
        // date.
        if (location.hasLocation()) {
            String lastUploadLocationInfo = WeatherPrefs.get().getString(appContext, "last_upload_location_info", null, true);
            // The four parts are joined with no separator, and a null part appears as the text
            // "null". This string is the change key saved after upload.
            String currentLocationInfo = location.getProvince() + location.getCity() + location.getDistrict() + location.getAddress();
            if (Logger.debugEnabled) {
                Logger.debugFormat(TAG, "uploadLocation %s lastUploadLocation:%s, currentLocation:%s", location, lastUploadLocationInfo, currentLocationInfo);
            }

            if (!currentLocationInfo.equals(lastUploadLocationInfo)) {
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "uploadLocation \u5f00\u59cb\u4e0a\u62a5SDK\u4f4d\u7f6e\u4fe1\u606f");
                }
                PushManager.getInstance().reportLocation(location.getAddress(), location.getProvince(), location.getCity(), location.getDistrict(), "2", false);
                // Saved right after reportLocation is called, so the key records the last address
                // that was sent.
                WeatherPrefs.get().putString(appContext, "last_upload_location_info", currentLocationInfo);
            }
        } else {
            String curDateStr = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(TimeUtils.now()));
            String lastUploadDate = WeatherPrefs.get().getString(appContext, "last_upload_ip_location_date", null, true);

            if (Logger.debugEnabled) {
                Logger.debugFormat(TAG, "uploadLocation %s curDateStr:%s, lastUploadIpLocationDate:%s", location, curDateStr, lastUploadDate);
            }

            if (!curDateStr.equals(lastUploadDate)) {
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "uploadLocation \u5f00\u59cb\u4e0a\u62a5IP\u4f4d\u7f6e\u4fe1\u606f");
                }
                // All address fields are null here and the last argument is true, unlike the
                // address report above.
                PushManager.getInstance().reportLocation(null, null, null, null, null, true);
                WeatherPrefs.get().putString(appContext, "last_upload_ip_location_date", curDateStr);
            }
        }
    }

    public interface OnWeatherChangedListener {
        void onWeatherChanged(WeatherBean weather);
    }

    /**
     * These static accessors call getInstance, so they create the singleton if needed and return
     * whatever init stored.
     */
    public static Context getContext() {
        return getInstance().context;
    }

    public static WeatherSdkConfig getConfig() {
        return getInstance().config;
    }
}
