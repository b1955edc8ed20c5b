package com.smart.system.infostream.ui.launchWidget;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

/** A news kept for the home-screen widgets (saved as JSON in WidgetCache): when it was last shown, and whether it was taken out. */
public class NewsItem {

    @Expose
    @SerializedName("news")
    private InfoStreamNewsBean data;

    @Expose
    @SerializedName("deleted")
    private boolean deleted;

    @Expose
    @SerializedName("showTime")
    private long showTime;

    public NewsItem(InfoStreamNewsBean data) {
        this.data = data;
    }

    public InfoStreamNewsBean getData() {
        return data;
    }

    public InfoStreamNewsBean getNewsBean() {
        return data;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** When the news was last handed to a widget (epoch ms); the least recently shown go first. */
    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public NewsItem copy() {
        NewsItem copy = new NewsItem(data);
        copy.deleted = deleted;
        copy.showTime = showTime;
        return copy;
    }
}
