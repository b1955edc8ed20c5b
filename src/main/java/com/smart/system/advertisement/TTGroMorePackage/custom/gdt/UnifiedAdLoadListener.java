/*
 * Passes native unified ad load results from the GDT SDK to the GdtCustomerDraw held by the task.
 * A non-empty list is stored on the loader for later bid notices. Each item is wrapped in a
 * GdtDrawAd with the loader's videoOption, priced under client bidding, and the batch goes to
 * callLoadSuccess. An empty or null list, or an onNoAD callback, ends in callLoadFail.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTGroMorePackage.custom.Const;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.ArrayList;
import java.util.List;

class UnifiedAdLoadListener implements NativeADUnifiedListener {

    final LoadAdTask loadTask;

    UnifiedAdLoadListener(LoadAdTask task) {
        this.loadTask = task;
    }
    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {

        AdDebugLog.logDebug("GdtCustomerDraw","onADLoaded...." + loadTask.slot.getImgAcceptedHeight());
        // Stored before the emptiness check, so a null or empty result also replaces any earlier
        // list.
        loadTask.draw.mNativeUnifiedADDataList = list;
        if (list != null && list.size() > 0) {
            List<MediationCustomNativeAd> drawAdList = new ArrayList<>();
            for (NativeUnifiedADData ad : list) {
                GdtDrawAd drawAd = new GdtDrawAd(loadTask.context, ad, loadTask.draw, loadTask.draw.videoOption, loadTask.slot);

                // Same pricing rule as the express path: an eCPM of -5 becomes 0, and a positive
                // test price replaces it only while tracing is on.
                if (loadTask.draw.isClientBidding()) {
                    double ecpm = ad.getECPM();
                    if (ecpm < 0) {
                        ecpm = 0;
                    }
                    if (AdDebugLog.isTraceEnabled()) {
                        if (JJAdManager.getInstance().getTestYlhAdnPrice() > 0) {
                            ecpm = JJAdManager.getInstance().getTestYlhAdnPrice();
                        }
                    }
                    AdDebugLog.logErrorMessage("GdtCustomerDraw", "ecpm:" + ecpm);
                    drawAd.setBiddingPrice(ecpm);
                }

                drawAdList.add(drawAd);
            }
            loadTask.draw.callLoadSuccess(drawAdList);
        } else {
            loadTask.draw.callLoadFail(Const.LOAD_ERROR, "no ad");
        }
    }

    @Override
    public void onNoAD(AdError adError) {

        // A null error falls back to Const.LOAD_ERROR, so the loader still receives a failure.
        if (adError != null) {
            Log.i("GdtCustomerDraw", "onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
            loadTask.draw.callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
        } else {
            loadTask.draw.callLoadFail(Const.LOAD_ERROR, "no ad");
        }
    }
}
