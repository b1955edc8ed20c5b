package com.smart.system.advertisement;

import android.location.Location;

import com.bytedance.sdk.openadsdk.LocationProvider;

import java.util.List;
import java.util.Map;

/**
 * The app's privacy switches and device values, passed on to every ad SDK's own controller. The app
 * overrides what it allows; by default nothing is allowed and no value is given.
 */
public class CustomSdkController {

    public boolean alist() { return false; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseWriteExternal() { return false; }
    public boolean isCanUseOaid() { return false; }
    public boolean isCanUseAndroidId() { return false; }
    public boolean isCanUsePermissionRecordAudio() { return false; }
    public boolean isCanUseWifiState() { return false; }
    public boolean canUseMacAddress() { return false; }
    public boolean canUseNetworkState() { return false; }
    public boolean isLimitPersonalAds() { return false; }
    public boolean isProgrammaticRecommend() { return false; }

    public String getAndroidId() { return null; }
    public String getDevImei() { return null; }
    public String getDevOaid() { return null; }
    public String getMacAddress() { return null; }
    public Location getLocation() { return null; }
    public LocationProvider getTTLocation() { return null; }
    public List<String> getCustomAppList() { return null; }
    public List<String> getCustomDevImeis() { return null; }
    public Map<String, Object> userPrivacyConfig() { return null; }
}
