/*
 * Holds one loading result: a success flag, whether more pages remain, and the loaded items,
 * exposed both as public final fields and through getters.
 */
package com.smart.system.infostream.module.draw;

import com.smart.system.commonlib.ListUtils;

import java.util.List;

public class DrawWidgetLoadMoreResult {
    public final boolean success;
    public final boolean hasMore;
    /**
     * Items of unchecked type; the consumer casts them.
     */
    public final List<?> data;

    public DrawWidgetLoadMoreResult(boolean success, boolean hasMore, List<?> data) {
        this.success = success;
        this.hasMore = hasMore;
        this.data = data;
    }

    public List<?> getData() {
        return data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "DrawWidgetLoadMoreResult{" +
                "success=" + success +
                ", hasMore=" + hasMore +
                ", data=" + ListUtils.listToString(data) +
                '}';
    }
}
