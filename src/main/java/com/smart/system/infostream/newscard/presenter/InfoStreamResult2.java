/*
 * Carries one load's outcome, its cards and the optional list version. The list is copied on each
 * set, so it is never null.
 */
package com.smart.system.infostream.newscard.presenter;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.InfoStreamListVer;
import com.smart.system.infostream.entity.NewsCardItem2;

import java.util.ArrayList;
import java.util.List;

import infostream.NewsResult;

/**
 * What one load of a tab's news gives the presenter: the outcome (NewsResult), the cards, and the data
 * versions the server sent with them.
 */
public class InfoStreamResult2 {
    private NewsResult result;
    private List<NewsCardItem2> data;
    @Nullable
    private InfoStreamListVer listVer;

    public InfoStreamResult2(NewsResult result, @Nullable List<? extends NewsCardItem2> data) {
        this.result = result;
        // The constructor goes through setNewsList, so a null data argument also ends up as an
        // empty list.
        setNewsList(data);
    }

    public NewsResult getResult() {
        return result;
    }

    public void setResult(NewsResult result) {
        this.result = result;
    }

    /** Never null. */
    public List<NewsCardItem2> getData() {
        return data;
    }

    public void setNewsList(@Nullable List<? extends NewsCardItem2> newsList) {
        // A new list is made each time, so later changes to the caller's list don't show here, and
        // the result can be changed without touching the source.
        this.data = newsList == null ? new ArrayList<>() : new ArrayList<>(newsList);
    }

    @Nullable
    public InfoStreamListVer getListVer() {
        return listVer;
    }

    public void setListVer(@Nullable InfoStreamListVer listVer) {
        this.listVer = listVer;
    }

    @Override
    public String toString() {
        // Only the size is printed, which keeps log lines short even for long pages.
        return "InfoStreamResult2{result=" + result + ", size=" + data.size() + '}';
    }
}
