/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with the load-error callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.windmill.sdk.splash;

/** The placement asked for. */
public class WMSplashAdRequest {
    final String placementId;

    public WMSplashAdRequest(Object placementId, String userId, java.util.Map options) {
        this.placementId = placementId == null ? "" : placementId.toString();
    }

    public void setDisableAutoHideAd(boolean a0) {  }
}
