package com.smart.system.infostream.ui.newscard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The address a news item's video plays from (IBaseNews.getRealVideoUrl()), and the address the
 * player pings when the video starts, where the source gives one (the pages add "&fake=1").
 */
public class VideoUrlBean {
    private final String url;
    @Nullable
    private final String fakeUrl;

    public VideoUrlBean(String url) {
        this(url, null);
    }

    public VideoUrlBean(String url, @Nullable String fakeUrl) {
        this.url = url;
        this.fakeUrl = fakeUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPlayUrl() {
        return url;
    }

    @Nullable
    public String getFakeUrl() {
        return fakeUrl;
    }

    @Nullable
    public String getReportUrl() {
        return fakeUrl;
    }

    @NonNull
    @Override
    public String toString() {
        return "VideoUrlBean{url=" + url + ", fakeUrl=" + fakeUrl + "}";
    }
}
