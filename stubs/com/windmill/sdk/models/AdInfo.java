/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with the load-error callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.windmill.sdk.models;

/** The placement and price of a filled ad (the stand-in fills from ToBid itself, network id 0). */
public class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String geteCPM() { return "100"; }
    public String getPlacementId() { return placementId; }
    public int getAdType() { return 0; }
    public int getNetworkId() { return 0; }
}
