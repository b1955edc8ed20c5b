/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.nativead.api;

public class ATNativeAdView extends ATNativeView {
    public ATNativeAdView(android.content.Context c) { super(c); }
    public ATNativeAdView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
