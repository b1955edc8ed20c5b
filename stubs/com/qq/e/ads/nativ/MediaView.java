/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.nativ;

public class MediaView extends android.widget.FrameLayout {
    public MediaView(android.content.Context c) { super(c); }
    public MediaView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public void setId(Object a0) {  }
}
