/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with the load-error callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.windmill.sdk.natives;

/** An ad image's address. */
public class WMImage {
    private final String url;

    WMImage(String url) {
        this.url = url;
    }

    public String getImageUrl() { return url; }
}
