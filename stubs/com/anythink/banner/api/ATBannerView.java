/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.banner.api;

public class ATBannerView extends android.widget.FrameLayout {
    public ATBannerView(android.content.Context c) { super(c); }
    public ATBannerView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public void destroy() {  }
    public void setPlacementId(Object a0) {  }
    public void setLocalExtra(java.util.Map a0) {  }
    public void setBannerAdListener(com.anythink.banner.api.ATBannerExListener a0) {  }
    public void loadAd() {  }
}
