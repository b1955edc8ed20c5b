/*
 * Runnable that performs one draw-ad request for a GdtCustomerDraw, using the slot, service config
 * and context captured at construction. For native ads it reads optional video settings from the
 * custom adapter JSON, builds a VideoOption, creates a NativeUnifiedAD with an
 * UnifiedAdLoadListener and asks for one ad. For express-rendered ads it creates a NativeExpressAD
 * sized by getAdSize with an ExpressAdLoadListener and asks for one ad. Server bidding passes the
 * loader's getAdm value to the SDK constructor; other modes do not. The listeners reach the
 * loader, slot and context through this task's fields.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.smart.system.advertisement.debug.AdDebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class LoadAdTask implements Runnable {
    final GdtCustomerDraw draw;
    final MediationCustomServiceConfig config;
    final AdSlot slot;
    final Context context;

    LoadAdTask(GdtCustomerDraw gdtCustomerDraw, MediationCustomServiceConfig serviceConfig, AdSlot adSlot, Context context) {
        this.draw = gdtCustomerDraw;
        this.config = serviceConfig;
        this.slot = adSlot;
        this.context = context;
    }

    @Override
    public void run() {


        // Native is checked first, so a loader that reports both native and express takes the
        // native path. If it reports neither, only a log line is written and no load callback is
        // ever sent.
        if (draw.isNativeAd()) {
            String customerJson = config.getCustomAdapterJson();

            // Defaults used when the JSON is empty, lacks a key or fails to parse: no duration
            // limits, autoplay policy 0, detail page enabled and not muted, no control bar.
            int maxVideoDuration = 0;
            int minVideoDuration = 0;
            int autoPlayPolicy = 0;
            boolean detailPageMuted = false;
            boolean enableDetailPage = true;
            boolean enableUserControl = false;

            if (!TextUtils.isEmpty(customerJson)) {
                try {
                    JSONObject customerParams = new JSONObject(customerJson);
//                     maxVD:最大时长
//                     minVD:最小时长
//                     autoPP:自动播放
//                     detailPM:详情页静音
//                     enableDP:是否支持视频详情页
//                     enableUC:是否支持视频播放器控制条
                    maxVideoDuration = customerParams.optInt("maxVD", 0);
                    minVideoDuration = customerParams.optInt("minVD", 0);
                    customerParams.optInt("downACP", -1);
                    autoPlayPolicy = customerParams.optInt("autoPP", 0);
                    customerParams.optInt("autoPM", 1);
                    // A flag turns on only for the exact value 1; for example, detailPM 2 leaves
                    // the detail page unmuted.
                    detailPageMuted = customerParams.optInt("detailPM", 0) == 1;
                    enableDetailPage = customerParams.optInt("enableDP", 1) == 1;
                    enableUserControl = customerParams.optInt("enableUC", 0) == 1;
                } catch (JSONException e) {

                    // Malformed JSON keeps the defaults above and the load goes on, so a load
                    // callback still follows.
                    AdDebugLog.logDebug("GdtCustomerDraw", "customerJson parse error: " + e.getMessage());
                }
            }

            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(autoPlayPolicy);
            // Autoplay muting is fixed to false whatever the JSON holds.
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(detailPageMuted);
            builder.setEnableDetailPage(enableDetailPage);

            builder.setEnableUserControl(enableUserControl);
            draw.videoOption = builder.build();


            NativeADUnifiedListener listener = new UnifiedAdLoadListener(this);
            draw.nativeUnifiedAD = new NativeUnifiedAD(context, config.getADNNetworkSlotId(), listener);
            // Server bidding adds the loader's getAdm value to the constructor; other modes use
            // the three-argument form.
            if (draw.isServerBidding()) {
                draw.nativeUnifiedAD = new NativeUnifiedAD(context, config.getADNNetworkSlotId(), listener, draw.getAdm());
            } else {
                draw.nativeUnifiedAD = new NativeUnifiedAD(context, config.getADNNetworkSlotId(), listener);
            }

            // Zero or negative durations skip the setter; for example, maxVD 0 sets no maximum.
            if (minVideoDuration > 0) {
                draw.nativeUnifiedAD.setMinVideoDuration(minVideoDuration);
            }
            if (maxVideoDuration > 0) {
                draw.nativeUnifiedAD.setMaxVideoDuration(maxVideoDuration);
            }
            // Requests a single ad; the result arrives in UnifiedAdLoadListener.
            draw.nativeUnifiedAD.loadData(1);
        } else if (draw.isExpressRender()) {
            AdDebugLog.logDebug("GdtCustomerDraw", "模板");
            ExpressAdLoadListener expressListener = new ExpressAdLoadListener(this);
            NativeExpressAD expressAD;
            if (draw.isServerBidding()) {
                expressAD = new NativeExpressAD(context, draw.getAdSize(slot), config.getADNNetworkSlotId(), expressListener, draw.getAdm());
            } else {
                expressAD = new NativeExpressAD(context, draw.getAdSize(slot), config.getADNNetworkSlotId(), expressListener);
            }

            // Requests a single ad; the result arrives in ExpressAdLoadListener.
            expressAD.loadAD(1);

        } else {
            AdDebugLog.logDebug("GdtCustomerDraw", "其他类型");
        }
    }


}
