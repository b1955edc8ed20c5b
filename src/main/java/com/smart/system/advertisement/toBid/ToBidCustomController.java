/*
 * Adapts an optional CustomSdkController to WindMill's WMCustomController. Each device-identifier
 * and permission query is forwarded to the controller when one is present, otherwise it falls back
 * to the superclass default. The constructor also wraps the same controller in a
 * PrivacyConfigAdapter implementing IMediationPrivacyConfig, which forwards the app list, IMEI
 * list, OAID and ad-personalization flags and returns null or false without a controller.
 */
package com.smart.system.advertisement.toBid;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.smart.system.advertisement.CustomSdkController;
import com.windmill.sdk.WMCustomController;

import java.util.List;

public class ToBidCustomController extends WMCustomController {

    /**
     * When null, every override defers to the WMCustomController default.
     */
    @Nullable
    private final CustomSdkController sdkController;

    /**
     * Stays null when no controller was given.
     */
    @Nullable
    private PrivacyConfigAdapter privacyConfig;

    public ToBidCustomController(@Nullable CustomSdkController sdkController) {
        this.sdkController = sdkController;

        if (null != sdkController) {
            privacyConfig = new PrivacyConfigAdapter(sdkController);
        }
    }

    @Nullable
    @Override
    public String getAndroidId() {
        // Each getter below follows the same rule: the controller's answer when it is present, the
        // superclass answer otherwise.
        if (null != sdkController) {
            return sdkController.getAndroidId();
        }

        return super.getAndroidId();
    }

    @Nullable
    @Override
    public String getDevImei() {
        if (null != sdkController) {
            return sdkController.getDevImei();
        }

        return super.getDevImei();
    }

    @Nullable
    @Override
    public String getDevOaid() {
        if (null != sdkController) {
            return sdkController.getDevOaid();
        }

        return super.getDevOaid();
    }

    @Nullable
    @Override
    public String getMacAddress() {
        if (null != sdkController) {
            return sdkController.getMacAddress();
        }

        return super.getMacAddress();
    }

    /**
     * Permission flags are forwarded the same way, so the host's CustomSdkController decides each
     * permission the SDK may use.
     */
    @Override
    public boolean isCanUseAndroidId() {
        if (null != sdkController) {
            return sdkController.isCanUseAndroidId();
        }

        return super.isCanUseAndroidId();
    }

    @Override
    public boolean isCanUseLocation() {
        if (null != sdkController) {
            return sdkController.isCanUseLocation();
        }

        return super.isCanUseLocation();
    }

    @Override
    public boolean isCanUsePermissionRecordAudio() {
        if (null != sdkController) {
            return sdkController.isCanUsePermissionRecordAudio();
        }

        return super.isCanUsePermissionRecordAudio();
    }

    @Override
    public boolean isCanUsePhoneState() {
        if (null != sdkController) {
            return sdkController.isCanUsePhoneState();
        }

        return super.isCanUsePhoneState();
    }

    @Override
    public boolean isCanUseWifiState() {
        if (null != sdkController) {
            return sdkController.isCanUseWifiState();
        }

        return super.isCanUseWifiState();
    }

    @Override
    public boolean isCanUseWriteExternal() {
        if (null != sdkController) {
            return sdkController.isCanUseWriteExternal();
        }

        return super.isCanUseWriteExternal();
    }

    /**
     * Static so that it holds no reference to the outer controller, only its own reference to the
     * CustomSdkController.
     */
    private static class PrivacyConfigAdapter implements IMediationPrivacyConfig {

        private final CustomSdkController sdkController;

        public PrivacyConfigAdapter(CustomSdkController sdkController) {
            this.sdkController = sdkController;
        }

        @Override
        public @Nullable
        List<String> getCustomAppList() {
            // The constructor is only reached with a non-null controller, and null is the fallback
            // here.
            if (null != this.sdkController) {
                return sdkController.getCustomAppList();
            }

            return null;
        }

        @Override
        public @Nullable
        List<String> getCustomDevImeis() {
            if (null != this.sdkController) {
                return sdkController.getCustomDevImeis();
            }

            return null;
        }

        @Override
        public boolean isCanUseOaid() {
            // Without a controller, OAID use is denied, personalized ads are not limited and
            // programmatic recommendation is off.
            if (null != this.sdkController) {
                return sdkController.isCanUseOaid();
            }

            return false;
        }

        @Override
        public boolean isLimitPersonalAds() {
            if (null != this.sdkController) {
                return sdkController.isLimitPersonalAds();
            }

            return false;
        }

        @Override
        public boolean isProgrammaticRecommend() {
            if (null != this.sdkController) {
                return sdkController.isProgrammaticRecommend();
            }

            return false;
        }
    }
}
