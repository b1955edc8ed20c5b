/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADData {
    public void sendWinNotification(int a0) {  }
    public int getECPM() { return 0; }
    public void sendLossNotification(int a0, int a1, String a2) {  }
    public boolean isAppAd() { return false; }
    public void destroy() {  }
    public String getTitle() { return null; }
    public String getDesc() { return null; }
    public String getIconUrl() { return null; }
    public java.util.List<String> getImgList() { return null; }
    public String getImgUrl() { return null; }
    public int getAdPatternType() { return 0; }
    public com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo getAppMiitInfo() { return null; }
    public int getPictureHeight() { return 0; }
    public int getPictureWidth() { return 0; }
    public void bindAdToView(android.app.Activity a0, com.qq.e.ads.nativ.widget.NativeAdContainer a1, Object a2, java.util.List a3, java.util.List a4) {  }
    public void setNativeAdEventListener(com.qq.e.ads.nativ.NativeADEventListener a0) {  }
    public void setNegativeFeedbackListener(com.qq.e.comm.listeners.NegativeFeedbackListener a0) {  }
    public void bindMediaView(com.qq.e.ads.nativ.MediaView a0, com.qq.e.ads.cfg.VideoOption a1, com.qq.e.ads.nativ.NativeADMediaListener a2) {  }
    public String getVideoCurrentPosition() { return null; }
    public void resume() {  }
    public boolean isValid() { return false; }
}
