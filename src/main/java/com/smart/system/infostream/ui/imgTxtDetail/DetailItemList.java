/*
 * Keeps the row data for one detail page. The constructor builds the optional title and
 * bottom-text entries from the ArticleInfo. The caller then fills the body through
 * addItem/addItems, bumps the page counter and sets the hasMore and requesting flags as it pages.
 * The header and footer holders carry no data and are created with the list, so every getter call
 * returns the same instance.
 */
package com.smart.system.infostream.ui.imgTxtDetail;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.entity.AdData;

import wrapper.ServerItemWrapper;

import java.util.ArrayList;
import java.util.List;

import detail.ArticleInfo;

/**
 * Row model for one detail page: an optional title and bottom text, the body items, fixed header
 * and footer placeholders, and the has-more and requesting flags.
 */
public class DetailItemList {
    /**
     * Stored as given by setListData and not derived from items; the two are never kept in sync
     * here.
     */
    private ServerItemWrapper<List<ServerItemWrapper<?>>> listData;
    private List<Object> items = new ArrayList<>();
    private int pageCount = 0;
    @Nullable
    private AdData titleItem;
    @Nullable
    private AdData bottomItem;
    private boolean hasMore = false;
    private boolean requesting = false;
    /**
     * Final, so the same header holder is handed out for the life of the list.
     */
    private final ServerItemWrapper headerHolder = new ServerItemWrapper<>(null, 9);
    private ServerItemWrapper<?> footerHolder = new ServerItemWrapper<>(null, 7);

    public DetailItemList(ArticleInfo articleInfo) {
        // 标题
        String title = articleInfo.getTitle();
        // Both an empty title and AppContext.isBlocked() leave titleItem null, which is what
        // getTitleItem then returns.
        if (!TextUtils.isEmpty(title) && !AppContext.isBlocked()) {
            setTitleItem(new AdData(title, "imgtxt_detail_text_title", 2));
        }
        // 底部文案
        String bottomText = articleInfo.getBottomText();
        // Same rule as the title: the bottom entry exists only for non-empty text while not
        // blocked.
        if(!TextUtils.isEmpty(bottomText) && !AppContext.isBlocked()){
            setBottomItem(new AdData(bottomText, "imgtxt_detail_bottom", 5));
        }
    }

    private void setTitleItem(@Nullable AdData titleItem) {
        this.titleItem = titleItem;
    }
    private void setBottomItem(@Nullable AdData bottomText) {
        this.bottomItem = bottomText;
    }

    void addItem(Object item) {
        // Null items are dropped here, but addItems below copies the list as is, nulls included.
        if (item != null) {
            items.add(item);
        }
    }

    void addItems(List<?> items) {
        this.items.addAll(items);
    }

    /**
     * pageCount is tracked apart from items.size() and only ever grows.
     */
    void increasePageCount() {
        this.pageCount++;
    }

    public ServerItemWrapper<List<ServerItemWrapper<?>>> getListData() {
        return listData;
    }

    /**
     * Returns the live backing list, so callers that change it change this object's items
     * directly.
     */
    List<Object> getItems() {
        return items;
    }

    public ServerItemWrapper<?> getFooterHolder() {
        return footerHolder;
    }

    ServerItemWrapper<?> getHeaderHolder() {
        return headerHolder;
    }

    int getPageCount() {
        return pageCount;
    }

    @Nullable
    public AdData getTitleItem() {
        return titleItem;
    }
    @Nullable
    AdData getBottomItem() {
        return bottomItem;
    }

    boolean hasMore() {
        return hasMore;
    }

    boolean isRequesting() {
        return requesting;
    }

    void removeItem(Object item) {
        // Uses List.remove(Object): only the first equal element goes, and an absent item leaves
        // the list unchanged.
        items.remove(item);
    }

    public void setListData(ServerItemWrapper<List<ServerItemWrapper<?>>> listData) {
        this.listData = listData;
    }

    void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
