package com.smart.system.infostream.ui.newscard;

import androidx.annotation.NonNull;

/**
 * The address a news item's video plays from (IBaseNews.getRealVideoUrl()).
 */
public class VideoUrlBean {
    private final String url;

    public VideoUrlBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getPlayUrl() {
        return url;
    }

    @NonNull
    @Override
    public String toString() {
        return "VideoUrlBean{url=" + url + "}";
    }
}
