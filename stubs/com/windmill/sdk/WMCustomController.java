/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk;

public class WMCustomController {
    public String getAndroidId() { return null; }
    public String getDevImei() { return null; }
    public String getDevOaid() { return null; }
    public String getMacAddress() { return null; }
    public boolean isCanUseAndroidId() { return false; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUsePermissionRecordAudio() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseWifiState() { return false; }
    public boolean isCanUseWriteExternal() { return false; }
}
