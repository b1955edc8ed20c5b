/*
 * Initializes the Kuaishou SDK for the mediation layer and answers its queries about the network
 * SDK. initializeADN returns at once when the SDK is absent or isInit already reports true.
 * Otherwise it starts a new thread that calls KsAdSDK.init with the configured app id and a
 * controller wrapped from JJAdManager, then calls callInitSuccess. The version query returns the
 * SDK's version, or the string "null" when the SDK is absent. The bidding token and SDK info are
 * fixed strings.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.ks;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.KsAdPackage.KsAdSdkChecker;
import com.smart.system.advertisement.KsAdPackage.KsCustomControllerAdapter;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.Map;

/**
 * 快手广告初始化类
 */
public class KsCustomInitLoader extends MediationCustomInitLoader {
    static final String TAG = "KsCustomInitLoader";

    @Override
    public String getNetworkSdkVersion() {
        if (KsAdSdkChecker.getInstance().isKsAdSdkAvailable()) {
            return KsAdSDK.getSDKVersion();
        }

        // The literal string "null" is returned here, not a null reference, so callers always
        // receive a non-null value.
        return "null";
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig customInitConfig, Map<String, Object> localExtra) {
        AdDebugLog.logDebug(TAG, "initializeADN customInitConfig:" + customInitConfig + ", localExtra:" + localExtra);
        if (!KsAdSdkChecker.getInstance().isKsAdSdkAvailable()) {
            AdDebugLog.logDebug(TAG, "未集成KsAdSdk");
            return;
        }

        // When isInit reports true, no new thread is started and callInitSuccess is not called
        // again by this method.
        if (!isInit()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    KsAdSDK.init(context, new SdkConfig.Builder()
                            .appId(customInitConfig.getAppId())
                            .customController(new KsCustomControllerAdapter(JJAdManager.getInstance().getCustomSdkController()))
                            .build());

                    AdDebugLog.logDebug(TAG, "initializeADN success");
                    // callInitSuccess runs on the new thread right after init returns.
                    callInitSuccess(); //adn初始化成功，必须回调
                }
            }).start();
        }
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> localExtra) {
        AdDebugLog.logDebug(TAG, "getBiddingToken extra = " + localExtra);
        // The same fixed token is returned for every call, whatever the context and extras.
        return "bidding token";
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> localExtra) {
        AdDebugLog.logDebug(TAG, "getSdkInfo extra = " + localExtra);
        return "sdk info";
    }
}
