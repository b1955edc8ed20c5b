/*
 * Initializes the Baidu SDK when the mediation layer asks for this custom network. If the SDK is
 * unavailable it returns without any init callback. Otherwise, if the loader is not yet
 * initialized, it starts a new thread that initializes the SDK with the app id from the config and
 * then calls callInitSuccess.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.bmob;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.smart.system.advertisement.BMOBADPackage.BmobAdManager;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.Map;

/**
 * 百度广告的初始化adapter
 */
public class BmobCustomInitLoader extends MediationCustomInitLoader {
    final static String TAG = "BmobCustomInitLoader";

    @Override
    public void initializeADN(Context context, final MediationCustomInitConfig customInitConfig, Map<String, Object> localExtra) {
        AdDebugLog.logDebug(TAG, "initializeADN customInitConfig:" + customInitConfig + ", localExtra:" + localExtra);
        // Returns without calling callInitSuccess or reporting a failure.
        if (! BmobAdManager.getInstance().isAvailable()) {
            AdDebugLog.logDebug(TAG, "未集成百度AdSdk");
            return ;
        }
        // If the loader is already initialized, nothing runs and no callback is made.
        if (!isInit()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The third argument is always an empty string.
                    BmobAdManager.getInstance().init(context, customInitConfig.getAppId(), "");
                    AdDebugLog.logDebug(TAG, "initializeADN success");
                    callInitSuccess();
                }
            }).start();
        }
    }
    @Override
    public String getNetworkSdkVersion() {
        // Returns the four-letter string "null", not a null reference.
        return "null";
    }
}
