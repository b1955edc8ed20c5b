/*
 * Wraps one news article with the bookkeeping the provider uses to choose articles: when the item
 * was last handed out and whether the user clicked it. expCount has no Gson annotations, unlike
 * the other three fields, and the shown provider never reads or writes it.
 */
package com.smart.system.infostream.module.newsprovider;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

public class NewsDataItem {
    @Expose
    @SerializedName("news")
    private InfoStreamNewsBean newsBean;
    /**
     * Millisecond timestamp that getData stamps on each item in a full batch it returns. Items are
     * offered in ascending order of this value, so fresh items (still 0) come before ones already
     * shown.
     */
    @Expose
    @SerializedName("lastUseTime")
    private long lastUseTime;
    /**
     * 曝光计数
     */
    private int expCount;
    /**
     * Set to true by handleClick. getData skips clicked items both when counting usable items and
     * when selecting them.
     */
    @Expose
    @SerializedName("hasClicked")
    private boolean hasClicked;

    /**
     * Used by reqNews for freshly fetched articles, so new items start with lastUseTime 0 and not
     * clicked.
     */
    public NewsDataItem(@NonNull InfoStreamNewsBean newsBean) {
        this.newsBean = newsBean;
    }

    @Override
    public String toString() {
        // Shows only the article title, or the text "null" when the bean is missing, to keep log
        // lines short.
        return "{" +
                "newsBean=" + (newsBean != null ? newsBean.getTitle() : "null") +
                ", lastUseTime=" + lastUseTime +
                ", hasClicked=" + hasClicked +
                '}';
    }

    public NewsDataItem() {
    }

    public int getExpCount() {
        return expCount;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public InfoStreamNewsBean getNewsBean() {
        return newsBean;
    }

    public boolean hasClicked() {
        return hasClicked;
    }

    public void setExpCount(int expCount) {
        this.expCount = expCount;
    }

    public void setHasClicked(boolean hasClicked) {
        this.hasClicked = hasClicked;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }
}
