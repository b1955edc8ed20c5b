/*
 * Custom draw-ad loader plugged into the mediation SDK that fetches ads from the GDT SDK. load
 * hands a LoadAdTask to ThreadUtils2.execute. That task builds either a native unified request or
 * an express request and, through its listeners, fills in videoOption, nativeUnifiedAD and one of
 * the two result lists. receiveBidResult then reads those lists to send a win or loss notice to
 * every loaded ad, so it has an effect only after a load has delivered ads.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.smart.system.advertisement.common.util.ThreadUtils2;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.List;
import java.util.Map;

public class GdtCustomerDraw extends MediationCustomDrawLoader {
    private static final String TAG = "GdtCustomerDraw";

    /**
     * Built by LoadAdTask before the native request and handed to each GdtDrawAd by
     * UnifiedAdLoadListener.
     */
    VideoOption videoOption;
    volatile NativeUnifiedAD nativeUnifiedAD;
    /**
     * Set by UnifiedAdLoadListener on a native load, read by receiveBidResult and cleared in
     * onDestroy.
     */
    List<NativeUnifiedADData> mNativeUnifiedADDataList;

    /**
     * Set by ExpressAdLoadListener on an express load and read by receiveBidResult.
     */
    List<NativeExpressADView> mNativeExpressADViewList;


    /**
     * Width comes from the slot's accepted image width when it is positive, otherwise full width;
     * height is always automatic. For example, width 0 gives FULL_WIDTH and 720 gives 720.
     */
    final ADSize getAdSize(AdSlot adSlot)
    {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        if(adSlot.getImgAcceptedWidth() > 0)
        {
            adSize = new ADSize(adSlot.getImgAcceptedWidth(), ADSize.AUTO_HEIGHT);
        }

        return adSize;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nativeUnifiedAD = null;
        mNativeUnifiedADDataList = null;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {
        AdDebugLog.logDebug(TAG, "receiveBidResult.." + isWin + "winnerPrice" + winnerPrice + "loseReason" + loseReason);
        // On a win, every loaded ad in both lists gets the winner price cut to an int, so 12.9
        // becomes 12. On a loss, each ad reports its own eCPM with the mapped reason.
        if (isWin) {
            if(mNativeUnifiedADDataList != null) {
                for (NativeUnifiedADData adData : mNativeUnifiedADDataList) {
                    AdDebugLog.logDebug(TAG, "[NativeExpressADView].sendWinNotification");
                    adData.sendWinNotification((int) winnerPrice);
                }
            }

            if (mNativeExpressADViewList != null) {
                for (NativeExpressADView adData : mNativeExpressADViewList) {
                    AdDebugLog.logDebug(TAG, "[NativeExpressADView].sendWinNotification");
                    adData.sendWinNotification((int) winnerPrice);
                }
            }

        } else {
            if(mNativeUnifiedADDataList != null) {
                for (NativeUnifiedADData adData : mNativeUnifiedADDataList) {
                    int price = adData.getECPM();
                    int reason = getGdtBiddingLossReason(loseReason);
                    AdDebugLog.logDebug(TAG, "[NativeUnifiedADData].sendLossNotification");
                    adData.sendLossNotification(price, reason, "3");
                }
            }

            if (mNativeExpressADViewList != null) {
                for (NativeExpressADView adData : mNativeExpressADViewList) {
                    int price = adData.getECPM();
                    int reason = getGdtBiddingLossReason(loseReason);
                    AdDebugLog.logDebug(TAG, "[NativeExpressADView].sendLossNotification");
                    adData.sendLossNotification(price, reason, "3");
                }
            }
        }
    }

    // Maps the mediation loss reason to the GDT loss reason code.
    public static int getGdtBiddingLossReason(int loseReason) {
        // For example, 1 and 2 pass through unchanged, while 0 or 3 both become 10001.
        if (loseReason == 1) {
            return 1;
        } else if (loseReason == 2) {
            return 2;
        } else {
            return 10001;
        }
    }

    /**
     * Both checks read getBiddingType from the base loader, so a type other than 1 or 2 counts as
     * neither client nor server bidding.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Returns at once; the result arrives later through callLoadSuccess or callLoadFail from
        // the listeners.
        ThreadUtils2.execute(new LoadAdTask(this, serviceConfig, adSlot, context));
    }


}
