package com.smart.system.videoplayer.videoplayer.player;

import java.util.HashMap;
import java.util.Map;

/**
 * What the player plays: the URL (and the URL it came from), the news it belongs to (tag), the
 * caller's extras that come back with each state change, request headers, and the play
 * statistics of this source.
 */
public class DataSource {

    private String url;
    private String originalUrl;
    private Object tag;
    private Map<String, Object> extras;
    private Map<String, String> headers;
    private final PlayerBehaviorAnalysis playerBehaviorAnalysis = new PlayerBehaviorAnalysis();

    public static DataSource obtain() {
        return new DataSource();
    }

    public DataSource setUrl(String url, String originalUrl) {
        this.url = url;
        this.originalUrl = originalUrl;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public DataSource setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    @SuppressWarnings("unchecked")
    public DataSource setExtras(Map<String, ?> extras) {
        this.extras = extras == null ? null : (Map<String, Object>) extras;
        return this;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public DataSource setHeaders(Map<String, ?> headers) {
        this.headers = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, ?> e : headers.entrySet()) {
                this.headers.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public PlayerBehaviorAnalysis getPlayerBehaviorAnalysis() {
        return playerBehaviorAnalysis;
    }
}
