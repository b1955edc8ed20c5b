/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with the load-error callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.windmill.sdk.splash;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/** A splash: loaded, it shows a block with the placement id in the container and closes itself after 3 s. */
public class WMSplashAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final android.app.Activity activity;
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public WMSplashAd(android.app.Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public boolean isReady() { return ready; }

    public void loadAdAndShow(final ViewGroup container) {
        MAIN.post(() -> {
            if (request.placementId.isEmpty() || request.placementId.startsWith("nofill")) {
                listener.onSplashAdFailToLoad(new WindMillError(600100, "no fill"), request.placementId);
                return;
            }
            ready = true;
            listener.onSplashAdSuccessLoad(request.placementId);
            TextView view = new TextView(activity);
            view.setText("ToBid广告 " + request.placementId);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(0x45, 0x27, 0xa0));
            final AdInfo info = new AdInfo(request.placementId);
            view.setOnClickListener(v -> listener.onSplashAdClicked(info));
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onSplashAdSuccessPresent(info);
            MAIN.postDelayed(() -> {
                if (!destroyed) {
                    listener.onSplashClosed(info, null);
                }
            }, 3000);
        });
    }

    public void destroy() { destroyed = true; }
}
