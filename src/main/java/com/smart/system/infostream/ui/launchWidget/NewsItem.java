package com.smart.system.infostream.ui.launchWidget;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

/** A news kept for the home-screen widgets (saved as JSON in WidgetCache); shown ones are marked deleted so they are not shown again. */
public class NewsItem {

    @Expose
    @SerializedName("news")
    private InfoStreamNewsBean data;

    @Expose
    @SerializedName("deleted")
    private boolean deleted;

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

    public NewsItem copy() {
        NewsItem copy = new NewsItem(data);
        copy.deleted = deleted;
        return copy;
    }
}
