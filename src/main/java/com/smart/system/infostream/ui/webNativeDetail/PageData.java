package com.smart.system.infostream.ui.webNativeDetail;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.AdData;

import java.util.ArrayList;
import java.util.List;

import webdetail.voice.WebNativeDetailParams;
import wrapper.ServerItemWrapper;

/**
 * The rows of the web-native page's list: the article (2), "read more" (3), the main-text link (15),
 * the title ad (1) and the ad under the text (4) when the page has them, then related news as they load,
 * with the loading/error row (5) until the first page comes. Also the related list's paging state.
 */
public class PageData {

    private final List<Object> data = new ArrayList<>();
    private final ServerItemWrapper<Void> relatedErrorPage = new ServerItemWrapper<>(null, 5);
    @Nullable
    private final AdData titleAd;
    private int relatedNewsPage;
    private boolean relatedNewsHasMore;
    private boolean relatedNewsRequesting;

    public PageData(WebNativeDetailParams params) {
        data.add(new ServerItemWrapper<>(null, 2));
        data.add(new ServerItemWrapper<>(null, 3));
        data.add(new ServerItemWrapper<>(null, 15));
        if (!TextUtils.isEmpty(params.getTitleAdId())) {
            titleAd = new AdData(null, params.getTitleAdId(), 0);
            titleAd.setReadRenderItemViewType(1);
            data.add(titleAd);
        } else {
            titleAd = null;
        }
        if (!TextUtils.isEmpty(params.getTextBottomAdId())) {
            AdData textBottomAd = new AdData(null, params.getTextBottomAdId(), 0);
            textBottomAd.setReadRenderItemViewType(4);
            data.add(textBottomAd);
        }
    }

    public List<Object> getData() {
        return data;
    }

    public void addItem(Object item) {
        data.add(item);
    }

    public void addAllItems(List<?> items) {
        data.addAll(items);
    }

    public void removeItem(Object item) {
        data.remove(item);
    }

    public ServerItemWrapper<Void> getRelatedErrorPage() {
        return relatedErrorPage;
    }

    @Nullable
    public AdData getTitleAd() {
        return titleAd;
    }

    public int getRelatedNewsPage() {
        return relatedNewsPage;
    }

    public void incrementRelatedNewsPage() {
        relatedNewsPage++;
    }

    public boolean isRelatedNewsHasMore() {
        return relatedNewsHasMore;
    }

    public void setRelatedNewsHasMore(boolean hasMore) {
        this.relatedNewsHasMore = hasMore;
    }

    public boolean isRelatedNewsRequesting() {
        return relatedNewsRequesting;
    }

    public void setRelatedNewsRequesting(boolean requesting) {
        this.relatedNewsRequesting = requesting;
    }
}
