package com.smart.system.videoplayer;

/** A list card's video: its URL, title, whether it loops, its length (s) and whether related videos are offered. */
public class SmartDataSource {

    private final String url;
    private final String title;
    private final boolean looping;
    private final long duration;
    private boolean supportRelation;

    public SmartDataSource(String url, String title, boolean looping, long duration) {
        this.url = url;
        this.title = title;
        this.looping = looping;
        this.duration = duration;
    }

    public SmartDataSource setSupportRelation(boolean supportRelation) {
        this.supportRelation = supportRelation;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLooping() {
        return looping;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSupportRelation() {
        return supportRelation;
    }
}
