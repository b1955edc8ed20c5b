/*
 * Receives the Baidu feed result for one LoadAdTask and reports it to that task's loader. On
 * success, each NativeResponse is wrapped in a BmobNativeDrawAd built from the task's context and
 * slot, and under client bidding it gets a price from its eCPM level. All wrapped ads are then
 * passed in one callLoadSuccess. The failure callbacks store the response for later bid reporting
 * and pass the SDK code and message to callLoadFail.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.bmob;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.smart.system.advertisement.TTGroMorePackage.custom.Const;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.ArrayList;
import java.util.List;

class FeedAdLoadListener implements BaiduNativeManager.FeedAdListener {
    final LoadAdTask task;

    @Override
    public void onNativeFail(int code, String errorMessage, NativeResponse response) {
        task.loader.mNativeUnifiedADDataList.add(response);
        task.loader.callLoadFail(code, errorMessage);
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // A null or empty list is treated as a failure with Const.LOAD_ERROR and "no ad".
        if (list != null && list.size() > 0) {
            // Stored so that receiveBidResult can later report a win or a loss to these responses.
            task.loader.mNativeUnifiedADDataList.addAll(list);
            List<MediationCustomNativeAd> ads = new ArrayList<>();
            for (NativeResponse data : list) {
                MediationCustomNativeAd ad = new BmobNativeDrawAd(task.context, data, task.slot);
                if (task.loader.isClientBidding()) {
                    double ecpm;
                    try {
                        // "150" gives 150.0. A level that does not parse, or a null level, throws,
                        // and the exception is caught here, so the price falls back to 0.
                        ecpm = Double.parseDouble(data.getECPMLevel());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ecpm = 0;
                    }
                    // A negative level such as "-5" is clamped to 0.
                    if (ecpm < 0) {
                        ecpm = 0f;
                    }
                    AdDebugLog.logErrorMessage(BmobCustomDrawLoader.TAG, "ecpm:" + ecpm);
                    ad.setBiddingPrice(ecpm);
                }
                ads.add(ad);
            }
            // One call delivers every wrapped ad from this load together.
            task.loader.callLoadSuccess(ads);
        } else {
            task.loader.callLoadFail(Const.LOAD_ERROR, "no ad");
        }
    }

    @Override
    public void onNoAd(int code, String errorMessage, NativeResponse response) {
        // Handled exactly like onNativeFail.
        task.loader.mNativeUnifiedADDataList.add(response);
        task.loader.callLoadFail(code, errorMessage);
    }

    @Override
    public void onVideoDownloadSuccess() {
        AdDebugLog.logDebug(BmobCustomDrawLoader.TAG, "onVideoDownloadSuccess");
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onLpClosed() {
    }

    FeedAdLoadListener(LoadAdTask task) {
        this.task = task;
    }
}
