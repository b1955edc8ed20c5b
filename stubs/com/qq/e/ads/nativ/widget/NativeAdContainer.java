/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.nativ.widget;

public class NativeAdContainer extends android.widget.FrameLayout {
    public NativeAdContainer(android.content.Context c) { super(c); }
    public NativeAdContainer(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
