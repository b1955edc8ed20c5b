/*
 * Loads weather for a location, keeping one in-memory result per location key and merging
 * overlapping requests for the same key into a single network call. getData either answers at once
 * from a fresh cached result or queues the callback on the key's PendingRequest, and only the
 * first queued caller starts the request. A response updates the cache and goes to every queued
 * callback, while a failure hands them the previously cached result instead. The current
 * location's result is also saved to preferences, and restoreCurrentWeather reads it back into the
 * cache.
 */
package weather;

import android.content.Context;

import androidx.annotation.NonNull;

import app.weather.api.WeatherApi;
import app.weather.api.WeatherBase;
import app.weather.api.WeatherParams;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.weather.bean.WeatherBean;

import location.LocationBean;

import app.log.Logger;

import net.taltatia.CallExecutor;
import net.taltatia.ResultCallback;

import report.ErrorInfo;
import report.ReportResultCode;

import weather2.WeatherSdkManager;

import stats.StatsReporter;

import util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class WeatherInfoModel {

    private HashMap<String, WeatherBean> weatherCache = new HashMap<>();
    /**
     * One PendingRequest per key, created on first use and reused afterwards. Its loading flag
     * marks a call in flight.
     */
    private HashMap<String, PendingRequest> loaderCache = new HashMap<>();
    private HashMap<String, List<WeatherCallback>> callbacks = new HashMap<>();

    private static class PendingRequest {
        boolean loading;
        List<Callback<WeatherBean>> callbacks = new ArrayList<>();

        /**
         * Calls each queued callback with the same bean, which is null on a failure with no
         * earlier result. It then empties the queue so the next load starts with no waiters.
         */
        public void deliver(WeatherBean bean) {
            List<Callback<WeatherBean>> snapshot = new ArrayList<>(callbacks);
            for (int index = 0; index < snapshot.size(); index ++) {
                snapshot.get(index).call(bean);
            }
            callbacks.clear();
            snapshot.clear();
        }

    }

    @NonNull
    private PendingRequest getOrCreateRequest(String key) {
        PendingRequest requestBean = loaderCache.get(key);
        if (requestBean == null) {
            requestBean = new PendingRequest();
            loaderCache.put(key, requestBean);
        }
        return requestBean;
    }

    private void notifyCallbacks(String key, WeatherBean weatherBean) {
        List<WeatherCallback> list = callbacks.get(key);
        int len = CollectionUtils.size(list);
        for (int index = 0; index < len; index ++) {
            list.get(index).onWeatherLoaded(weatherBean);
        }
    }

    public synchronized void getData(final LocationBean location, boolean forceRefresh, final Callback<WeatherBean> callback) {
        if (Logger.isEnabled()) {
            Logger.debugFormat("WeatherInfoModel", "getData location:%s, forceRefresh:%s", location, forceRefresh);
        }

        WeatherSdkManager.getInstance().uploadLocation(location);

        // The current location always shares one key. Any other location concatenates its
        // longitude and latitude as text; for example, 116.4 and 39.9 give "116.439.9".
        final String mKey = location.isCurrentLocation() ? "current_location" : ("" + location.getLongitude() + location.getLatitude());
        final WeatherBean cacheWeatherBean = weatherCache.get(mKey);

        final long now = TimeUtils.now();
        // 本地缓存可用时直接返回
        if (!forceRefresh && cacheWeatherBean != null && !cacheWeatherBean.isReady() && Math.abs(now - cacheWeatherBean.getCreateTime()) < 2 * 60 * 60 * 1000) {
            String curDate = DateUtils.DATE_FORMAT.get().format(DateUtils.currentDate());
            String lastDate = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(cacheWeatherBean.getCreateTime()));

            // 隔天后或者修改过位置时需要调用接口刷新天气
            LocationBean lastLocation = cacheWeatherBean.getLocation();
            // Any change in the auto-locate flag or in either coordinate counts as a different
            // location and forces a request, even inside the two-hour window.
            boolean isDiffLocation = !Objects.equals(location.isAutoLocate(), lastLocation.isAutoLocate())
                    || !Objects.equals(location.getLongitude(), lastLocation.getLongitude()) || !Objects.equals(location.getLatitude(), lastLocation.getLatitude());
            Logger.debugFormat("WeatherInfoModel", "getData curDate[%s], lastDate[%s], isDiffLocation[%s] lastLoc:%s", curDate, lastDate, isDiffLocation, lastLocation);
            if (curDate.equals(lastDate) && !isDiffLocation) {
                Callback.call(callback, cacheWeatherBean);
                return;
            }
        }

        final PendingRequest request = getOrCreateRequest(mKey);
        // The callback is queued before the loading check, so a caller arriving while a call is in
        // flight waits for that call's result instead of starting another.
        CollectionUtils.add(request.callbacks, callback);
        if (request.loading) {
            return;
        }
        request.loading = true;

        CallExecutor.executeWithParser(WeatherApi.api.fetchCurrentWeather(WeatherParams.buildParams(
                null,
                location.getAdCode(),
                1,
                1,
                location.isAutoLocate()?0:1,
                AppContext.isDebug() ? 1 : 2,
                location.getLongitude(),
                location.getLatitude(),
                location.getCoorType(),
                location.getStreet(),
                location.getProvince(),
                location.getCity(),
                location.getDistrict(),
                location.getAddressId(),
                location.isAutoLocate()?"":null)), new WeatherBase(), new ResultCallback<JsonResult<WeatherBean>>() {
            @Override
            public void onSuccess(JsonResult<WeatherBean> result) {
                if (result.code != 0) {
                    onError(ReportResultCode.fromCode(result.code));
                    return;
                }
                WeatherBean weatherBean = result.getData();
                if (weatherBean == null || weatherBean.getCurrent() == null) {
                    onError(ReportResultCode.NO_DATA);
                    return;
                }

                // 保存数据
                weatherBean.setCreateTime(now);
                // The stored creation time is the one captured before the request, not the
                // response time, so the two-hour window counts from when loading began.
                // lastRefreshTime carries forward the previous result's creation time.
                weatherBean.setLocation(location);
                if (cacheWeatherBean != null) {
                    weatherBean.setLastRefreshTime(cacheWeatherBean.getCreateTime());
                }
                weatherCache.put(mKey, weatherBean);
                request.deliver(weatherBean);
                notifyCallbacks(mKey, weatherBean);
                request.loading = false;

                StatsReporter.reportResult("get_weather", location.isAutoLocate(), ReportResultCode.SUCCESS);

                // Only the current-location result is persisted, under the key
                // restoreCurrentWeather reads.
                if (location.isCurrentLocation()) {
                    WeatherPrefs.get().putObject(WeatherSdkManager.getContext(), "current_weather", weatherBean);
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                // Waiting callers get the result that was cached when this request began, and the
                // cache itself is left unchanged.
                request.deliver(cacheWeatherBean);
                request.loading = false;
                StatsReporter.reportResult("get_weather", location.isAutoLocate(), error);
            }
        });
    }

    /**
     * Seeds the in-memory cache from the saved current-location result. The bean is marked ready,
     * which keeps getData from answering with it directly, but it still serves as the error
     * fallback and as the source of lastRefreshTime.
     */
    public void restoreCurrentWeather(Context context) {
        String curWeatherStr = WeatherPrefs.get().getString(context, "current_weather", null, true);
        WeatherBean cacheBean = WeatherBean.fromJson(JsonUtils.toJsonObject(curWeatherStr));
        if (Logger.DEBUG) {
            Logger.debugFormat("WeatherInfoModel", "init curWeather:%s", cacheBean);
        }
        if (cacheBean != null) {
            cacheBean.setReady(true);
            weatherCache.put("current_location", cacheBean);
        }
    }

    public interface WeatherCallback {
        void onWeatherLoaded(WeatherBean weatherInfoBean);

    }

}
