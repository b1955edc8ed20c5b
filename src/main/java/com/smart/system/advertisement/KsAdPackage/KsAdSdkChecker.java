/*
 * Checks once whether the class com.kwad.sdk.api.KsAdSDK can be loaded and caches the answer in a
 * lazily created singleton, so later availability checks only read a field.
 */
package com.smart.system.advertisement.KsAdPackage;

import com.smart.system.advertisement.common.util.CommonUtils2;

public class KsAdSdkChecker {
    final boolean hasKsAdSdk;
    private static volatile KsAdSdkChecker instance;
    private KsAdSdkChecker(){
        hasKsAdSdk = CommonUtils2.isClassExists("com.kwad.sdk.api.KsAdSDK");//判断快手sdk是否集成
    }

    public static KsAdSdkChecker getInstance() {
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (instance == null) {
            synchronized (KsAdSdkChecker.class) {
                if (instance == null) {
                    instance = new KsAdSdkChecker();
                }
            }
        }
        return instance;
    }

    public boolean isKsAdSdkAvailable() {
        return hasKsAdSdk;
    }
}
