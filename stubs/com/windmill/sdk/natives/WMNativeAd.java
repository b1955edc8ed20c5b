/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with the load-error callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.windmill.sdk.natives;

import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

/** Loads the stand-in self-render ads of one placement; they are then in getNativeADDataList(). */
public class WMNativeAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> ads = new ArrayList<>();

    public WMNativeAd(android.content.Context context, WMNativeAdRequest request) {
        this.request = request;
    }

    public void destroy() { ads.clear(); }

    public void loadAd(final NativeAdLoadListener listener) {
        MAIN.post(() -> {
            if (request.placementId.isEmpty() || request.placementId.startsWith("nofill")) {
                listener.onError(new WindMillError(600100, "no fill"), request.placementId);
                return;
            }
            ads.clear();
            for (int i = 0; i < Math.max(1, request.count); i++) {
                ads.add(new WMNativeAdData("ToBid广告 " + request.placementId + (i > 0 ? " #" + (i + 1) : ""),
                        "stand-in://" + request.placementId + "/" + i, request.placementId));
            }
            listener.onFeedAdLoad(request.placementId);
        });
    }

    public List<WMNativeAdData> getNativeADDataList() { return new ArrayList<>(ads); }
    public List<com.windmill.sdk.models.AdInfo> checkValidAdCaches() { return new ArrayList<>(); }

    public interface NativeAdLoadListener {
        default void onError(com.windmill.sdk.WindMillError a0, String a1) {  }
        default void onFeedAdLoad(String a0) {  }
    }
}
