/*
 * Stand-in for the Sigmob ad SDK, which no registry serves: only the members the ad module calls (the SDK's
 * "Splash" package is modelled as a holder class of its types). No key, no network: a splash load shows a plain
 * full-screen block over the activity and closes after 3 s, or fails when the placement has no fill (a placement
 * id that starts with "nofill").
 */
package com.sigmob.windad;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class Splash {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A splash that shows itself over the activity's content once loaded. */
    public static class WindSplashAD {
        private final android.app.Activity activity;
        private final WindSplashAdRequest request;
        private final WindSplashADListener listener;
        private boolean ready;

        public WindSplashAD(android.app.Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
            this.activity = activity;
            this.request = request;
            this.listener = listener;
        }

        public boolean isReady() { return ready; }

        public void showAd(Object options) {
            if (!ready) {
                return;
            }
            ready = false;
            TextView view = new TextView(activity);
            view.setText("Sigmob广告 " + request.placementId);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(0xad, 0x14, 0x57));
            view.setOnClickListener(v -> listener.onSplashAdClicked());
            final ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onSplashAdSuccessPresent();
            MAIN.postDelayed(() -> {
                content.removeView(view);
                listener.onSplashClosed();
            }, 3000);
        }

        public void loadAdAndShow(Object options) {
            MAIN.post(() -> {
                if (request.placementId.isEmpty() || request.placementId.startsWith("nofill")) {
                    listener.onSplashAdFailToLoad(new WindAdError(500422, "no fill"), request.placementId);
                    return;
                }
                ready = true;
                listener.onSplashAdSuccessLoad();
                showAd(options);
            });
        }
    }

    public interface WindSplashADListener {
        default void onSplashAdSuccessPresent() {  }
        default void onSplashAdSuccessLoad() {  }
        default void onSplashAdFailToLoad(WindAdError a0, String a1) {  }
        default void onSplashAdClicked() {  }
        default void onSplashClosed() {  }
    }

    /** The placement asked for. */
    public static class WindSplashAdRequest {
        final String placementId;

        public WindSplashAdRequest(Object placementId, Object userId, Object options) {
            this.placementId = placementId == null ? "" : placementId.toString();
        }

        public void setDisableAutoHideAd(boolean a0) {  }
        public void setFetchDelay(int a0) {  }
    }
}
