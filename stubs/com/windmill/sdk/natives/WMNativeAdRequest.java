/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with the load-error callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.windmill.sdk.natives;

/** The placement and the number of ads asked for. */
public class WMNativeAdRequest {
    final String placementId;
    final int count;

    public WMNativeAdRequest(Object placementId, String userId, int count, java.util.Map options) {
        this.placementId = placementId == null ? "" : placementId.toString();
        this.count = count;
    }
}
