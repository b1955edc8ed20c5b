/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.core.api;

public class IATThirdPartyMaterial {
    public int getAdType() { return 0; }
    public String getTitle() { return null; }
    public String getDescriptionText() { return null; }
    public String getIconImageUrl() { return null; }
    public String getCallToActionText() { return null; }
    public String getAdvertiserName() { return null; }
    public String getAdFrom() { return null; }
    public String getAdLogo() { return null; }
    public String getAdChoiceIconUrl() { return null; }
    public String getAdLogoView() { return null; }
    public String getAdIconView() { return null; }
    public String getImageUrlList() { return null; }
    public String getMainImageUrl() { return null; }
    public android.view.View getAdMediaView(android.widget.FrameLayout a0) { return null; }
    public com.anythink.core.api.ATAdAppInfo getAdAppInfo() { return null; }
    public int getMainImageHeight() { return 0; }
    public int getMainImageWidth() { return 0; }
    public int getVideoWidth() { return 0; }
    public int getVideoHeight() { return 0; }
    public int getNativeAdInteractionType() { return 0; }
}
