/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.core.api;

/**
 * Every getter gives null or 0 in this stub, while the SDK's material returns the loaded ad's
 * title, images and other content.
 */
public class IATThirdPartyMaterial {
    public String getAdType() { return null; }
    public String getTitle() { return null; }
    public String getDescriptionText() { return null; }
    public String getIconImageUrl() { return null; }
    public String getCallToActionText() { return null; }
    public String getAdvertiserName() { return null; }
    public String getAdFrom() { return null; }
    public android.graphics.Bitmap getAdLogo() { return null; }
    public String getAdChoiceIconUrl() { return null; }
    public android.view.View getAdLogoView() { return null; }
    public String getAdIconView() { return null; }
    public java.util.List<String> getImageUrlList() { return null; }
    public String getMainImageUrl() { return null; }
    public android.view.View getAdMediaView(android.widget.FrameLayout a0) { return null; }
    public com.anythink.core.api.ATAdAppInfo getAdAppInfo() { return null; }
    public int getMainImageHeight() { return 0; }
    public int getMainImageWidth() { return 0; }
    public int getVideoWidth() { return 0; }
    public int getVideoHeight() { return 0; }
    public int getNativeAdInteractionType() { return 0; }
}
