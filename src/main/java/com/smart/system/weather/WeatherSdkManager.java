/*
 * Process-wide singleton that runs weather requests and keeps the latest result. fetchWeather
 * allows one request at a time: later callers are queued and all receive the same result, after
 * which registered listeners hear about any new non-null weather. requestWeather starts the chain
 * of configuration, then location, then weather through WeatherConfigCallback. initialize stores
 * the context and configuration once and subscribes to time changes, so a date rollover triggers a
 * fresh fetch. uploadLocation reports positions, throttled through stored preferences.
 */
package com.smart.system.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.weather.activity.HomeWeatherActivity;
import com.smart.system.weather.bean.WeatherBean;
import com.smart.system.weather.ui.WeatherWidget2;

import java.util.ArrayList;
import java.util.List;

import clock.TimeChangeMonitor;

import geo.LocationInfo;

import presenter.WeatherWidgetPresenter;

import repository.Prefs;
import repository.Repositories;

/**
 * 天气SDK管理器
 * <p>
 * 负责初始化、请求天气信息并通知改变
 */
public class WeatherSdkManager implements TimeChangeMonitor.OnTimeChangedListener {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built object.
     */
    private static volatile WeatherSdkManager instance;
    private Context context;
    private WeatherSdkConfig config;
    private List<WeatherChangeListener> listeners = new ArrayList<>();
    /**
     * The last non-null weather delivered, compared by reference in fetchWeather and by creation
     * date in onTimeChanged.
     */
    private WeatherBean lastWeather;
    private boolean requesting = false; // 标识是否正在请求天气信息
    /**
     * Callbacks of callers that arrived while a request was in flight; the list is emptied after
     * each completion.
     */
    private List<Callback<WeatherBean>> pendingCallbacks = new ArrayList<>();
    private boolean initialized;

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

    private void notifyListeners(WeatherBean weatherBean) {
        // Runs from the last entry to the first, so the most recently added listener is notified
        // first.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeatherChangeListener listener = listeners.get(i);
            listener.onWeatherChanged(weatherBean);
        }
    }

    @Keep
    public static WeatherWidget newWeatherWidget(Context context, boolean showLocationPermissionDialog, WeatherWidget.Listener l) {
        WeatherWidget2 weatherWidget = new WeatherWidget2(context);
        WeatherWidgetPresenter presenter = new WeatherWidgetPresenter(context, weatherWidget, l);
        presenter.setShowLocationPermissionDialog(showLocationPermissionDialog);
        return presenter;
    }

    public static void startActivity(Activity activity, String taskId) {
        Intent intent = new Intent(activity, HomeWeatherActivity.class);
        intent.putExtra("from", taskId);
        ListUtils.startActivity(activity, intent);
    }

    /**
     * 天气信息监听
     */
    public interface WeatherChangeListener {
        /**
         * 天气信息已经改变
         */
        void onWeatherChanged(WeatherBean weatherBean);
    }

    @Override
    public void onTimeChanged() {
        // Nothing happens before any weather has arrived. After that, a fetch starts only when the
        // formatted current date differs from the date of lastWeather's creation time. For
        // example, weather created one evening is refetched on the first time change of the next
        // date, but not on later changes during the same date.
        if (lastWeather != null) {
            String curDate = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(TimeUtils.currentTimeMillis()));
            String lastWeatherDate = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(lastWeather.getCreateTime()));
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d("WeatherSdkManager", "onTimeChanged %s, %s", curDate, lastWeatherDate);
            }
            if (!curDate.equals(lastWeatherDate)) {
                fetchWeather(AppContextHolder.getContext(), false, null);
            }
        }
    }

    /**
     * 请求天气，已有请求进行中时只登记回调，请求完成后一并回调
     *
     * @param context  应用程序上下文
     * @param callback 回调
     */
    public void fetchWeather(Context context, boolean showLocationPermissionDialog, Callback<WeatherBean> callback) {
        // While a request is in flight the callback is only queued; it receives that request's
        // result rather than starting another.
        if (requesting) {
            pendingCallbacks.add(callback);
            ListUtils.addIfAbsent(pendingCallbacks, callback);
            return;
        }
        requesting = true;
        Callback<WeatherBean> realCallback = new Callback<WeatherBean>() {
            @Override
            public void call(WeatherBean weatherBean) {
                // The flag is cleared before any callback runs, so a callback that calls
                // fetchWeather starts a new request instead of being queued.
                requesting = false;
                Callback.call(callback, weatherBean);
                // Iterating over a copy keeps the loop independent of any changes the callbacks
                // make to pendingCallbacks.
                List<Callback<WeatherBean>> copy = new ArrayList<>(pendingCallbacks);
                for (Callback<WeatherBean> cb : copy) {
                    Callback.call(cb, weatherBean);
                }
                copy.clear();
                pendingCallbacks.clear();
                // Listeners hear only about a non-null result that is a different object from the
                // stored one; a null result leaves lastWeather unchanged.
                if (weatherBean != lastWeather && weatherBean != null) {
                    lastWeather = weatherBean;
                    notifyListeners(weatherBean);
                }
            }
        };
        requestWeather(context, showLocationPermissionDialog, realCallback);
    }

    /**
     * 请求实时天气 配置 --> 定位 --> 天气
     *
     * @param context  应用程序上下文
     * @param callback 回调
     */
    public void requestWeather(Context context, boolean showLocationPermissionDialog, Callback<WeatherBean> callback) {
        // Without a context the callback gets null immediately and no configuration is loaded.
        if (context == null) {
            Callback.call(callback, null);
            return;
        }
        // Configuration loads with the context saved by initialize, while the caller's context
        // goes to WeatherConfigCallback for the permission check and location request.
        // showLocationPermissionDialog becomes that callback's refresh flag.
        Repositories.getConfigRepository().loadConfig(getContext(), true, new WeatherConfigCallback(this, callback, showLocationPermissionDialog, context));
    }

    public void initialize(Context context, WeatherSdkConfig config) {
        // Only the first call has effect; later calls keep the first context and configuration.
        if (initialized) {
            return;
        }
        initialized = true;
        this.config = config;
        this.context = context;
        Repositories.getStorage().init(context);
        TimeChangeMonitor.getInstance().addListener(this);
    }

    public void uploadLocation(@NonNull LocationInfo location) {
        Context context = AppContextHolder.getContext();
        if (location.isLocated()) {
            String lastUploadLocation = Prefs.get().getString(context, "last_upload_location_info", null);
            // The concatenated fields serve as the dedupe key: a located position is reported only
            // when this string differs from the one last reported.
            String currentLocation = location.getProvince() + location.getCity() + location.getDistrict() + location.getAddress();
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d("WeatherSdkManager", "uploadLocation %s lastUploadLocation:%s, currentLocation:%s", location, lastUploadLocation, currentLocation);
            }
            if (!currentLocation.equals(lastUploadLocation)) {
                if (DebugLogUtil.DEBUG) {
                    DebugLogUtil.d("WeatherSdkManager", "uploadLocation 开始上报SDK位置信息");
                }
                PushManager.getInstance().uploadLocation(location.getAddress(), location.getProvince(), location.getCity(), location.getDistrict(), "2", false);
                Prefs.get().putString(context, "last_upload_location_info", currentLocation);
            }
        } else {
            // Positions without a fix fall back to an IP-based report at most once per formatted
            // date, recorded under its own preference key.
            String curDateStr = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(TimeUtils.currentTimeMillis()));
            String lastUploadIpLocationDate = Prefs.get().getString(context, "last_upload_ip_location_date", null);
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d("WeatherSdkManager", "uploadLocation %s curDateStr:%s, lastUploadIpLocationDate:%s", location, curDateStr, lastUploadIpLocationDate);
            }
            if (!curDateStr.equals(lastUploadIpLocationDate)) {
                if (DebugLogUtil.DEBUG) {
                    DebugLogUtil.d("WeatherSdkManager", "uploadLocation 开始上报IP位置信息");
                }
                PushManager.getInstance().uploadLocation(null, null, null, null, null, true);
                Prefs.get().putString(context, "last_upload_ip_location_date", curDateStr);
            }
        }
    }

    public static Context getContext() {
        // Null until initialize has run.
        return getInstance().context;
    }

    public static WeatherSdkConfig getConfig() {
        return getInstance().config;
    }
}
