/*
 * Loads a Sigmob interstitial for an activity, shows it as soon as it has loaded, and reports the
 * outcome both to AdEventReporter and to the caller's BannerAdEventListener. loadAd skips the call
 * while an earlier request is still marked as in flight, releases any previous WindInterstitialAd,
 * and builds a new one with a fresh SigmobAdListener attached. The listener clears the owner's
 * isRequesting flag on load, preload and play-start callbacks. It then posts each SDK callback to
 * the main looper as a small Runnable that carries the listener and the ad id. Those tasks reach
 * back into the owner for the current ad object and the elapsed request time, so onDestroy, which
 * nulls the ad, changes what a pending success task can do.
 */
package com.smart.system.advertisement.SIGMOBPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.HashMap;

public class SigmobInterstitialAd extends AdPreloader {

    final static String TAG = "c";

    /**
     * Current SDK ad object: replaced on each loadAd, destroyed and nulled in onDestroy, and read
     * by LoadSuccessTask through the listener's owner reference.
     */
    WindInterstitialAd interstitialAd;
    boolean isAdReady = false;
    boolean isAdShowing = false;
    private boolean isEnabled = true;
    /**
     * In-flight guard: set in loadAd and cleared by the load-error, load-success, play-start and
     * preload callbacks; while it is true, further loadAd calls return without doing anything.
     */
    boolean isRequesting = false;
    private boolean isDestroyed = false;

    public SigmobInterstitialAd(Context context) {
        AdDebugLog.logDebug(TAG, "TTExpressInterAd");
        isDestroyed = false;
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy ->");
        // Set before the ad is released.
        isDestroyed = true;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, "onResume ->");
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG, "onPause ->");
    }

    /**
     * Result arrives only through the callback. Failure comes via onAdFailed, and success via
     * onAdLoaded(null) after the ad has already been shown. The adPosition argument is not read
     * here.
     */
    public void loadAd(final Activity activity, final String slotId, final AdConfigData adConfigData, final JJAdManager.BannerAdEventListener callback, AdPosition adPosition) {
        AdDebugLog.logDebug(TAG, "loadExpressInterAd ->");
        if (isRequesting) {
            AdDebugLog.logDebug(TAG, "ad is requesting.");
            return;
        }
        // A destroyed activity is reported as a failure with code 0 before isRequesting is set, so
        // the guard stays clear and a later call can still start a request.
        if( JJAdManager.isDestroy(activity)) {
            AdEventReporter.reportAdResponseCode(activity, adConfigData, slotId, false, 0, "isDestory", getRequestElapsedTime());
            if(callback != null){
                callback.onAdFailed(adConfigData, "0", "isDestory");
            }
            return;
        }
        isRequesting = true;
        markRequestStart();
        HashMap option = new HashMap<>();
        // Any earlier ad is destroyed before the field is overwritten, so only one SDK ad object
        // is held at a time; callbacks from the old object's listener may still be posted.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The request uses the config's partnerPosId, a null second argument and an empty option
        // map.
        interstitialAd = new WindInterstitialAd(activity, new WindInterstitialAdRequest(adConfigData.partnerPosId, null, option));
        interstitialAd.setWindInterstitialAdListener(new SigmobAdListener(this,activity,adConfigData,slotId,callback));
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }


    /**
     * Static nested class with an explicit owner reference instead of an inner class. Every SDK
     * callback is turned into a main-looper task, so reporting and the caller's listener run on
     * the main thread whichever thread the SDK calls from.
     */
    static class SigmobAdListener implements WindInterstitialAdListener{
        final SigmobInterstitialAd owner;
        final Activity activity;
        final AdConfigData adConfig;
        final String posId;
        final JJAdManager.BannerAdEventListener callback;

        SigmobAdListener(SigmobInterstitialAd owner, Activity activity, AdConfigData adConfig, String posId, JJAdManager.BannerAdEventListener callback) {
            this.owner = owner;
            this.activity = activity;
            this.adConfig = adConfig;
            this.posId = posId;
            this.callback = callback;
        }

        @Override
        public void onInterstitialAdLoadError(final WindAdError windAdError, final String posId) {
            // The flag is cleared on the callback's thread before the posted task runs, so a new
            // loadAd can begin before this failure has been reported to the caller.
            this.owner.isRequesting = false;
            new Handler(Looper.getMainLooper()).post(new LoadErrorTask(this,posId,windAdError));
        }

        @Override
        public void onInterstitialAdLoadSuccess(final String posId) {
            this.owner.isRequesting = false;
            new Handler(Looper.getMainLooper()).post(new LoadSuccessTask(this,posId));
        }

        @Override
        public void onInterstitialAdPlayStart(final String posId) {
            // Playback starting also ends the request state, since it can only follow a successful
            // load.
            this.owner.isRequesting = false;
            new Handler(Looper.getMainLooper()).post(new PlayStartTask(this,posId));
        }

        @Override
        public void onInterstitialAdPreLoadFail(final String posId) {
            this.owner.isRequesting = false;
            new Handler(Looper.getMainLooper()).post(new PreLoadFailTask(this,posId));
        }

        @Override
        public void onInterstitialAdPreLoadSuccess(final String posId) {
            this.owner.isRequesting = false;
            new Handler(Looper.getMainLooper()).post(new PreLoadSuccessTask(this,posId));
        }

        @Override
        public void onInterstitialAdClicked(final String posId) {
            // Click, close, play-end and play-error callbacks leave isRequesting unchanged.
            new Handler(Looper.getMainLooper()).post(new ClickTask(this,posId));
        }

        @Override
        public void onInterstitialAdClosed(final String posId) {
            new Handler(Looper.getMainLooper()).post(new CloseTask(this,posId));
        }

        @Override
        public void onInterstitialAdPlayEnd(final String posId) {
            new Handler(Looper.getMainLooper()).post(new PlayEndTask(this,posId));
        }

        @Override
        public void onInterstitialAdPlayError(final WindAdError windAdError, final String posId) {
            new Handler(Looper.getMainLooper()).post(new PlayErrorTask(this,posId,windAdError));
        }

        /**
         * Shows the ad immediately after load. It then reports success with code 0 and calls
         * onAdLoaded(null). If show throws, the catch skips both the success report and the
         * callback.
         */
        static class LoadSuccessTask implements Runnable{
            final SigmobAdListener listener;
            final String adId;

            LoadSuccessTask(SigmobAdListener listener, String adId) {
                this.listener = listener;
                this.adId = adId;
            }

            @Override
            public void run() {
                AdDebugLog.logDebug(TAG, "onInterstitialAdLoadSuccess [ " + adId + " ]");
                try {
                    // The field is null after onDestroy(). In that case nothing is shown,
                    // but success is still reported.
                    if (listener.owner.interstitialAd != null && listener.owner.interstitialAd.isReady()) {
                        // Shown with the ad id the SDK passed to the callback and no extra
                        // options.
                        listener.owner.interstitialAd.show(adId, null);
                    }
                    AdEventReporter.reportAdResponseCode(listener.activity, listener.adConfig, listener.posId, true, 0, "success", listener.owner.getRequestElapsedTime());
                    if(listener.callback!=null){
                        listener.callback.onAdLoaded(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only logs; the ad is shown from the load-success path, not from preload success.
         */
        static class PreLoadSuccessTask implements Runnable{
            final SigmobAdListener listener;
            final String adId;

            PreLoadSuccessTask(SigmobAdListener listener, String adId) {
                this.listener = listener;
                this.adId = adId;
            }

            @Override
            public void run() {
                AdDebugLog.logDebug(TAG, "onInterstitialAdPreLoadSuccess [ " + adId + " ]");
            }
        }

        static class PreLoadFailTask implements Runnable{
            final SigmobAdListener listener;
            final String adId;

            PreLoadFailTask(SigmobAdListener listener, String adId) {
                this.listener = listener;
                this.adId = adId;
            }

            @Override
            public void run() {
                AdDebugLog.logDebug(TAG, "onInterstitialAdPreLoadFail [ " + adId + " ]");
                // Preload failure carries no SDK error object, so a fixed code "100000" is used
                // both in the brief report, which has reason "unknown", and in onAdFailed.
                AdEventReporter.reportAdResponseBrief(listener.activity, listener.adConfig, listener.posId, false, "100000", "onInterstitialAdPreLoadFail", listener.owner.getRequestElapsedTime() ,"unknown");
                if(listener.callback!=null){
                    listener.callback.onAdFailed(listener.adConfig, "100000", "onInterstitialAdPreLoadFail");
                }
            }
        }

        static class PlayStartTask implements Runnable{
            final SigmobAdListener listener;
            final String adId;

            PlayStartTask(SigmobAdListener listener, String adId) {
                this.listener = listener;
                this.adId = adId;
            }

            @Override
            public void run() {
                AdDebugLog.logDebug(TAG, "onInterstitialAdPlayStart [ " + adId + " ]");
                // Play start is recorded as a show event labelled "templateAd".
                AdEventReporter.reportAdShowStatus(listener.activity, listener.adConfig, listener.posId, "templateAd");
            }
        }

        static class PlayEndTask implements Runnable{
            final SigmobAdListener listener;
            final String adId;

            PlayEndTask(SigmobAdListener listener, String adId) {
                this.listener = listener;
                this.adId = adId;
            }

            @Override
            public void run() {
                AdDebugLog.logDebug(TAG, "onInterstitialAdPlayEnd [ " + adId + " ]");
            }
        }

        static class ClickTask implements Runnable{
            final SigmobAdListener listener;
            final String adId;

            ClickTask(SigmobAdListener listener, String adId) {
                this.listener = listener;
                this.adId = adId;
            }

            @Override
            public void run() {
                AdDebugLog.logDebug(TAG, "onInterstitialAdClicked [ " + adId + " ]");
                // A click is reported through the default exposure report rather than a separate
                // click event.
                AdEventReporter.reportAdExposureDefault(listener.activity, listener.adConfig, listener.posId);
            }
        }

        /**
         * Forwards only the close to the caller; nothing is reported and the SDK ad object is kept
         * until the next loadAd or onDestroy.
         */
        static class CloseTask implements Runnable {
            final SigmobAdListener listener;
            final String adId;

            CloseTask(SigmobAdListener listener, String adId) {
                this.listener = listener;
                this.adId = adId;
            }

            @Override
            public void run() {
                AdDebugLog.logDebug(TAG, "onInterstitialAdClosed [ " + adId + " ]");
                if(listener.callback!=null){
                    listener.callback.onAdClose();
                }
            }
        }

        static class LoadErrorTask implements Runnable{
            final SigmobAdListener listener;
            final String adId;
            final WindAdError error;

            LoadErrorTask(SigmobAdListener listener, String adId, WindAdError error) {
                this.listener = listener;
                this.adId = adId;
                this.error = error;
            }

            @Override
            public void run() {
                AdDebugLog.logDebug(TAG, "onInterstitialAdLoadError [ " + adId + " ]" + "error=" + error);
                // The integer SDK code is reported as a number and passed to onAdFailed as text;
                // for example, code 5 becomes "5".
                AdEventReporter.reportAdResponseCode(listener.activity, listener.adConfig, listener.posId, false, error.getErrorCode(), error.getMessage(), listener.owner.getRequestElapsedTime());
                if(listener.callback!=null){
                    listener.callback.onAdFailed(listener.adConfig, String.valueOf(error.getErrorCode()), error.getMessage());
                }
            }
        }

        /**
         * Play errors are only logged. No failure report is made and the callback is not told.
         */
        static class PlayErrorTask implements Runnable{
            final SigmobAdListener listener;
            final String adId;
            final WindAdError error;

            PlayErrorTask(SigmobAdListener listener, String adId, WindAdError error) {
                this.listener = listener;
                this.adId = adId;
                this.error = error;
            }

            @Override
            public void run() {
                AdDebugLog.logDebug(TAG, "onInterstitialAdPlayError [ " + adId + " ]" + "error=" + error);
            }
        }
    }
}
