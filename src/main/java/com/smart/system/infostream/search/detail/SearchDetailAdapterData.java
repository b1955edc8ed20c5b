/*
 * Holds the rows the search detail adapter shows, together with the related-news page count and
 * the hasMore and loading flags. The activity appends rows here, then finds the placeholder, end
 * item, body wrapper and ads by identity so it can remove or replace them. Both ads are decided
 * once, in the constructor.
 */
package com.smart.system.infostream.search.detail;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.entity.AdData;

import wrapper.ServerItemWrapper;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailAdapterData {
    /**
     * The activity hands this same list to the adapter and edits it in place when the body is
     * expanded.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Next related-news page to request; it rises only after a successful load.
     */
    private int page = 0;
    private boolean hasMore = false;
    private boolean loading = false;
    /**
     * Single instances so that remove and indexOf, which use equals, find exactly these rows.
     */
    private final ServerItemWrapper placeholder = new ServerItemWrapper<Object>(null, 9);
    private ServerItemWrapper<?> endItem = new ServerItemWrapper<>(null, 7);
    private ServerItemWrapper<List<ServerItemWrapper<?>>> body;
    @Nullable
    private AdData titleAd;
    @Nullable
    private AdData bottomAd;

    /**
     * Each ad is created only when its text is non-empty and ads are not disabled app-wide;
     * otherwise it stays null and is left out of the list.
     */
    public SearchDetailAdapterData(SearchDetailActivityIntentParams params) {
        // title ad
        String titleText = params.getTitle();
        if (!TextUtils.isEmpty(titleText) && !AppContext.isAdDisabled()) {
            setTitleAd(new AdData(titleText, "search_detail_text_title", 2));
        }
        // bottom ad
        titleText = params.getBottomText();
        if (!TextUtils.isEmpty(titleText) && !AppContext.isAdDisabled()) {
            setBottomAd(new AdData(titleText, "search_detail_bottom", 5));
        }
    }

    private void setTitleAd(@Nullable AdData titleAd) {
        this.titleAd = titleAd;
    }

    private void setBottomAd(@Nullable AdData bottomAd) {
        this.bottomAd = bottomAd;
    }

    /**
     * Ignores null, so a missing ad adds no row.
     */
    void addItem(Object item) {
        if (item != null) {
            this.items.add(item);
        }
    }

    /**
     * Unlike addItem, does not filter out nulls.
     */
    void addItems(List<?> items) {
        this.items.addAll(items);
    }

    void incrementPage() {
        this.page++;
    }

    public ServerItemWrapper<List<ServerItemWrapper<?>>> getBody() {
        return body;
    }

    List<Object> getItems() {
        return items;
    }

    public ServerItemWrapper<?> getEndItem() {
        return endItem;
    }

    ServerItemWrapper<?> getPlaceholder() {
        return placeholder;
    }

    int getPage() {
        return page;
    }

    @Nullable
    public AdData getTitleAd() {
        return titleAd;
    }

    @Nullable
    AdData getBottomAd() {
        return bottomAd;
    }

    boolean hasMore() {
        return hasMore;
    }

    boolean isLoading() {
        return loading;
    }

    /**
     * Removes only the first equal occurrence.
     */
    void removeItem(Object item) {
        this.items.remove(item);
    }

    public void setBody(ServerItemWrapper<List<ServerItemWrapper<?>>> body) {
        this.body = body;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
