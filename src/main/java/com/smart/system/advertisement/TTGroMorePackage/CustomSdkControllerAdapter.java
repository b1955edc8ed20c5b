/*
 * Adapts an app-supplied CustomSdkController to the TTCustomController hooks that the ad SDK
 * queries for device identifiers, permission switches, location and privacy settings. Each
 * override forwards to the wrapped controller when one was given and otherwise falls back to the
 * base class default. Mediation privacy settings go through a nested adapter that the constructor
 * builds only for a non-null controller, so getMediationPrivacyConfig also returns the base
 * default when no controller was given.
 */
package com.smart.system.advertisement.TTGroMorePackage;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.smart.system.advertisement.CustomSdkController;

import java.util.List;
import java.util.Map;

/**
 * Handed to the SDK as its custom controller; every answer comes either from the wrapped
 * controller or from TTCustomController's own defaults, never from values computed here.
 */
public class CustomSdkControllerAdapter extends TTCustomController {
    @Nullable
    private final CustomSdkController sdkController;
    /**
     * Null exactly when sdkController is null, because it is assigned once, in the constructor,
     * under the same null check.
     */
    @Nullable
    private CustomSdkControllerAdapter.PrivacyConfigAdapter privacyConfig;
    /**
     * Passing null is allowed and leaves both fields null, which sends every override below to its
     * super implementation.
     */
    public CustomSdkControllerAdapter(@Nullable CustomSdkController sdkController) {
        this.sdkController = sdkController;
        if(sdkController != null){
            privacyConfig = new CustomSdkControllerAdapter.PrivacyConfigAdapter(sdkController);
        }
    }

    @Override
    public boolean alist() {
        if(sdkController != null)
            return sdkController.alist();
        return super.alist();
    }

    @Nullable
    @Override
    public String getAndroidId() {
        if(sdkController != null)
            return sdkController.getAndroidId();
        return super.getAndroidId();
    }

    @Nullable
    @Override
    public String getDevImei() {
        if(sdkController != null)
            return sdkController.getDevImei();
        return super.getDevImei();
    }

    @Nullable
    @Override
    public String getDevOaid() {
        if(sdkController != null)
            return sdkController.getDevOaid();
        return super.getDevOaid();
    }

    @Nullable
    @Override
    public String getMacAddress() {
        if(sdkController != null)
            return sdkController.getMacAddress();
        return super.getMacAddress();
    }

    @Nullable
    @Override
    public IMediationPrivacyConfig getMediationPrivacyConfig() {
        // Tests privacyConfig rather than sdkController; the two are null together, so the outcome
        // is the same.
        if(privacyConfig != null)
            return privacyConfig;
        return super.getMediationPrivacyConfig();
    }

    @Nullable
    @Override
    public LocationProvider getTTLocation() {
        if(sdkController != null)
            return sdkController.getTTLocation();
        return super.getTTLocation();
    }

    @Override
    public boolean isCanUseAndroidId() {
        if(sdkController != null)
            return sdkController.isCanUseAndroidId();
        return super.isCanUseAndroidId();
    }

    @Override
    public boolean isCanUseLocation() {
        if(sdkController != null)
            return sdkController.isCanUseLocation();
        return super.isCanUseLocation();
    }

    @Override
    public boolean isCanUsePermissionRecordAudio() {
        if(sdkController != null)
            return sdkController.isCanUsePermissionRecordAudio();
        return super.isCanUsePermissionRecordAudio();
    }

    @Override
    public boolean isCanUsePhoneState() {
        if(sdkController != null)
            return sdkController.isCanUsePhoneState();
        return super.isCanUsePhoneState();
    }

    @Override
    public boolean isCanUseWifiState() {
        if(sdkController != null)
            return sdkController.isCanUseWifiState();
        return super.isCanUseWifiState();
    }

    @Override
    public boolean isCanUseWriteExternal() {
        if(sdkController != null)
            return sdkController.isCanUseWriteExternal();
        return super.isCanUseWriteExternal();
    }

    /**
     * With no controller the base class map is returned; otherwise the controller's map is
     * returned as it comes back.
     */
    @Override
    public Map<String, Object> userPrivacyConfig() {
        if(sdkController != null)
            return sdkController.userPrivacyConfig();
        return super.userPrivacyConfig();
    }

    /**
     * Static, so it holds no reference to the outer adapter; its only creation passes a non-null
     * controller, so the null and false fallbacks below apply only if it were built with null.
     */
    private static class PrivacyConfigAdapter implements IMediationPrivacyConfig{
        private final CustomSdkController sdkController;
        public PrivacyConfigAdapter(CustomSdkController sdkController){
            this.sdkController = sdkController;
        }
        @Nullable
        @Override
        public List<String> getCustomAppList() {
            if(sdkController != null)
                return sdkController.getCustomAppList();
            return null;
        }

        @Nullable
        @Override
        public List<String> getCustomDevImeis() {
            if(sdkController != null)
                return sdkController.getCustomDevImeis();
            return null;
        }

        @Override
        public boolean isCanUseOaid() {
            if(sdkController != null)
                return sdkController.isCanUseOaid();
            return false;
        }

        @Override
        public boolean isLimitPersonalAds() {
            if(sdkController != null)
                return sdkController.isLimitPersonalAds();
            return false;
        }

        @Override
        public boolean isProgrammaticRecommend() {
            if(sdkController != null)
                return sdkController.isProgrammaticRecommend();
            return false;
        }
    }
}
