/*
 * Base holder for pages shown by DrawViewPagerAdapter that turns pager events into two
 * deduplicated callbacks for subclasses. On each bind it computes the page's offset from the
 * pager's current item and passes it to processPageOffset, which calls onPageOffsetChanged only
 * when the offset differs from the stored one. onViewRecycled clears that stored value so the next
 * bind reports again. processPageSelected filters selection changes the same way, calling
 * onPageSelected and then onUserVisibleChanged, and its flag backs both isPageSelected and
 * isVisibleToUser.
 */
package com.smart.system.infostream.module.draw.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.commonlib.widget.BaseViewHolder;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.ui.NewsCardParams;
import com.smart.system.infostream.ui.UiUtils;
import com.smart.system.infostream.ui.widget.IDebugMsgLayout;

import config.DebugConfig;

public class BaseViewPager2ViewHolder<T> extends BaseViewHolder<T> {
    protected boolean mPageSelected = false;

    /**
     * Offset held before the latest change; set only in processPageOffset and not cleared on
     * recycle.
     */
    protected @Nullable Integer mLastPageOffset = null;
    protected @Nullable Integer mPageOffset = null;

    /**
     * 信息流参数自定义
     */
    protected final NewsCardParams mNewsCardParams;

    public BaseViewPager2ViewHolder(Context context, @NonNull View itemView, NewsCardParams newsCardParams) {
        super(context, itemView);
        mNewsCardParams = newsCardParams;
        // Lets code holding only the item view get this holder back through getTag().
        itemView.setTag(this);
        DebugLogUtil.d(TAG, "new");
    }

    public int getViewPagerCurrentItem() {
        BaseMultiItemAdapter adapter = getAdapter();
        // Stays -1 when the adapter is not a DrawViewPagerAdapter, which makes onBindViewHolder
        // skip offset tracking.
        int viewPagerCurrentItem = -1;
        if(adapter instanceof DrawViewPagerAdapter) {
            DrawViewPagerAdapter pagerAdapter = (DrawViewPagerAdapter) adapter;
            viewPagerCurrentItem = pagerAdapter.getViewPagerCurrentItem();
        }
        return viewPagerCurrentItem;
    }

    @Override
    public void onBindViewHolder(@Nullable T item, int position) {
        super.onBindViewHolder(item, position);
        int viewPagerCurrentItem = getViewPagerCurrentItem();
        if(DebugLogUtil.DEBUG){
            DebugLogUtil.d(TAG, "onBindViewHolder: viewPagerCurrentItem:%d, position:%d", viewPagerCurrentItem, position);
        }
        if(viewPagerCurrentItem >= 0){
            // The offset is 0 for the current page, positive after it and negative before it; for
            // example, position 6 while item 5 is current gives 1.
            processPageOffset("onBindViewHolder", position - viewPagerCurrentItem);
        }
    }

    /**
     * 处理页面被选中
     */
    protected void onPageSelected(boolean selected, int fromPosition, int toPosition){
        if(DebugLogUtil.DEBUG){
            DebugLogUtil.d(TAG, "onPageSelected: %d, %s fromPosition[%d]-->toPosition[%d] item:%s", getViewHolderPosition(), selected, fromPosition, toPosition, getItem());
        }
    }

    /**
     * 处理用户可见状态变化
     */
    protected void onUserVisibleChanged(boolean viewPagerCurrentItem){

    }


    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Cleared so the next bind always counts as a change, even at the same offset as before
        // recycling.
        mPageOffset = null;
    }

    /**
     * 处理页面偏移变化，例如ViewHolder被OnBind触发
     */
    public final void processPageOffset(String from, int position) {
        // The Integer is unboxed only after the null check, so a first call or equal values are
        // handled without error, and equal values skip the callback.
        if(mPageOffset == null || mPageOffset != position) {
            Integer lastPageOffset = mPageOffset;
            mPageOffset = position;
            mLastPageOffset = lastPageOffset;
            if(DebugLogUtil.DEBUG){
                DebugLogUtil.d(TAG, "onPagePageOffset[%s]: %d, last[%s]-->offset[%d]", from, getViewHolderPosition(), lastPageOffset, position);
            }
            onPageOffsetChanged(position);
        }
    }

    /**
     * 处理页面被选中状态变化
     */
    public final void processPageSelected(boolean selected, int fromPosition, int toPosition) {
        // Repeated calls with the same selected value do nothing, so both callbacks fire only on
        // transitions.
        if(mPageSelected != selected) {
            mPageSelected = selected;
            onPageSelected(selected, fromPosition, toPosition);
            onUserVisibleChanged(selected);
        }
    }

    /*页面偏移修改*/
    protected void onPageOffsetChanged(int position){
    }

    protected void refreshDebugMessage() {
        // Only in debug builds, and only for item views implementing IDebugMsgLayout, the overlay
        // text is rebuilt from the item and position.
        if (DebugConfig.DEBUG) {
            if (itemView instanceof IDebugMsgLayout) {
                String msg = UiUtils.getDebugMessage(getItem(), null, getViewHolderPosition());
                ((IDebugMsgLayout) itemView).setDrawText(msg);
            }
        }
    }

    public boolean isPageSelected() {
        return mPageSelected;
    }

    public boolean isVisibleToUser() {
        // Same flag as isPageSelected; visibility is tracked only through selection.
        return mPageSelected;
    }

    public boolean onBackPressed(){
        return false;
    }
}
