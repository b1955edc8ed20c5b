/*
 * Runnable that BmobCustomDrawLoader.load submits to a thread pool for one load. It records the
 * context on the loader and builds a Baidu request sized from the slot. It then asks for a
 * portrait video ad on the network slot id from the config. The result arrives at a
 * FeedAdLoadListener that holds this task, to reach the loader, context and slot.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.bmob;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

class LoadAdTask implements Runnable {
    final BmobCustomDrawLoader loader;
    final Context context;
    final AdSlot slot;
    final MediationCustomServiceConfig config;
    @Override
    public void run() {
        loader.mContext = context;
        // The width and height come from the image size accepted by the mediation slot.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(slot.getImgAcceptedWidth())
                .setHeight(slot.getImgAcceptedHeight())
                .build();

        // A new Baidu manager is made for every run, keyed by the network slot id from the config.
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, config.getADNNetworkSlotId());
        baiduNativeManager.loadPortraitVideoAd(requestParameters, new FeedAdLoadListener(this));
    }

    LoadAdTask(BmobCustomDrawLoader loader, Context context, AdSlot slot, MediationCustomServiceConfig config) {
        this.loader = loader;
        this.context = context;
        this.slot = slot;
        this.config = config;
    }
}
