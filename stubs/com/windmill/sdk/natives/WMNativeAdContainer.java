/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.natives;

public class WMNativeAdContainer extends android.widget.FrameLayout {
    public WMNativeAdContainer(android.content.Context c) { super(c); }
    public WMNativeAdContainer(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
