/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String url;
    private final int width;
    private final int height;

    TTImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public boolean isValid() { return url != null && width > 0 && height > 0; }
    public String getImageUrl() { return url; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
