package com.smart.system.infostream.ui.videoDetail;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A page of a detail screen's related list: its items, whether more pages follow, and whether the server said there is none left. */
public class DetailPageResult {

    @Nullable
    private final List items;
    private final boolean hasMore;
    private final boolean noMoreData;

    public DetailPageResult(@Nullable List<?> items, boolean hasMore, boolean noMoreData) {
        this.items = items == null ? null : new ArrayList<>(items);
        this.hasMore = hasMore;
        this.noMoreData = noMoreData;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> List<T> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }
}
