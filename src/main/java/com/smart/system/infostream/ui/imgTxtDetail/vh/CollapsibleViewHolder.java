/*
 * Shows a list of entries in a nested vertical RecyclerView. On bind it maps each element of the
 * wrapper's list through asCollapsibleItem, which keeps only type-4 ServerItemWrappers and maps
 * everything else to null. The result goes to an adapter whose every row is an HtmlTextViewHolder.
 */
package com.smart.system.infostream.ui.imgTxtDetail.vh;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailCollapsibleRvBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailHtmltextBinding;
import com.smart.system.infostream.ui.MyLinearLayoutManager;

import wrapper.ServerItemWrapper;

import java.util.List;

import com.smart.system.commonlib.widget.BaseViewHolder;

public class CollapsibleViewHolder extends BaseViewHolder<ServerItemWrapper<List<Object>>> {
    private SmartInfoImgtxtDetailCollapsibleRvBinding binding;
    private Adapter adapter;
    // 用于在bind时判断，避免重复设置数据
    private ServerItemWrapper<List<Object>> lastData;

    // 只保留类型为 4 的条目
    private static Object asCollapsibleItem(Object item) {
        // Anything else, including a null element (instanceof is false for null), yields null.
        if (item instanceof ServerItemWrapper) {
            ServerItemWrapper wrapper = (ServerItemWrapper) item;
            if (wrapper.getType() == 4) {
                return wrapper;
            }
        }
        return null;
    }

    public CollapsibleViewHolder(Context context, @NonNull SmartInfoImgtxtDetailCollapsibleRvBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
        adapter = new Adapter(context);
        adapter.setRecyclerView(this.binding.rvCollapsible);
        this.binding.rvCollapsible.setAdapter(adapter);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        this.binding.rvCollapsible.setLayoutManager(layoutManager);
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<List<Object>> item, int pos) {
        super.onBindViewHolder(item, pos);
        // Reference comparison: the same wrapper instance with changed list contents is not pushed
        // to the adapter again.
        if (lastData != item) {
            lastData = item;
            List list = CollectionUtils.transform(item.getData(), o -> asCollapsibleItem(o));
            adapter.setData(list);
        }
    }

    private static class Adapter extends BaseMultiItemAdapter {
        public Adapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return new HtmlTextViewHolder(context,
                    SmartInfoImgtxtDetailHtmltextBinding.inflate(layoutInflater, parent, false));
        }
    }

}
