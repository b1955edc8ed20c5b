package com.smart.system.infostream.entity;

/**
 * An entry card (Douyin, Kuaishou, TT content) that the list puts between the news items, as the
 * channel's entry widget config says.
 */
public class EntryBean extends NewsCardItem2 {
    /** Item view type of an entry card. */
    public static final int VIEW_TYPE = 1001;

    private String platform;
    private String provider;
    private long bindId;
    private long recycleTime;
    private int numberBehind;
    private int newsCount;

    public EntryBean(String platform) {
        this.platform = platform;
        this.provider = platform;
    }

    @Override
    public int getItemViewType() {
        return VIEW_TYPE;
    }

    @Override
    public String getCpSrc() {
        return platform;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProvider() {
        return provider;
    }

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    public long getRecycleTime() {
        return recycleTime;
    }

    public void setRecycleTime(long recycleTime) {
        this.recycleTime = recycleTime;
    }

    public int getNumberBehind() {
        return numberBehind;
    }

    public void setNumberBehind(int numberBehind) {
        this.numberBehind = numberBehind;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }
}
