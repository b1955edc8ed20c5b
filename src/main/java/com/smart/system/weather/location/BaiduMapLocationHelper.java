/*
 * Wraps the Baidu location client to get one-shot, high-accuracy fixes and hands each result to
 * waiting callbacks as a LocationBean. requestLocation queues a callback, starts the client and
 * schedules a timeout on the main thread. The registered listener stores the newest report in
 * lastLocation, and dispatchLocation answers every queued callback and then clears the queue. A
 * timeout that fires after a dispatch finds its callback already removed and does nothing; one
 * that fires first answers from lastLocation. destroy stops the client and cancels the pending
 * timeouts.
 */
package com.smart.system.weather.location;

import location.LocationBean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import util.AppLogger;

public class BaiduMapLocationHelper {

        private static final String TAG = "BaiduMapLocationHelper";
        private @Nullable LocationClient locationClient;
        /**
         * Bound to the main looper, so the timeout answers posted by requestLocation always run on
         * the main thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Callbacks still waiting for an answer; each leaves this list either through
         * dispatchLocation's clear or through deliverResult's remove, which keeps a callback from
         * being answered twice.
         */
        private List<LocationCallback> callbacks = new ArrayList<>();
        /**
         * Newest non-null report from the client; it is never reset, so it can still hold an
         * earlier fix when a later report is null.
         */
        private @Nullable BDLocation lastLocation;

        private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                AppLogger.debugFormat(TAG, "onReceiveLocation %s ", location);
                if (null != location) {
                    lastLocation = location;
                    if (location.getLocType() != 0) {
                        AppLogger.debug(TAG, "location Error, ErrCode:" + location.getLocType());
                    }
                }
                // Dispatches lastLocation rather than the argument, so a null report repeats the
                // previous fix if there is one, and gives error 2 only when no report has ever
                // arrived.
                dispatchLocation(lastLocation);
            }
        };

        public BaiduMapLocationHelper(Context context) {
            // Called before the client is constructed, on every helper instance.
            LocationClient.setAgreePrivacy(true);
            try {
                locationClient = new LocationClient(context);
            } catch (Exception e) {
                AppLogger.error(TAG, "AMapLocationClient initialize failed, " + e.getMessage());
                // locationClient stays null after this, so requestLocation queues the callback
                // but does not start the client; the callback's timeout answers it.
                return;
            }
            //声明定位参数配置类
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
            option.setOnceLocation(true);//设置单次定位
            option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
            option.setOpenGnss(true);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);
            locationClient.setLocOption(option);
            //设置定位参数
            locationClient.registerLocationListener(locationListener); // 位置监听
        }

        /**
         * Timeout path. The guard on remove means it acts only if no dispatch has answered this
         * callback yet. It builds the result from lastLocation without checking its loc type; if
         * nothing has arrived at all, it reports error 2.
         */
        private void deliverResult(LocationCallback callback) {
            if (callbacks.remove(callback)) {
                if (lastLocation != null) {
                    LocationBean locationBean = buildLocationInfo(lastLocation);
                    callback.onSuccess(locationBean);
                } else {
                    callback.onError(2, "定位失败");
                }
            }
        }

        /**
         * Prefers the SDK's building name, then the name of the first POI, and otherwise returns
         * an empty string. For example, no building name and POIs ["B Tower", "C Mall"] give "B
         * Tower"; a null first POI or a null POI name gives "".
         */
        private String resolveBuildingName(BDLocation location) {
            String buildingName = location.getBuildingName();
            if (!TextUtils.isEmpty(buildingName)) {
                AppLogger.debug(TAG, "building name " + buildingName);
                return buildingName;
            }
            List<Poi> poiList = location.getPoiList();
            String name = "";
            if (poiList != null && !poiList.isEmpty()) {
                Poi poi = poiList.get(0);
                if(null == poi){
                    return "";
                }
                name = poi.getName();
                if (name == null) {
                    name = "";
                }
                AppLogger.debug(TAG, "building name " + name);
            }
            return name;
        }

        private LocationBean buildLocationInfo(BDLocation location) {
            LocationBean locationBean = new LocationBean();
            locationBean.setLocated(true);
            locationBean.setStreet(location.getStreet());
            locationBean.setProvince(location.getProvince());
            locationBean.setCity(location.getCity());
            locationBean.setDistrict(location.getDistrict());
            // District and building name are joined with no separator, for example "A District" +
            // "B Tower" gives "A DistrictB Tower". A null district becomes the text "null" through
            // string concatenation.
            locationBean.setDetailAddress(location.getDistrict() + resolveBuildingName(location));
            locationBean.setAdCode(location.getAdCode());
            locationBean.setUpdateTime(TimeUtils.now());
            locationBean.setLatitude(location.getLatitude());
            locationBean.setLongitude(location.getLongitude());
            locationBean.setCoorType(location.getCoorType());
            locationBean.setTown(location.getTown());
            return locationBean;
        }

        /**
         * Answers every queued callback with the same outcome. Success only for the loc types
         * accepted by isLocateSuccess; any other type is passed on as the error code.
         */
        private void dispatchLocation(@Nullable BDLocation location) {
            // Iterating a copy lets a callback remove itself or call destroy while the loop runs
            // without a ConcurrentModificationException on the live list.
            List<LocationCallback> dispatchCallbacks = new ArrayList<>(callbacks);
            if (location == null) {
                for (LocationCallback callback : dispatchCallbacks) {
                    callback.onError(2, "定位失败");
                }
            } else {
                if (isLocateSuccess(location.getLocType())){
                    for (LocationCallback callback : dispatchCallbacks) {
                        callback.onSuccess(buildLocationInfo(location));
                    }
                } else {
                    String msg = "定位失败";
                    // Only this loc type gets the extra hint about turning on the location
                    // service.
                    if (location.getLocType() == 69) {
                        msg += ", 未开启定位服务，开启后可正常使用";
                    }
                    for (LocationCallback callback : dispatchCallbacks) {
                        callback.onError(location.getLocType(), msg);
                    }
                }
            }
            // Emptying the live list is what makes any timeout still pending for these callbacks
            // find nothing to remove.
            callbacks.clear();
            dispatchCallbacks.clear();
        }

        /**
         * 是否定位成功
         */
        private boolean isLocateSuccess(int locationErrCode){
            return locationErrCode == 61 || locationErrCode == 161;
        }

        public void destroy() {
            AppLogger.debug(TAG, "location util destroy");
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
            }
            // A null token removes every pending post, so no timeout answer runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Each call adds one callback and one timeout. Starting an already started client again is
         * left to the SDK. If no report has arrived within timeout milliseconds, the callback is
         * answered from lastLocation.
         */
        public void requestLocation(long timeout, LocationCallback callback) {
            CollectionUtils.add(callbacks, callback);
            if (locationClient != null) {
                locationClient.start();
            }
            handler.postDelayed(() -> deliverResult(callback), timeout);
        }

        public interface LocationCallback {

            /**
             * 定位成功
             * @param location 定位信息
             */
            void onSuccess(@NonNull LocationBean location);

            /**
             * 定位失败
             * @param error 错误信息
             */
            void onError(int errCode, String error);
        }
}
