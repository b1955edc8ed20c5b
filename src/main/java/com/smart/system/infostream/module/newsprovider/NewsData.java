/*
 * Holds one channel's name together with its list of news items. The provider caches this object
 * in memory and in preferences as JSON, and returns a new instance wrapping the chosen items. The
 * Gson annotations map its two fields to the keys channelName and items.
 */
package com.smart.system.infostream.module.newsprovider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsData {

    @Expose
    @SerializedName("channelName")
    private String channelName;

    @Expose
    @SerializedName("items")
    private List<NewsDataItem> items;

    public NewsData(String channelName, List<NewsDataItem> items) {
        this.channelName = channelName;
        this.items = items;
    }

    public String getChannelName() {
        return channelName;
    }

    public List<NewsDataItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "{channelName='" + channelName + '\'' +
                ", items=" + items +
                '}';
    }
}
