/*
 * Stand-in for the Baidu Location SDK's LocationClient (the SDK is not served and needs Baidu's servers and a key).
 * It reports the location that the start or a test sets with setLocation(..), or a failure (locType 62) when none
 * is set. Called members only.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static volatile BDLocation location;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    /** What every client reports from now on (null: locating fails). */
    public static void setLocation(BDLocation where) {
        location = where;
    }

    public static void setAgreePrivacy(boolean agreed) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** One fix, delivered on the main thread. */
    public void start() {
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation where = location != null ? location : new BDLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(where);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
