/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsFeedAd {
    public int getECPM() { return 0; }
    public void setBidEcpm(Object a0, long a1) {  }
    public void reportAdExposureFailed(int a0, com.kwad.sdk.api.model.AdExposureFailedReason a1) {  }
}
