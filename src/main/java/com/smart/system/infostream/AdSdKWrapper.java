/*
 * A process-wide singleton that sits in front of JJAdManager. It checks once whether the ad SDK
 * can be used, and init and getDrawAdView pass calls to JJAdManager only when that check
 * succeeded. The destroy overloads pass ad-place ids on for release. InterstitialAdCallbackImpl
 * turns JJAdManager.AdEventListener events into the simpler InterstitialAdCallback calls, drops
 * the ad place id from exposure events, and skips every event when no callback was given.
 */
package com.smart.system.infostream;

import android.content.Context;

import androidx.annotation.Keep;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.module.ad.FeedAdWrapper;
import com.smart.system.infostream.common.debug.DebugLogUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AdSdKWrapper {
    private static final String TAG = "AdSdKWrapper";
    /**
     * Cached result of the SDK check: null until ADSDKEnable first runs, then TRUE or FALSE, which
     * later calls return without checking again.
     */
    private Boolean mADSDKEnable;
    /**
     * volatile is what makes the double-checked locking in getInstance work: another thread can't
     * see the field set before the constructor has finished.
     */
    private static volatile AdSdKWrapper sInstance;

    /**
     * Adapter registered with JJAdManager; it forwards each SDK event to the wrapped
     * InterstitialAdCallback.
     */
    private static class InterstitialAdCallbackImpl implements JJAdManager.AdEventListener {
        /**
         * May be null; every forwarding method checks it, so a null callback silently ignores all
         * events.
         */
        private InterstitialAdCallback mInterstitialAdCallback;

        public InterstitialAdCallbackImpl(InterstitialAdCallback callback) {
            mInterstitialAdCallback = callback;
        }

        @Override
        public void onError() {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onError();
            }
        }

        @Override
        public void onADExposure(String adPlaceId) {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onADExposure();
            }
        }
        @Override
        public void onAdLoaded(AdBaseView adBaseView) {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onAdLoaded(adBaseView);
            }
        }

        @Override
        public void onAdClick() {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onAdClose();
            }
        }

        @Override
        public void onADDismissed() {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onADDismissed();
            }
        }

    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private AdSdKWrapper() {
    }

    /**
     * Adds nothing to FeedAdWrapper.FeedAdListener; it only exposes that listener type under this
     * class.
     */
    public static class ListAdCallback extends FeedAdWrapper.FeedAdListener {

    }

    public static AdSdKWrapper getInstance() {
        // The first null check avoids locking on every call; the second, inside the lock, stops
        // two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (AdSdKWrapper.class) {
                if (sInstance == null) {
                    sInstance = new AdSdKWrapper();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, boolean isDebug) {
        // When the SDK check fails, JJAdManager is never touched, so a missing SDK does not throw
        // here.
        if (ADSDKEnable()) {
            JJAdManager.getInstance().init(context, isDebug);
        }
    }

    public boolean ADSDKEnable() {
        // The check and its log line run only while no result is cached; afterwards the stored
        // Boolean is returned.
        if (mADSDKEnable == null) {
            Class clazz = null;
            try {
                // Reading this static field touches JJAdManager; clazz stays null if that read
                // throws an Exception or Error.
                JJAdManager.AppStatAgent agent = JJAdManager.sAppStatAgent;
                clazz = JJAdManager.class;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // clazz is non-null only if the static field read above finished without throwing, so
            // any Throwable there makes the SDK count as disabled.
            mADSDKEnable = clazz != null;
            DebugLogUtil.d(TAG, "mADSDKEnable " + mADSDKEnable);
        }
        return mADSDKEnable;
    }
    /**
     * Releases the ads for all the given place ids in one JJAdManager call.
     */
    public void destroy(Context activity, List<String> adPlaceIds) {
        JJAdManager.getInstance().onDestroy(adPlaceIds, activity);
    }

    public void destroy(Context context, String adPlaceId) {
        DebugLogUtil.d(TAG, String.format("destroy  ADPlaceId:%s", adPlaceId));
        // Wraps the single id in a new one-element list so both overloads share the same onDestroy
        // call.
        List<String> adPlaceIds = new ArrayList<>();
        adPlaceIds.add(adPlaceId);
        JJAdManager.getInstance().onDestroy(adPlaceIds, context);
    }

    public void getDrawAdView(Context context, String adPosition, String channelId, int channelDispIndex, JJAdManager.DrawAdEventListener callback, AdPosition adPositionProvider) {
        // When the SDK is disabled nothing happens, and the callback is never called, so callers
        // get no error event either.
        if (ADSDKEnable()) {
            JJAdManager.getInstance().getDrawAdView(context, adPosition, channelId, channelDispIndex, callback, adPositionProvider);
        }
    }

    /**
     * The callback shape that callers implement for interstitial ads; InterstitialAdCallbackImpl
     * feeds it from SDK events.
     */
    public static interface InterstitialAdCallback {
        void onAdLoaded(AdBaseView adBaseView);
        void onError();
        void onADExposure();
        void onAdClick();
        void onAdClose();
        void onADDismissed();
    }
}
