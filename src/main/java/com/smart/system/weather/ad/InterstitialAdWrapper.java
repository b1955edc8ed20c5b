/*
 * Shows an ad either as a platform interstitial or as a feed ad placed in a dialog, and reports
 * the outcome through an InterstitialCallback. `show` picks the path: `adType` 1 goes to
 * `showFeedAd`, and every other value goes to `loadInterstitialAd`. The feed path loads one ad
 * sized to the dialog width. If the result carries ad data, `showNativeAd` renders it in a
 * NativeInterstitialAdView dialog; if it carries only a ready-made view, that view is wrapped in a
 * layout with a close button. InterstitialCallback lets each of its two hooks fire at most once,
 * so the several SDK events that mean the same thing do not reach the caller twice.
 */
package com.smart.system.weather.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import display.DisplayUtils;

import app.log.Logger;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.module.ad.FeedAdWrapper;
import com.smart.system.download.common.data.DataCache;
import com.smart.system.infostream.databinding.SmartInfoWeatherInterstitialFeedAdBinding;
import com.smart.system.infostream.entity.NativeAdData;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;
import com.smart.system.uikit.dialog.CustomViewDialog;

import java.util.List;

/**
 * 插屏广告辅助类
 */
public class InterstitialAdWrapper {

    /**
     * @param adType     广告类型 0插屏广告,1信息流广告
     * @param adText     广告文字
     * @param callback   返回广告是否成功展示出来
     */
    public static void show(Activity activity, String adPositionId, int adType, String adTag, String adText, boolean supportAdSlideAction, @Nullable InterstitialCallback callback) {
        // Only the exact value 1 selects the feed path, so any unknown type falls back to the
        // interstitial.
        if (adType == 1) {
            showFeedAd(activity, adPositionId, adTag, adText, supportAdSlideAction, callback);
        } else {
            loadInterstitialAd(activity, adPositionId, adTag, callback);
        }
    }

    private static void loadInterstitialAd(Activity activity, String adPositionId, String adTag, @Nullable InterstitialCallback callback) {
        // Tag joins position and tag, e.g. position "p1" and tag "home" give
        // "InterstitialAdWrapper-p1-home".
        final String logTag = String.format("%s-%s-%s", "InterstitialAdWrapper", adPositionId, adTag);
        JJAdManager.getInstance().getInterstitialAd(activity, adPositionId, adTag, new JJAdManager.AdEventListener() {
            @Override
            public void onAdLoaded(AdBaseView adView) {
                Logger.debug(logTag, "getInterstitialAd onAdLoaded");
                // Both onAdLoaded and onADExposure report success; whichever comes second is
                // swallowed by notifyResult's once-only flag.
                if (callback != null) {
                    callback.notifyResult(true);
                }
            }

            @Override
            public void onError() {
                Logger.debug(logTag, "getInterstitialAd onError");
                if (callback != null) {
                    callback.notifyResult(false);
                }
            }

            @Override
            public void onADExposure(String adInfo) {
                Logger.debug(logTag, "getInterstitialAd onADExposure");
                if (callback != null) {
                    callback.notifyResult(true);
                }
            }

            @Override
            public void onADDismissed() {
                Logger.debug(logTag, "getInterstitialAd onADDismissed");
                if (callback != null) {
                    // onADDismissed and onAdClose both map to notifyDismiss, so only the first of
                    // the two reaches the caller.
                    callback.notifyDismiss();
                }
            }

            @Override
            public void onAdClose() {
                Logger.debug(logTag, "getInterstitialAd onAdClose");
                if (callback != null) {
                    callback.notifyDismiss();
                }
            }

            @Override
            public void onAdClick() {
                // Clicks are only logged and never reach the callback.
                Logger.debug(logTag, "getInterstitialAd onAdClick");
            }
        });
    }

    public static void showFeedAd(Activity activity, String adPositionId, String adTag, String adText, boolean supportAdSlideAction, @Nullable InterstitialCallback callback) {
        final int screenWidth = DataCache.getScreenWidth(activity);
        // Leaves a 30dp margin on each side, e.g. a 1080px screen at density 3 gives 1080 - 2 * 90
        // = 900px.
        final int dialogWidth = screenWidth - ScreenUtils.dp2px(activity, 30) * 2;
        int expressWidth = dialogWidth;
        final String logTag = String.format("%s-%s-%s", "InterstitialAdWrapper", adPositionId, adTag);
        if (Logger.debugEnabled) {
            Logger.debugFormat(logTag, "getInterstitialAdFromFeed <start> width:%d", expressWidth);
        }
        // The ad is requested in dp, converted back from the pixel width (900px at density 3 is
        // 300dp), with 0 passed as height.
        FeedAdWrapper.loadFeedAd(activity, adPositionId, ScreenUtils.px2dp(activity, expressWidth), 0, adTag, new FeedAdWrapper.FeedAdCallback() {
            @Override
            public void onFeedAdResult(List<AdBaseView> adViews, List<AdBaseData> adDatas) {
                if (Logger.debugEnabled) {
                    Logger.debugFormat(logTag, "getInterstitialAdFromFeed <end> %s, %s", adViews, adDatas);
                }
                // A dialog needs a live activity window, so if the activity finished during
                // loading, nothing is shown and failure is reported.
                if (!CollectionUtils.isActivityAlive(activity)) {
                    if (callback != null) {
                        callback.notifyResult(false);
                    }
                    return;
                }
                // Only the first entry of each list is used.
                AdBaseView adView = CollectionUtils.getOrNull(adViews, 0);
                AdBaseData adData = CollectionUtils.getOrNull(adDatas, 0);
                // When both are present, ad data wins over the prerendered view and is drawn by
                // showNativeAd.
                if (adData != null) {
                    showNativeAd(activity, adData, adText, supportAdSlideAction, callback);
                    if (callback != null) {
                        callback.notifyResult(true);
                    }
                } else if (adView != null) {
                    // Inflated without a parent because the dialog takes the root as its content
                    // view.
                    SmartInfoWeatherInterstitialFeedAdBinding feedAdBinding = SmartInfoWeatherInterstitialFeedAdBinding.inflate(LayoutInflater.from(activity), null, false);
                    feedAdBinding.adContainer.addView(adView);
                    final CustomViewDialog dialog = new CustomViewDialog.Builder(activity)
                            .setContentView(feedAdBinding.getRoot())
                            .setCancelable(false)
                            .setWidth(expressWidth)
                            .build();
                    dialog.show();
                    feedAdBinding.btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (callback != null) {
                                callback.notifyDismiss();
                            }
                        }
                    });
                    if (callback != null) {
                        callback.notifyResult(true);
                    }
                } else {
                    // Neither data nor view came back, so the load counts as a failure.
                    if (callback != null) {
                        callback.notifyResult(false);
                    }
                }
            }
        });
    }

    /**
     * Dialog width here subtracts 30dp in total rather than per side, e.g. 1080 - 90 = 990px at
     * density 3.
     */
    private static void showNativeAd(Activity activity, AdBaseData adData, String adText, boolean supportAdSlideAction, @Nullable InterstitialCallback callback) {
        NativeAdData nativeAdData = new NativeAdData(adData);
        if (Logger.debugEnabled) {
            Logger.debugFormat("InterstitialAdWrapper", "showNativeAd %s", nativeAdData);
        }
        NativeInterstitialAdView adView = new NativeInterstitialAdView(activity);
        adView.setAdText(adText);
        adView.setSupportAdSlideAction(supportAdSlideAction);
        adView.fillAdData(nativeAdData);
        final Dialog dialog = new CustomViewDialog.Builder(activity)
                .setWidth(DisplayUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 30))
                .setContentView(adView)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Runs for every dismissal route, so the pulse animation is always stopped
                        // and dismissal always reported.
                        adView.release();
                        if (callback != null) {
                            callback.notifyDismiss();
                        }
                    }
                }).build();
        dialog.show();
        adView.setAdViewEventListener(new AbsNativeAdView.AdViewEventListener() {
            @Override
            public void onClickRemoved() {
                if (Logger.debugEnabled) {
                    Logger.debugFormat("InterstitialAdWrapper", "showNativeAd %s 点击关闭广告", nativeAdData);
                }
                // Dismissing triggers the dismiss listener above, which already releases; the
                // second release is a no-op because release clears the animator.
                dialog.dismiss();
                adView.release();
            }

            @Override
            public void onAdClick() {

            }
        });
    }

    /**
     * Subclasses override onResult and onDismiss2, while callers go through the final notify
     * methods. Each flag is set only after its hook returns, and it is never reset. An instance
     * therefore serves a single show: later results and dismissals on the same instance are
     * dropped.
     */
    public static class InterstitialCallback{

        private boolean resultNotified = false;
        private boolean dismissNotified = false;

        public final void notifyResult(boolean suc){
            if(!resultNotified){
                onResult(suc);
                resultNotified = true;
            }
        }
        public final void notifyDismiss(){
            if(!dismissNotified){
                onDismiss2();
                dismissNotified = true;
            }
        }

        /**
         * Default does nothing, so a subclass may override only the hook it needs.
         */
        public void onResult(boolean suc){

        }

        public void onDismiss2(){

        }

    }

}
