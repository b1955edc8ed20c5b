/*
 * Record for one placed widget, identified by appWidgetId plus provider name, holding its last
 * update time and the news items it shows. AbstractNewsWidgetService stores a JSON list of these
 * records and drops entries older than 30 days by lastUpdateTime. Four fields carry Gson
 * annotations, while remoteViews and the DataSupplier have none and are held through their
 * setters.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.CollectionUtils;

import java.util.List;

public class NewsWidgetInfo {
    @SerializedName("appWidgetId")
    @Expose
    private int appWidgetId;

    @SerializedName("appWidgetProvider")
    @Expose
    private String appWidgetProvider;

    @Expose
    @SerializedName("lastUpdateTime")
    private long lastUpdateTime;

    @Expose
    @SerializedName("data")
    private List<NewsItem> newsList;
    private RemoteViews remoteViews;

    private DataSupplier changeHotWordRunnable;

    public NewsWidgetInfo() {
    }

    /**
     * Only replaces an existing slot, and the list never grows. A negative or too-large index, a
     * null item or a null list leaves it unchanged.
     */
    public void replaceNewsAt(int index, NewsItem newsItem){
        if(index >= 0 && newsItem != null){
            if(newsList != null && index < newsList.size()){
                newsList.set(index, newsItem);
            }
        }
    }

    public NewsWidgetInfo(int appWidgetId, String appWidgetProvider) {
        this.appWidgetId = appWidgetId;
        this.appWidgetProvider = appWidgetProvider;
    }

    private static String getNewsId(NewsItem item){
        // Requires item.getData() to be non-null.
        return item.getData().getId();
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public String getAppWidgetProvider() {
        return appWidgetProvider;
    }

    public DataSupplier getChangeHotWordRunnable() {
        return changeHotWordRunnable;
    }

    public List<NewsItem> getNewsList() {
        return newsList;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Nullable
    public List<String> getNewsIds(){
        // Maps each item to its data id through getNewsId, keeping list order.
        return CollectionUtils.map(newsList, NewsWidgetInfo::getNewsId);
    }

    public void setChangeHotWordRunnable(DataSupplier changeHotWordRunnable) {
        this.changeHotWordRunnable = changeHotWordRunnable;
    }

    public void setNewsList(List<NewsItem> newsList) {
        this.newsList = newsList;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }

    @Override
    public String toString() {
        return "NewsWidgetInfo{" +
                "appWidgetId=" + appWidgetId +
                ", appWidgetProvider='" + appWidgetProvider + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", data=" + newsList +
                ", remoteViews=" + remoteViews +
                ", changeHotWordRunnable=" + changeHotWordRunnable +
                '}';
    }
}
