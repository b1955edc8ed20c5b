package com.smart.system.infostream.macroreplace;

import androidx.annotation.Nullable;

import java.util.Map;

/** One monitor request to send: its URL, its headers, and whether it is a Huoshan (Volcengine) log request. */
public class HttpRequestParams {
    private final String url;
    @Nullable
    private final Map<String, String> headers;
    private final boolean huoShanMonitorUrl;

    public HttpRequestParams(String url, @Nullable Map<String, String> headers, boolean huoShanMonitorUrl) {
        this.url = url;
        this.headers = headers;
        this.huoShanMonitorUrl = huoShanMonitorUrl;
    }

    public String getUrl() {
        return url;
    }

    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }

    /** A Huoshan log request: its answer's body says whether it was taken. */
    public boolean isHuoShanMonitorUrl() {
        return huoShanMonitorUrl;
    }

    @Override
    public String toString() {
        return "HttpRequestParams{url=" + url + ", headers=" + headers + ", huoShan=" + huoShanMonitorUrl + '}';
    }
}
