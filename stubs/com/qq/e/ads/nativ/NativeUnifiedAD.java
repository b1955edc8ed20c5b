/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedAD {
    public NativeUnifiedAD(android.content.Context a0, Object a1, com.qq.e.ads.nativ.NativeADUnifiedListener a2) { }
    public NativeUnifiedAD(android.content.Context a0, Object a1, com.qq.e.ads.nativ.NativeADUnifiedListener a2, Object a3) { }
    public void setMinVideoDuration(int a0) {  }
    public void setMaxVideoDuration(int a0) {  }
    public void loadData(int a0) {  }
}
