package com.smart.system.videoplayer.videocache;

/** A URL to play and what kind it is: "rawUrl" (as the server gave it) or "proxyUrl" (through the local cache). */
public class VideoUrl {

    private final String url;
    private final String urlType;

    public VideoUrl(String url, String urlType) {
        this.url = url;
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }

    @Override
    public String toString() {
        return urlType + ":" + url;
    }
}
