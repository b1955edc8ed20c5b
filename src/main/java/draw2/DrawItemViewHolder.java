/*
 * Base holder for the pages of a vertical pager. It tracks whether its page is selected and how
 * far its position is from the pager's current item. onBindViewHolder works out the offset and
 * passes it to updatePageOffset, which keeps the previous value in lastPageOffset and calls
 * onPageOffsetChanged only on a change. Outside code calls setPageSelected, which runs
 * onPageSelected and then onUserVisibleChanged only when the selection flips. Visibility to the
 * user here is the selected state, and subclasses override these hooks.
 */
package draw2;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;

import app.channel.CardConfigBuilder;
import com.smart.system.infostream.ui.UiUtils;
import app.log.Logger;
import holder.BaseViewHolder;
import util.AppLogger;
import widget.DrawTextView;

public class DrawItemViewHolder<T> extends BaseViewHolder<T> {
    protected final CardConfigBuilder callback;
    protected boolean pageSelected = false;

    @Nullable
    protected Integer lastPageOffset = null;

    @Nullable
    protected Integer pageOffset = null;

    public DrawItemViewHolder(Context context, @NonNull View itemView, CardConfigBuilder callback) {
        super(context, itemView);
        this.callback = callback;
        // Tagging itemView with its holder lets code that holds only the view get back to this
        // holder.
        itemView.setTag(this);
        Logger.debug(logTag, "new");
    }

    @Override
    public void onBindViewHolder(T data, int position) {
        super.onBindViewHolder(data, position);
        //使用 ViewPager2 当前position 与 holder position 偏移
        int curItem = getViewPagerCurrentItem();
        if (Logger.debugEnabled) {
            Logger.debugFormat(logTag, "onBindViewHolder: viewPagerCurrentItem:%d, position:%d", curItem, position);
        }
        // The offset is position minus the current item, e.g. 5 - 3 = 2 or 2 - 3 = -1. When the
        // adapter gives NO_POSITION (-1), the offset is left unchanged.
        if (curItem >= 0) {
            updatePageOffset("onBindViewHolder", position - curItem);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Setting the offset to null makes the next updatePageOffset call always fire.
        // lastPageOffset is kept as it is.
        pageOffset = null;
    }

    /**
     * 获取 ViewPager2 当前居中显示的position
     */
    public int getViewPagerCurrentItem() {
        BaseMultiItemAdapter adapter = getMultiItemAdapter();
        // Only an adapter of type NetUtils reports a current item; any other adapter gives
        // NO_POSITION.
        if (adapter instanceof NetUtils) {
            return ((NetUtils) adapter).getCurrentItem();
        }
        return RecyclerView.NO_POSITION;
    }

    protected void onPageSelected(boolean selected, int oldPosition, int newPosition) {
        if (Logger.debugEnabled) {
            Logger.debugFormat(logTag, "onPageSelected: %d, %s fromPosition[%d]-->toPosition[%d] item:%s", getBindPosition(), selected, oldPosition, newPosition, getItem());
        }
    }

    protected void onPageOffsetChanged(int newOffset) {
    }

    public final void updatePageOffset(String scene, int newOffset) {
        // The null check comes first because comparing a null Integer with an int would unbox it
        // and throw. Example: with an offset of 1 and a new offset of -1, lastPageOffset becomes 1
        // and pageOffset becomes -1.
        if (pageOffset == null || pageOffset != newOffset) {
            Integer tmpLastOffset = pageOffset;
            pageOffset = newOffset;
            lastPageOffset = tmpLastOffset;
            if (Logger.debugEnabled) {
                Logger.debugFormat(logTag, "onPagePageOffset[%s]: %d, last[%s]-->offset[%d]", scene, getBindPosition(), tmpLastOffset, newOffset);
            }
            onPageOffsetChanged(newOffset);
        }
    }

    /**
     * 主动调用该接口，控制View的可见与否
     */
    public final void setPageSelected(boolean selected, int oldPosition, int newPosition) {
        // A repeated call with the same value does nothing. Otherwise onPageSelected runs before
        // onUserVisibleChanged, so the subclass selection logic runs before exposure handling.
        if (pageSelected != selected) {
            pageSelected = selected;
            onPageSelected(selected, oldPosition, newPosition);
            onUserVisibleChanged(selected);
        }
    }

    /**
     * visibility发生变化时触发
     * 由 setPageSelected 触发该方法
     *
     * @param isVisibleToUser 当前浏览可见
     */
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    protected void refreshDrawText() {
        // Debug text is drawn only when AppLogger is enabled and itemView is a DrawTextView.
        if (AppLogger.enabled) {
            if (itemView instanceof DrawTextView) {
                ((DrawTextView) itemView).setDrawText(UiUtils.getDebugMessage(getItem(), null, getBindPosition()));
            }
        }
    }

    /**
     * 当前ViewHolder对应的页面是否显示中
     */
    public boolean isPageSelected() {
        return pageSelected;
    }

    /**
     * 当前ViewHolder对用户是可见的。用户是否可见，可能还需要结合 lifecycle 一起判断。
     */
    public boolean isVisibleToUser3() {
        return pageSelected;
    }

    /**
     * 是否可以正常播放，内容加载是否不错，用户是否看见了等
     */
    public boolean canPlayVideo() {
        // Video holders override this to ask their controller view.
        return false;
    }
}
