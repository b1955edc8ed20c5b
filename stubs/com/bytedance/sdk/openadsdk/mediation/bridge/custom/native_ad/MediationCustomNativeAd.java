/*
 * Stand-in for the CSJ/Pangle GroMore mediation API, which no registry serves: the base of an app's own
 * custom-network native ad. It keeps the bidding price, the extra info and the render and event state the
 * adapter reports. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;

import java.util.Map;

public class MediationCustomNativeAd {
    private double biddingPrice;
    private Map<String, Object> mediaExtraInfo;
    private boolean shown;
    private boolean clicked;
    private boolean rendered;

    public void setBiddingPrice(double price) { biddingPrice = price; }
    public double getBiddingPrice() { return biddingPrice; }
    public void setMediaExtraInfo(Map<String, Object> info) { mediaExtraInfo = info; }
    public Map<String, Object> getMediaExtraInfo() { return mediaExtraInfo; }
    public void callAdShow() { shown = true; }
    public void callAdClick() { clicked = true; }
    public void callRenderSuccess(float width, float height) { rendered = true; }
    public void callRenderFail(View view, int code, String msg) { rendered = false; }
    public void onDestroy() { }
    public boolean isShown() { return shown; }
    public boolean isClicked() { return clicked; }
    public boolean isRendered() { return rendered; }
}
