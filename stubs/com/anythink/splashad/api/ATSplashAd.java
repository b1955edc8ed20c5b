/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module calls. No
 * key, no network: a load answers with a plain ad made from the request, or with the no-ad callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.anythink.splashad.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** A splash: loaded, it is ready; shown, it is a block with the placement id that is dismissed after 3 s. */
public class ATSplashAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashExListener listener;
    private boolean ready;

    public ATSplashAd(android.app.Activity activity, String placementId, ATSplashExListener listener, int timeoutMillis, Object defaultConfig) {
        this.placementId = placementId == null ? "" : placementId;
        this.listener = listener;
    }

    public void show(android.app.Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        TextView view = new TextView(activity);
        view.setText("TopOn广告 " + placementId);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x00, 0x83, 0x8f));
        final ATAdInfo info = new ATAdInfo();
        view.setOnClickListener(v -> listener.onAdClick(info));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
        MAIN.postDelayed(() -> listener.onAdDismiss(info, null), 3000);
    }

    public void setLocalExtra(java.util.Map a0) {  }
    public boolean isAdReady() { return ready; }

    public void loadAd() {
        MAIN.post(() -> {
            if (placementId.isEmpty() || placementId.startsWith("nofill")) {
                listener.onNoAdError(new AdError("4001", "no fill"));
            } else {
                ready = true;
                listener.onAdLoaded(false);
            }
        });
    }
}
