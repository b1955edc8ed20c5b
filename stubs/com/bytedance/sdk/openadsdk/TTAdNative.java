/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Loads the stand-in ads of a slot: count as asked, or the error callback on no fill. */
public class TTAdNative {
    static final int NO_FILL = 20001;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context.getApplicationContext();
    }

    private int count(AdSlot slot) {
        return Math.max(1, slot.adCount);
    }

    private <T extends TTFeedAd> T fill(T ad, AdSlot slot, int index, int color) {
        ad.title = StandInAds.title(slot, index);
        ad.description = "广告描述 " + slot.codeId;
        ad.adView = StandInAds.view(context, slot, index, color);
        ad.icon = new TTImage("stand-in://" + slot.codeId + "/icon", 64, 64);
        ad.images.add(new TTImage("stand-in://" + slot.codeId + "/" + index, 690, 388));
        return ad;
    }

    private List<TTNativeExpressAd> express(AdSlot slot, int color) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < count(slot); i++) {
            ads.add(new StandInExpressAd(StandInAds.view(context, slot, i, color)));
        }
        return ads;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        // Every load here answers after a post to the main thread, from the slot alone with no
        // network request; an empty, null or "nofill" code id gives error 20001, where the SDK's
        // answer depends on its server.
        StandInAds.answer(() -> {
            if (slot.noFill()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            // Both cached callbacks fire straight after the load because no video is downloaded,
            // unlike the SDK, which reports caching only once the video is stored.
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        StandInAds.answer(() -> {
            if (slot.noFill()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                TTDrawFeedAd ad = fill(new TTDrawFeedAd(), slot, i, Color.rgb(0x33, 0x33, 0x66));
                ad.imageMode = TTAdConstant.IMAGE_MODE_VIDEO;
                ads.add(ad);
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, Color.rgb(0x15, 0x65, 0xc0));
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, Color.rgb(0x33, 0x33, 0x66));
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, int color) {
        StandInAds.answer(() -> {
            if (slot.noFill()) {
                listener.onError(NO_FILL, "no fill");
            } else {
                listener.onNativeExpressAdLoad(express(slot, color));
            }
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        StandInAds.answer(() -> {
            if (slot.noFill()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                ads.add(fill(new TTFeedAd(), slot, i, Color.rgb(0x6a, 0x1b, 0x9a)));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StandInAds.answer(() -> {
            if (slot.noFill()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        StandInAds.answer(() -> {
            if (slot.noFill()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                ads.add(fill(new TTFeedAd(), slot, i, Color.rgb(0x2e, 0x7d, 0x32)));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener) {
        StandInAds.answer(() -> {
            if (slot.noFill()) {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no fill"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(StandInAds.view(context, slot, 0, Color.rgb(0xc6, 0x28, 0x28)));
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    /**
     * The timeout is ignored here, so no timeout failure is ever reported, unlike the SDK, which
     * fails the load once the time runs out.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        loadSplashAd(slot, listener);
    }

    public interface CSJSplashAdListener {
        default void onSplashLoadSuccess(com.bytedance.sdk.openadsdk.CSJSplashAd a0) {  }
        default void onSplashLoadFail(com.bytedance.sdk.openadsdk.CSJAdError a0) {  }
        default void onSplashRenderFail(com.bytedance.sdk.openadsdk.CSJSplashAd a0, com.bytedance.sdk.openadsdk.CSJAdError a1) {  }
        default void onSplashRenderSuccess(com.bytedance.sdk.openadsdk.CSJSplashAd a0) {  }
    }
    public interface DrawFeedAdListener {
        default void onError(int a0, String a1) {  }
        default void onDrawFeedAdLoad(java.util.List<com.bytedance.sdk.openadsdk.TTDrawFeedAd> a0) {  }
    }
    public interface FeedAdListener {
        default void onError(int a0, String a1) {  }
        default void onFeedAdLoad(java.util.List<com.bytedance.sdk.openadsdk.TTFeedAd> a0) {  }
    }
    public interface FullScreenVideoAdListener {
        default void onError(int a0, String a1) {  }
        default void onFullScreenVideoCached() {  }
        default void onFullScreenVideoCached(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd a0) {  }
        default void onFullScreenVideoAdLoad(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd a0) {  }
    }
    public interface NativeAdListener {
        default void onError(int a0, String a1) {  }
        default void onNativeAdLoad(java.util.List<com.bytedance.sdk.openadsdk.TTNativeAd> a0) {  }
    }
    public interface NativeExpressAdListener {
        default void onError(int a0, String a1) {  }
        default void onNativeExpressAdLoad(java.util.List<com.bytedance.sdk.openadsdk.TTNativeExpressAd> a0) {  }
    }
    public interface RewardVideoAdListener {
        default void onError(int a0, String a1) {  }
        default void onRewardVideoAdLoad(com.bytedance.sdk.openadsdk.TTRewardVideoAd a0) {  }
        default void onRewardVideoCached() {  }
        default void onRewardVideoCached(com.bytedance.sdk.openadsdk.TTRewardVideoAd a0) {  }
    }
}
