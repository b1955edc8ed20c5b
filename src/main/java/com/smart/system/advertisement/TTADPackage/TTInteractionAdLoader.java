/*
 * Requests one native ad from TTAdNative and shows it in a FeedAdView handed to a banner listener.
 * loadInteractionAd creates the hidden view first, then requests ads. On success it fills the
 * view, makes it visible, tracks it weakly and passes it to the listener. Errors and empty results
 * go to onAdFailed with the SDK code or "0". onDestroy drops the SDK object and destroys any
 * tracked view still alive.
 */
package com.smart.system.advertisement.TTADPackage;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTADPackage.view.FeedAdView;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Has no timeout, cache or wait queue; each call sends one request and reports its result
 * directly.
 */
public class TTInteractionAdLoader extends AdPreloader {
    private static final String TAG="k";
    private TTAdNative adNative;
    private boolean destroyed = false;
    /**
     * Gets only views that were handed to a non-null listener.
     */
    private List<WeakReference<AdBaseView>> viewRefs = Collections.synchronizedList(new LinkedList<>());
    /**
     * 创建穿山甲广告加载对象
     */
    public TTInteractionAdLoader(Context context){
        // The context passed in is used as is to build the SDK object.
        adNative = TTAdManagerHolder.get().createAdNative(context);
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy ->");
        if (adNative != null) {
            adNative = null;
        }
        destroyed = true;
        if (!viewRefs.isEmpty()) {
            Iterator<WeakReference<AdBaseView>> itAdView = viewRefs.iterator();
            while (itAdView.hasNext()) {
                WeakReference<AdBaseView> weakReference = itAdView.next();
                if (weakReference != null) {
                    AdDebugLog.logDebug(TAG, "onDestroy1111");
                    AdBaseView adView = weakReference.get();
                    if (null != adView) {
                        adView.onDestroy();
                    }
                    weakReference.clear();
                }
            }
            viewRefs.clear();
        }
    }

    /**
     * dspId and config go into the view and into every response report. When adCallback is null,
     * the view is still filled but is neither tracked nor delivered.
     */
    public void loadInteractionAd(String dspId, Context context, AdConfigData config, JJAdManager.BannerAdEventListener adCallback){
        AdDebugLog.logDebug(TAG, "loadInteractionAd ->");
        // The view is built on the application context and stays GONE until an ad fills it.
        FeedAdView adView = new FeedAdView(context.getApplicationContext(), config, dspId);
        adView.setVisibility(View.GONE);
        // 创建AdSlot对象，配置广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(config.getPartnerPosId())
                //是否支持DeepLink,true支持唤醒
                .setSupportDeepLink(true)
                //信息流图片大小
                .setImageAcceptedSize(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels)
                //信息流广告类型
                .setNativeAdType(2)
                .build();
        // Sets the start time that getRequestElapsedTime measures from in both response reports.
        markRequestStart();
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                AdDebugLog.logDebug(TAG, "onError -> code= " + code + ", msg= " + message);
                AdEventReporter.reportAdResponseCode(context, config, dspId, false, code, message,getRequestElapsedTime());
                if(null!=adCallback){
                    adCallback.onAdFailed(config,String.valueOf(code),message);
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A list whose first element is null is also treated as no data and reported with
                // code 0.
                if(null==ads||ads.isEmpty()||null==ads.get(0)){
                    AdDebugLog.logDebug(TAG, "onNativeAdLoad -> no ad");
                    AdEventReporter.reportAdResponseCode(context, config, dspId, false, 0, "no data",getRequestElapsedTime());
                    if(null!=adCallback){
                        adCallback.onAdFailed(config,"0","no data");
                    }
                }else{
                    AdDebugLog.logDebug(TAG, "onNativeAdLoad -> " + ads.get(0).getTitle());
                    AdEventReporter.reportAdResponseCode(context, config, dspId, true, 0, "success",getRequestElapsedTime());
                    if(adView!=null){
                        // Only the first ad in the list is shown; any others are ignored.
                        adView.showAdView(ads.get(0),adCallback,config,dspId);
                        adView.setVisibility(View.VISIBLE);
                    }
                    if(null!=adCallback){
                        // The weak reference lets onDestroy destroy the view while the caller
                        // still holds it.
                        viewRefs.add(new WeakReference<AdBaseView>(adView));
                        adCallback.onAdLoaded(adView);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG, "onPause ->");

    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, "onResume ->");

    }
}
