/*
 * Process-wide singleton that runs one location request at a time, each over a fresh
 * BaiduMapLocationHelper, and keeps the last successful LocationBean. Callers that arrive while a
 * request is running are queued and get the same result when it finishes; the caller that started
 * the request is answered directly before them. Without location permission a call fails at once
 * and nothing starts.
 */
package com.smart.system.weather.location;

import location.LocationBean;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger;

import com.smart.system.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionUtils;

public class LocationManager2 {
    public final static String[] PERMISSIONS = new String []{
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Last successful fix; errors leave it unchanged, so it can be older than the newest attempt.
     */
    private LocationBean location;
    /**
     * Callers that joined a request already in progress; the starting caller is never put here, so
     * it is not answered twice.
     */
    private List<BaiduMapLocationHelper.LocationCallback> callbacks = new ArrayList<>();
    /**
     * True from the start of a request until its helper gives the first answer.
     */
    private boolean locating = false;

    /**
     * Copies the list before notifying and clears it afterwards, so each queued caller hears about
     * only one request.
     */
    private void notifyError(int code, String error) {
        List<BaiduMapLocationHelper.LocationCallback> dispatchCallbacks = new ArrayList<>(callbacks);
        for (BaiduMapLocationHelper.LocationCallback callback : dispatchCallbacks) {
            callback.onError(code, error);
        }
        callbacks.clear();
        dispatchCallbacks.clear();
    }

    private void notifySuccess(LocationBean locationBean) {
        List<BaiduMapLocationHelper.LocationCallback> dispatchCallbacks = new ArrayList<>(callbacks);
        for (BaiduMapLocationHelper.LocationCallback callback : dispatchCallbacks) {
            callback.onSuccess(locationBean);
        }
        callbacks.clear();
        dispatchCallbacks.clear();
    }


    /**
     * Null until the first success.
     */
    public String getAddress(){
        if(location != null){
            return location.getAddress();
        }
        return null;
    }

    /**
     * Missing permission reports code 0 with an empty message to this caller only; queued callers
     * are not touched. On either outcome the helper is destroyed inside its own callback, which
     * also cancels its pending timeout. locating is reset before queued callers run, so any of
     * them may call locate again and start a new request.
     */
    public void locate(Context context, long timeout, BaiduMapLocationHelper.LocationCallback callback){
        if(!PermissionUtils.hasPermissions(context, PERMISSIONS)){
            if(callback != null){
                callback.onError(0, "");
            }
            return;
        }
        if(locating){
            Logger.debug("LocationManager", "正在定位...");
            CollectionUtils.add(callbacks, callback);
            return;
        }
        locating = true;
        Logger.debug("LocationManager", "开始定位...");
        BaiduMapLocationHelper helper = new BaiduMapLocationHelper(context);
        helper.requestLocation(timeout, new BaiduMapLocationHelper.LocationCallback() {
            @Override
            public void onSuccess(@NonNull LocationBean locationBean) {
                Logger.debugFormat("LocationManager", "定位成功 %s", locationBean);
                location = locationBean;
                if(callback != null){
                    callback.onSuccess(locationBean);
                }
                helper.destroy();
                locating = false;
                notifySuccess(locationBean);
            }

            @Override
            public void onError(int code, String error) {
                Logger.debugFormat("LocationManager", "定位失败 %d, %s", code, error);
                if(callback != null){
                    callback.onError(code, error);
                }
                helper.destroy();
                locating = false;
                notifyError(code, error);
            }
        });
    }

    public static LocationManager2 getInstance() {
        return LocationManager2.InstanceHolder.INSTANCE;
    }

    @Nullable
    public LocationBean getLastLocation() {
        return location;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and only once, when getInstance first touches
     * this class.
     */
    private static class InstanceHolder {
        private static final LocationManager2 INSTANCE = new LocationManager2();
    }
}
