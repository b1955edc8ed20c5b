/*
 * Asks LocationManager2 for the device location with a 10-second timeout and passes the answer on,
 * unless release() has been called. The released flag is set once and never cleared, so after
 * release the helper forwards nothing, and a new request needs a new helper.
 */
package com.smart.sdk.weather.location;

import android.app.Activity;

import com.smart.system.weather.location.BaiduMapLocationHelper;
import com.smart.system.weather.location.LocationManager2;

/** Locates the device for the weather screen (through LocationManager2), within 10 s. */
public class LocationHelper {
    private boolean released;

    public void requestLocation(Activity activity, BaiduMapLocationHelper.LocationCallback callback) {
        // 10 * 1000L is 10,000 ms, passed as the timeout.
        LocationManager2.getInstance().locate(activity, 10 * 1000L, new BaiduMapLocationHelper.LocationCallback() {
            @Override
            public void onSuccess(location.LocationBean where) {
                // The flag is read when the answer arrives, not when the request is made, so a
                // release during the wait drops that answer.
                if (!released) {
                    callback.onSuccess(where);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (!released) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /** No answer reaches the screen after this. */
    public void release() {
        released = true;
    }
}
