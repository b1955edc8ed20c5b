/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.nativ;

public class NativeExpressADView extends android.widget.FrameLayout {
    public NativeExpressADView(android.content.Context c) { super(c); }
    public NativeExpressADView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public int getECPM() { return 0; }
    public void sendWinNotification(int a0) {  }
    public void sendLossNotification(int a0, int a1, String a2) {  }
}
