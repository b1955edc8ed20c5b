/*
 * Outcome of one load-more request, kept in public final fields: whether it succeeded, whether
 * more items remain, and the loaded items.
 */
package draw;

import com.smart.system.commonlib.CollectionUtils;

import java.util.List;

public class DrawWidgetLoadMoreResult {
    public final boolean success;
    public final boolean hasMore;

    /**
     * Element type is left open; toString renders it through CollectionUtils.listToString.
     */
    public final List<?> data;

    public DrawWidgetLoadMoreResult(boolean success, boolean hasMore, List<?> data) {
        this.success = success;
        this.hasMore = hasMore;
        this.data = data;
    }

    @Override
    public String toString() {
        return "DrawWidgetLoadMoreResult{" +
                "success=" + success +
                ", hasMore=" + hasMore +
                ", data=" + CollectionUtils.listToString(data) +
                '}';
    }

    public List<?> getData() {
        return data;
    }
}
