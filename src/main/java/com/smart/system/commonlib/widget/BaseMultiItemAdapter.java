/*
 * RecyclerView adapter that orders adapter positions as header views first, then data rows, then
 * one optional load-more row at the end. Headers and the footer get reserved view types, and
 * subclasses supply the data-row types and holders through getItemViewTypeAt and createItemHolder,
 * or through their older names. When a subclass returns no holder, onCreateViewHolder wraps the
 * header view, the load-more view or an empty Space instead. Three collections track holders: all
 * created ones for destroyHolders, currently bound ones for startHolders and stopHolders, and a
 * position map for getHolder. removeItem and refreshItem do nothing until setRecyclerView has been
 * called.
 */
package com.smart.system.commonlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.AppLogger;

import recycler.AdEventTracker;
import recycler.LoadMoreIndicator;

public abstract class BaseMultiItemAdapter extends RecyclerView.Adapter<AdEventTracker<Object>> {
    /**
     * Header view types start here, and addHeaderView hands out 100000, 100001 and so on in
     * insertion order, so subclass row types must stay clear of this range.
     */
    private static final int VIEW_TYPE_HEADER_START = 100000;
    /**
     * The single view type used for the load-more row; getItemViewType returns it for every
     * position after the data rows.
     */
    private static final int VIEW_TYPE_FOOTER_START = 200000;

    protected String tag = "BaseMultiItemAdapter";
    protected List<Object> data = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected LayoutInflater layoutInflater;
    protected Context context;

    /**
     * 各条目的Holder列表
     */
    protected List<AdEventTracker<Object>> boundHolders = new ArrayList<>();
    /**
     * Every holder returned by onCreateViewHolder stays here until destroyHolders runs. Unlike
     * boundHolders, recycling does not remove it.
     */
    protected List<AdEventTracker<Object>> createdHolders = new ArrayList<>();
    private final boolean hasLoadMore;
    /**
     * Keyed by view type. Keys grow with insertion, so index order equals insertion order, which
     * keyAt(position) in getItemViewType and getItemId relies on.
     */
    private SparseArray<View> headerViews = new SparseArray<>();
    /**
     * Created only when hasLoadMore is true; otherwise it stays null.
     */
    private LoadMoreView loadMoreView;
    /**
     * Maps an adapter position to the holder last bound there. onViewRecycled drops the entry
     * using the holder's getBindPosition().
     */
    private HashMap<Integer, AdEventTracker> positionHolders = new HashMap<>();

    private OnRvItemEventListener itemEventListener;

    public BaseMultiItemAdapter(Context context) {
        this(context, false);
    }

    public BaseMultiItemAdapter(Context context, boolean hasLoadMore) {
        tag = getClass().getSimpleName();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.hasLoadMore = hasLoadMore;
        if (hasLoadMore) {
            loadMoreView = new LoadMoreView(this.context);
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Appends rows and notifies an insertion right after the headers and the existing rows. For
     * example, with 2 headers and 5 rows, adding 3 rows notifies notifyItemRangeInserted(7, 3),
     * which also shifts the load-more row. A null or empty list changes nothing.
     */
    public void addData(@Nullable List<?> newData) {
        if (AppLogger.debugEnabled) {
            AppLogger.log(tag, "addData  :" + CollectionUtils.sizeOf(newData));
        }

        if (!CollectionUtils.isEmpty(newData)) {
            int oldDataSize = data.size();
            int headersCount = getHeadersCount();
            // 列表原条目数
            int originItemCount = oldDataSize + headersCount;
            int newDataSize = newData.size();

            // 添加数据
            data.addAll(newData);

            // 通知数据更新
            notifyItemRangeInserted(originItemCount, newDataSize);
        }
    }

    /**
     * The type comes from the current header count, so a third header gets type 100002 and headers
     * display in the order they were added.
     */
    public void addHeaderView(View headerView) {
        this.headerViews.put(VIEW_TYPE_HEADER_START + this.headerViews.size(), headerView);
    }

    /**
     * Records the holder and wires the adapter and listener before binding. toDataPosition gives a
     * negative index for header positions and -1 for the load-more row. bindItem runs only when
     * getSafely returns a non-null object for that index.
     */
    @Override
    public final void onBindViewHolder(@NonNull AdEventTracker<Object> holder, int position) {
        CollectionUtils.addIfAbsent(boundHolders, holder);
        positionHolders.put(position, holder);
        holder.setAdapter(this);
        holder.setOnRvItemEventListener(itemEventListener);
        position = toDataPosition(position);
        Object object = CollectionUtils.getSafely(data, position);
        if (object != null) {
            bindItem(holder, object, position);
        }
    }

    @Override
    @NonNull
    public final AdEventTracker<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The subclass gets the first chance at every view type, and a non-null holder is used
        // as-is, even for header or footer types.
        AdEventTracker<Object> holder = createItemHolder(parent, viewType);
        if (holder == null) {
            // There is only one load-more view instance. A View can have just one parent, so it is
            // detached from any earlier parent before being wrapped again.
            if (viewType == VIEW_TYPE_FOOTER_START) {
                ViewParent viewParent = loadMoreView.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(loadMoreView);
                }
                holder = new AdEventTracker<Object>(context, loadMoreView);
            } else {
                View headerView = headerViews.get(viewType);
                if (headerView != null) {
                    // Header views are reused across holder creations and need the same detach
                    // step as the load-more view.
                    ViewParent viewParent = headerView.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).removeView(headerView);
                    }
                    holder = new AdEventTracker<Object>(context, headerView);
                } else {
                    // A type with no subclass holder and no header becomes a full-width,
                    // zero-height Space, so the row takes no room.
                    Space space = new Space(context);
                    space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                    holder = new AdEventTracker<Object>(context, space);
                }
            }
        }
        // Header and footer wrappers are tracked here as well, so destroyHolders reaches every
        // holder this adapter created.
        createdHolders.add(holder);
        return holder;
    }

    /**
     * 释放所有类型的holder
     */
    public void destroyHolders() {
        for (int i = 0; i < createdHolders.size(); i++) {
            createdHolders.get(i).destroy();
        }
        createdHolders.clear();
    }

    /**
     * Only reaches holders that are currently bound, because onViewRecycled removes holders from
     * boundHolders.
     */
    public void startHolders() {
        for (int i = 0; i < boundHolders.size(); i++) {
            boundHolders.get(i).start();
        }
    }

    public void stopHolders() {
        for (int i = 0; i < boundHolders.size(); i++) {
            boundHolders.get(i).stop();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull AdEventTracker<Object> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull AdEventTracker<Object> holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    /**
     * 回调方法，当视图是可回收的状态，从视图层级移除前回调
     *
     * @param holder recycle这个视图
     */
    @Override
    public void onViewRecycled(@NonNull AdEventTracker<Object> holder) {
        // The position key comes from the holder's own bind position, so getHolder stops returning
        // a recycled holder.
        super.onViewRecycled(holder);
        boundHolders.remove(holder);
        positionHolders.remove(holder.getBindPosition());
        holder.onViewRecycled();
    }

    /**
     * Needs setRecyclerView first. A null item, a missing RecyclerView or an item not found
     * through equals makes this return without change. The first equal item is removed and its
     * adapter position is notified, so data index 3 with 2 headers notifies position 5.
     */
    public void removeItem(@Nullable Object item) {
        boolean debugMode = AppLogger.debugEnabled;
        if (debugMode) {
            AppLogger.log(tag, "removeItem item:" + item);
        }
        if (item == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        int index = data.indexOf(item);
        if (debugMode) {
            AppLogger.log(tag, "removeItem index:" + index);
        }
        if (index == -1) {
            return;
        }
        // RecyclerView rejects change notifications while it computes layout, so the call retries
        // after 200 ms and repeats every check then.
        if (recyclerView.isComputingLayout()) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeItem(item);
                }
            }, 200);
        } else {
            data.remove(item);
            notifyItemRemoved(toAdapterPosition(index));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(@Nullable List<?> newData) {
        if (AppLogger.debugEnabled) {
            AppLogger.log(tag, "setData  :" + CollectionUtils.sizeOf(newData));
        }
        data.clear();
        CollectionUtils.addAllSafely(data, newData);
        notifyDataSetChanged();
    }

    /**
     * Uses the same guards and the same 200 ms retry as removeItem, but only notifies a change at
     * the item's adapter position.
     */
    public void refreshItem(@Nullable Object item) {
        boolean debugMode = AppLogger.debugEnabled;
        if (debugMode) {
            AppLogger.log(tag, "notifyItemChanged item:" + item);
        }
        if (item == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        int index = data.indexOf(item);
        if (debugMode) {
            AppLogger.log(tag, "notifyItemChanged index:" + index);
        }
        if (index == -1) {
            return;
        }
        if (recyclerView.isComputingLayout()) {
            recyclerView.postDelayed(() -> refreshItemDelayed(item), 200);
        } else {
            notifyItemChanged(toAdapterPosition(index));
        }
    }

    private void refreshItemDelayed(Object item) {
        refreshItem(item);
    }

    /**
     * Counts headers plus data plus one row when load-more is on. For example, 2 headers, 5 rows
     * and load-more give 8. The load-more row is counted even when there is no data.
     */
    @Override
    public int getItemCount() {
        int itemCount = data.size();
        int headersCount;
        if (hasLoadMore) {
            ++itemCount;
            headersCount = getHeadersCount();
        } else {
            headersCount = getHeadersCount();
        }
        return itemCount + headersCount;
    }

    /**
     * Header ids hash the header's type key together with its view's hash code. Data rows pass
     * their data index to getItemIdAt, and any later position gets the load-more id. RecyclerView
     * only uses these ids when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        int headerCount = getHeadersCount();
        int totalViewCount = data.size() + headerCount;
        if (position < headerCount) {
            View headerView = headerViews.valueAt(position);
            return (headerViews.keyAt(position) + "-" + headerView.hashCode()).hashCode();
        } else if (position < totalViewCount) {
            return getItemIdAt(position - headerCount);
        } else {
            return ("200000-" + (loadMoreView != null ? loadMoreView.hashCode() : 0)).hashCode();
        }
    }

    protected long getItemIdAt(int position) {
        return getItemStableId(position);
    }

    /** The id of the data row at the index; the older name of {@link #getItemIdAt}. */
    protected long getItemStableId(int position) {
        // The default gives -1 for every row, so subclasses that use stable ids must override
        // getItemIdAt or this method.
        return -1;
    }

    /**
     * 得到指定位置的类型
     *
     * @param position 索引
     * @return 这个位置的类型
     */
    @Override
    public final int getItemViewType(int position) {
        int headerCount = getHeadersCount();
        int totalViewCount = data.size() + headerCount;
        if (position < headerCount) {
            return headerViews.keyAt(position);
        } else if (position < totalViewCount) {
            return getItemViewTypeAt(position - headerCount);
        } else {
            return VIEW_TYPE_FOOTER_START;
        }
    }

    /**
     * Returns null when the adapter was built without load-more.
     */
    public LoadMoreIndicator getLoadMoreView() {
        return loadMoreView;
    }

    @Nullable
    public AdEventTracker getHolder(int position) {
        return positionHolders.get(position);
    }

    protected int getItemViewTypeAt(int position) {
        return getViewType(position);
    }

    /** The view type of the data row at the index; the older name of {@link #getItemViewTypeAt}. */
    protected int getViewType(int position) {
        // The default gives -1 for every data row.
        return -1;
    }

    /** The load-more row; the older name of {@link #getLoadMoreView}. */
    public LoadMoreIndicator getLoadMoreUIHandler() {
        return loadMoreView;
    }

    /**
     * Returns the live list, not a copy. Changing it directly skips every adapter notification.
     */
    public final List<Object> getData() {
        return data;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 显示数据,实现类可在此方法为Item设置数据
     *
     * @param holder 视图ViewHolder
     */
    protected void bindItem(@NonNull AdEventTracker<Object> holder, Object item, int position) {
        // 绑定数据
        onItemBindViewHolder(holder, item, position);
    }

    /** Binds the row; the older name of {@link #bindItem}. */
    protected void onItemBindViewHolder(@NonNull AdEventTracker<Object> holder, Object item, int position) {
        holder.onBindViewHolder(item, position);
    }

    private int getHeadersCount() {
        return headerViews.size();
    }

    /**
     * Returning null leaves the holder to onCreateViewHolder's fallbacks.
     */
    protected AdEventTracker<Object> createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return onItemCreateViewHolder(parent, viewType);
    }

    /** Creates the row holder; the older name of {@link #createItemHolder}. */
    protected AdEventTracker<Object> onItemCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The default returns null, so unless a subclass overrides it, every data row becomes the
        // zero-height Space.
        return null;
    }

    public void setItemEventListener(OnRvItemEventListener listener) {
        this.itemEventListener = listener;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        setItemEventListener(listener);
    }

    /**
     * For example, data index 2 with 3 headers is adapter position 5.
     */
    public int toAdapterPosition(int index) {
        return index + getHeadersCount();
    }

    /**
     * Returns -1 when there is no data or when the position is the last row with load-more on;
     * otherwise it subtracts the header count. For example, with 2 headers, 5 rows and load-more
     * (8 rows in total), position 7 gives -1, position 4 gives 2, and header position 1 gives -1
     * by subtraction.
     */
    public int toDataPosition(int adapterPosition) {
        int headerCount = getHeadersCount();
        int dataSize = data.size();
        int totalCount = getItemCount();
        if (dataSize == 0 || (hasLoadMore && adapterPosition == totalCount - 1)) {
            return -1;
        }
        return adapterPosition - headerCount;
    }

    /**
     * removeItem and refreshItem use this view to check layout state and to post their retries,
     * and they stay no-ops until it is set.
     */
    public final void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
