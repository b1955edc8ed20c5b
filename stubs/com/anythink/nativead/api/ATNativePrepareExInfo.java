/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.nativead.api;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    public ATNativePrepareExInfo() { }
    public void setChoiceViewLayoutParams(Object a0) {  }
    public void setClickViewList(java.util.List a0) {  }
    public void setCreativeClickViewList(java.util.List a0) {  }
    public void setAppInfoClickViewList(java.util.List a0) {  }
    public void setPermissionClickViewList(java.util.List a0) {  }
    public void setPrivacyClickViewList(java.util.List a0) {  }
}
