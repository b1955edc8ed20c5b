/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network: a load answers with a plain ad made from the request, or with the no-ad
 * callback when the slot has no fill (a slot id that starts with "nofill").
 */
package com.baidu.mobads.sdk.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Loads the stand-in ads of one Baidu slot. */
public class BaiduNativeManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final android.content.Context context;
    private final String slotId;

    public BaiduNativeManager(android.content.Context context, String slotId) {
        this.context = context.getApplicationContext();
        this.slotId = slotId == null ? "" : slotId;
    }

    public void setAppSid(Object a0) {  }

    /** One template ad, or no ad for a no-fill slot. */
    public void loadExpressAd(Object params, final ExpressAdListener listener) {
        MAIN.post(() -> {
            if (slotId.isEmpty() || slotId.startsWith("nofill")) {
                listener.onNoAd(3040001, "no fill", null);
                return;
            }
            List<ExpressResponse> ads = new ArrayList<>();
            for (int i = 0; i < 1; i++) {
                TextView view = new TextView(context);
                view.setText("百度广告 " + slotId + (i > 0 ? " #" + (i + 1) : ""));
                view.setTextColor(Color.WHITE);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.rgb(0x29, 0x62, 0xff));
                view.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
                ads.add(new ExpressResponse(view));
            }
            listener.onNativeLoad(ads);
        });
    }

    public void loadFeedAd(Object params, FeedAdListener listener) {
        MAIN.post(() -> listener.onNoAd(3040001, "no fill", null));
    }

    public void loadPortraitVideoAd(RequestParameters params, FeedAdListener listener) {
        MAIN.post(() -> listener.onNoAd(3040001, "no fill", null));
    }

    public interface ExpressAdListener {
        default void onNoAd(int a0, String a1, com.baidu.mobads.sdk.api.ExpressResponse a2) {  }
        default void onVideoDownloadSuccess() {  }
        default void onVideoDownloadFailed() {  }
        default void onNativeLoad(java.util.List<com.baidu.mobads.sdk.api.ExpressResponse> a0) {  }
        default void onNativeFail(int a0, String a1, com.baidu.mobads.sdk.api.ExpressResponse a2) {  }
        default void onLpClosed() {  }
    }
    public interface FeedAdListener {
        default void onNativeLoad(java.util.List<com.baidu.mobads.sdk.api.NativeResponse> a0) {  }
        default void onNativeFail(int a0, String a1, com.baidu.mobads.sdk.api.NativeResponse a2) {  }
        default void onNoAd(int a0, String a1, com.baidu.mobads.sdk.api.NativeResponse a2) {  }
        default void onVideoDownloadSuccess() {  }
        default void onVideoDownloadFailed() {  }
        default void onLpClosed() {  }
    }
}
