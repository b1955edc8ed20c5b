/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    public String getAppName() { return null; }
    public String getAuthorName() { return null; }
    public String getPrivacyAgreement() { return null; }
    public String getVersionName() { return null; }
    public String getDescriptionUrl() { return null; }
    public String getPermissionsUrl() { return null; }
}
