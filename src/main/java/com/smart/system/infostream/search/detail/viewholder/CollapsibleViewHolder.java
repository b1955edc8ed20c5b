/*
 * Shows a list of text and image paragraphs inside one row of an outer list by hosting a nested
 * vertical RecyclerView. The holder builds its adapter and layout manager once, in the
 * constructor. On bind it maps the row's item list through filterDisplayItem and hands the result
 * to that adapter. The adapter then picks a TextViewHolder or ImageViewHolder from each wrapper's
 * type. The last bound wrapper is remembered, so binding the same object again leaves the nested
 * list untouched.
 */
package com.smart.system.infostream.search.detail.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailCollapsibleRvBinding;
import com.smart.system.infostream.databinding.SmartInfoSearchDetailRvImageBinding;
import com.smart.system.infostream.databinding.SmartInfoSearchDetailRvTextBinding;
import com.smart.system.infostream.ui.MyLinearLayoutManager;

import com.smart.system.commonlib.widget.BaseViewHolder;

import java.util.List;

import wrapper.ServerItemWrapper;

public class CollapsibleViewHolder extends BaseViewHolder<ServerItemWrapper<List<Object>>> {
    private SmartInfoImgtxtDetailCollapsibleRvBinding binding;
    /**
     * The last wrapper handed to the nested adapter, compared by reference rather than by
     * equality.
     */
    private ServerItemWrapper<List<Object>> boundData;
    private Adapter adapter;

    public CollapsibleViewHolder(Context context, @NonNull SmartInfoImgtxtDetailCollapsibleRvBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
        adapter = new Adapter(context);
        // The adapter and the layout manager are set once per holder, not on each bind, so every
        // row reuses its own nested adapter.
        adapter.setRecyclerView(this.binding.rvCollapsible);
        this.binding.rvCollapsible.setAdapter(adapter);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        this.binding.rvCollapsible.setLayoutManager(layoutManager);
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<List<Object>> item, int position) {
        super.onBindViewHolder(item, position);
        // A reference check: if the same wrapper object is bound again, for example when scrolling
        // back, setData is skipped and the nested list keeps its state. A different wrapper with
        // equal content is still remapped.
        if (boundData != item) {
            boundData = item;
            // filterDisplayItem yields null for each entry that is not a wrapper of type 4 or
            // 4333, so only those two kinds carry data into the adapter.
            List<Object> displayData = CollectionUtils.map(item.data(), data -> filterDisplayItem(data));
            adapter.setData(displayData);
        }
    }

    /**
     * 仅保留文本（4）和图片（4333）类型的条目，其他返回 null
     */
    private static Object filterDisplayItem(Object dataObject) {
        // Objects that are not wrappers, including null, fail the instanceof test and fall through
        // to null.
        if (dataObject instanceof ServerItemWrapper) {
            ServerItemWrapper itemWrapper = (ServerItemWrapper) dataObject;
            if (itemWrapper.getType() == 4 ||
                    itemWrapper.getType() == 4333) {
                return itemWrapper;
            }
        }
        return null;
    }

    /**
     * The view type is the wrapper's own type code, so createItemHolder switches on the same
     * numbers that filterDisplayItem keeps.
     */
    private static class Adapter extends BaseMultiItemAdapter {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewTypeAt(int position) {
            Object data = this.data.get(position);
            if (data instanceof ServerItemWrapper) {
                return ((ServerItemWrapper) data).getType();
            }
            // Data that is not a wrapper, such as the nulls produced by filtering, falls back to
            // the base adapter's default view type.
            return super.getItemViewTypeAt(position);
        }

        @Override
        protected BaseViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // 4：文本，4333：图片
            if (viewType == 4) {
                return new TextViewHolder(context, SmartInfoSearchDetailRvTextBinding.inflate(layoutInflater, parent, false));
            } else if (viewType == 4333) {
                return new ImageViewHolder(context, SmartInfoSearchDetailRvImageBinding.inflate(layoutInflater, parent, false));
            }
            return null;
        }
    }
}
