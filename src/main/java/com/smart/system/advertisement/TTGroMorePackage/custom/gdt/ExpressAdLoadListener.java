/*
 * Receives template (express) ad callbacks from the GDT SDK for one LoadAdTask and passes them on
 * to the mediation layer. onADLoaded wraps each returned NativeExpressADView in a GdtExpressDrawAd
 * and records it in expressAdMap. It also stores the raw list on the GdtCustomerDraw for later win
 * or loss notices, then reports the batch through callLoadSuccess. Later click, exposure, render
 * and close callbacks look up the wrapper by view, so they only reach ads registered by
 * onADLoaded. onADClosed destroys the wrapper and drops its entry.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExpressAdLoadListener implements NativeExpressAD.NativeExpressADListener {

    final LoadAdTask loadTask;
    /**
     * Links each loaded view to its wrapper. It is filled only in onADLoaded and shrunk only in
     * onADClosed, so a callback for a view that is not in the map is ignored.
     */
    private Map<NativeExpressADView, GdtExpressDrawAd> expressAdMap;

    ExpressAdLoadListener(LoadAdTask task) {
        this.loadTask = task;
        expressAdMap = new HashMap<>();
    }
    @Override
    public void onADClicked(NativeExpressADView adView) {

        AdDebugLog.logDebug("GdtCustomerDraw","onADClicked");
        GdtExpressDrawAd ad = expressAdMap.get(adView);
        if (ad != null) {
            ad.callAdClick();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {

        AdDebugLog.logDebug("GdtCustomerDraw","onADClosed");
        GdtExpressDrawAd ad = expressAdMap.get(adView);
        if (ad != null) {
            ad.onDestroy();
        }
        // The entry is removed even when no wrapper was found, so a second close for the same view
        // finds nothing and does nothing.
        expressAdMap.remove(adView);
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

        AdDebugLog.logDebug("GdtCustomerDraw","onADExposure");
        GdtExpressDrawAd ad = expressAdMap.get(adView);
        if (ad != null) {
            ad.callAdShow();
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {

        // Kept on the loader so receiveBidResult can send win or loss notices to these same views;
        // the list reference is stored as given.
        loadTask.draw.mNativeExpressADViewList = list;

        List<MediationCustomNativeAd> drawAdList = new ArrayList<>();
        // An empty list still ends in callLoadSuccess with an empty result, while
        // UnifiedAdLoadListener reports a failure in that case; a null list throws a
        // NullPointerException here.
        for (NativeExpressADView adView : list) {
            GdtExpressDrawAd drawAd = new GdtExpressDrawAd(adView, loadTask.slot);

            // The same fixed three-entry map is attached to every ad in the batch.
            Map<String, Object> mediaExtraInfo = new HashMap<>();
            mediaExtraInfo.put("key1_模板", "value1_模板");
            mediaExtraInfo.put("key2_模板", "value2_模板");
            mediaExtraInfo.put("key3_模板", "value3_模板");
            drawAd.setMediaExtraInfo(mediaExtraInfo);

            // Only client bidding sets a price. For example, an SDK eCPM of -1 becomes 0, and with
            // tracing on and a test price of 500 configured, 500 replaces it.
            if (loadTask.draw.isClientBidding()) {
                double ecpm = adView.getECPM();
                if (ecpm < 0) {
                    ecpm = 0;
                }
                if (AdDebugLog.isTraceEnabled()) {
                    if (JJAdManager.getInstance().getTestYlhAdnPrice() > 0) {
                        ecpm = JJAdManager.getInstance().getTestYlhAdnPrice();
                    }
                }
                AdDebugLog.logDebug("GdtCustomerDraw", "ecpm:" + ecpm);
                drawAd.setBiddingPrice(ecpm);
            }

            // The wrapper is registered before callLoadSuccess, so render or exposure callbacks
            // that follow the load can find it.
            expressAdMap.put(adView, drawAd);
            drawAdList.add(drawAd);
        }
        loadTask.draw.callLoadSuccess(drawAdList);
    }

    @Override
    public void onNoAD(AdError adError) {

        // A null error still reports a failure, with code 40000, so every onNoAD ends in
        // callLoadFail.
        if (adError != null) {
            AdDebugLog.logDebug("GdtCustomerDraw", "onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
            loadTask.draw.callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
        } else {
            loadTask.draw.callLoadFail(40000, "no ad");
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

        AdDebugLog.logDebug("GdtCustomerDraw","onRenderFail");
        GdtExpressDrawAd ad = expressAdMap.get(adView);
        if (ad != null) {
            ad.callRenderFail(adView, 99999, "render fail");
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

        AdDebugLog.logDebug("GdtCustomerDraw","onRenderSuccess");
        GdtExpressDrawAd ad = expressAdMap.get(adView);
        if (ad != null) {
            ad.callRenderSuccess(-1, -2);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        AdDebugLog.logDebug("GdtCustomerDraw","onADLeftApplication");
    }
}
