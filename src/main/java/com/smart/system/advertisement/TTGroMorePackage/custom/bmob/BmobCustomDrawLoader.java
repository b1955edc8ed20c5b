/*
 * Draw-ad adapter for the mediation layer that fetches portrait video ads from the Baidu SDK. load
 * checks that the SDK is available, then runs a LoadAdTask on a thread pool. The task's
 * FeedAdLoadListener wraps the results and calls callLoadSuccess or callLoadFail on this loader.
 * Each NativeResponse that the listener receives, including those from failure callbacks, is
 * appended to mNativeUnifiedADDataList. receiveBidResult later walks that list to report a win or
 * a loss, but only when the bidding type is 1.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.bmob;

import android.content.Context;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.smart.system.advertisement.BMOBADPackage.BmobAdManager;
import com.smart.system.advertisement.TTGroMorePackage.custom.gdt.ThreadUtils;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度自渲染的adapter
 */
public class BmobCustomDrawLoader extends MediationCustomDrawLoader {
    final static String TAG = BmobCustomDrawLoader.class.getSimpleName();
    /**
     * Assigned by LoadAdTask.run on the pool thread.
     */
    Context mContext;
    /**
     * Nothing here removes entries, so a bid result is sent to the responses of every earlier load
     * on this loader as well.
     */
    List<NativeResponse> mNativeUnifiedADDataList = new ArrayList<>();

    @Override
    public void load(Context context, AdSlot slot, MediationCustomServiceConfig config) {
        // When the SDK is unavailable it reports callLoadFail, so the mediation layer gets a load
        // callback.
        if (! BmobAdManager.getInstance().isAvailable()) {
            AdDebugLog.logDebug(TAG, "未集成百度Sdk");
            callLoadFail(-1, "未集成百度Sdk");
            return ;
        }
        // The request runs off the calling thread, and its result comes back through
        // callLoadSuccess or callLoadFail.
        ThreadUtils.runOnThreadPool(new LoadAdTask(this, context, slot, config));
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extraMap) {
        AdDebugLog.logDebug(TAG, "receiveBidResult.." + isWin + "winnerPrice" + winnerPrice + "loseReason" + loseReason);
        // For any other bidding type the SDK ads receive no win or loss report.
        if (isClientBidding()) {
            if (isWin) {
                LinkedHashMap<String, Object> winBidInfo = new LinkedHashMap<>();
                // The winning price is cut to an int, so 12.9 is sent as 12.
                winBidInfo.put("ecpm", (int)winnerPrice);
                BiddingListener listener = new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> hashMap) {
                        AdDebugLog.logDebug(TAG, "onBiddingResult-win: "+isSuccess+" msg信息："+msg);

                    }
                };

                for (NativeResponse ad : mNativeUnifiedADDataList) {
                    ad.biddingSuccess(winBidInfo, listener);
                }
            } else {
                LinkedHashMap<String, Object> failBidInfo = new LinkedHashMap<>();
                // The mediation lose reason is passed on unchanged.
                failBidInfo.put("reason", loseReason);
                BiddingListener listener = new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> hashMap) {
                        AdDebugLog.logDebug(TAG, "onBiddingResult-loss: "+isSuccess+" msg信息："+msg);
                    }
                };

                for (NativeResponse ad : mNativeUnifiedADDataList) {
                    ad.biddingFail(failBidInfo, listener);
                }
            }
        }
    }

    public boolean isClientBidding() {
        // The same check also decides whether FeedAdLoadListener sets a bidding price on each ad.
        return getBiddingType() == 1;
    }
}
