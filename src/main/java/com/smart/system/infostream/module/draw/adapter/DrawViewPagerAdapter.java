/*
 * Supplies pager pages from a mixed list of news and ad items, choosing one of three page kinds
 * per position. News whose temp data extras flag enterPosition uses a single entry holder built
 * once in the constructor. Other news gets a new DrawVideoViewHolder sharing the adapter's
 * VideoPlayerView. NewsCardItemAd entries get a DrawAdViewHolder, and all ad holders share one
 * native ad render and one reusable ad view helper. The adapter also stores the pager's current
 * item for callers and destroys the ad helper in onDestroy.
 */
package com.smart.system.infostream.module.draw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.commonlib.widget.BaseRecyclerViewHolder;
import com.smart.system.infostream.databinding.SmartInfoDrawItemAdBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.NewsCardItemAd;
import com.smart.system.infostream.module.draw.DrawWidgetConfigBean;
import com.smart.system.infostream.module.draw.helper.DrawAdViewReusableHelper;
import com.smart.system.infostream.module.draw.helper.DrawNativeAdRender;
import com.smart.system.infostream.module.draw.view.DrawVideoItemControllerView;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;

import java.util.List;

public class DrawViewPagerAdapter extends BaseMultiItemAdapter {
    /**
     * Codes returned by getViewType and matched again in onItemCreateViewHolder; both methods must
     * use the same values.
     */
    interface ViewType {
        /**
         * 入口
         */
        int ENTER_POSITION = 1;
        /**
         * 广告位
         */
        int AD_PLACE = 2;
        /**
         * 视频内容
         */
        int CONTENT = 3;
    }
    private final DrawVideoEnterViewHolder mEnterViewHolder;
    private final DrawNativeAdRender mNativeAdRender = new DrawNativeAdRender();
    private final DrawWidgetConfigBean mDrawWidgetConfigBean;
    /**
     * Holds -1 until setViewPagerCurrentItem is called; the adapter itself only stores and returns
     * it.
     */
    private int mViewPagerCurrentItem = -1;
    private VideoPlayerView mVideoView;
    private final DrawAdViewReusableHelper mDrawAdViewReusableHelper;

    public DrawViewPagerAdapter(Context context, VideoPlayerView videoView, DrawWidgetConfigBean drawWidgetConfigBean) {
        super(context);
        mVideoView = videoView;
        // Created with 3 and shared by every ad holder this adapter creates; it is released in
        // onDestroy.
        mDrawAdViewReusableHelper = new DrawAdViewReusableHelper(3);
        mDrawWidgetConfigBean = drawWidgetConfigBean;
        final DrawVideoItemControllerView enterView = new DrawVideoItemControllerView(mContext, mDrawWidgetConfigBean);
        enterView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Built once with a null player, unlike content holders, so every entry position is served
        // by this same holder and view.
        mEnterViewHolder = new DrawVideoEnterViewHolder(mContext, enterView, null)
                .setVideoView(null);
    }

    /**
     * Inserts at the given index, shifting later items up by one, then refreshes the whole list
     * rather than only the inserted item.
     */
    public void addData(Object obj, int position) {
        mData.add(position, obj);
        notifyDataSetChanged();
    }

    @Override
    protected int getViewType(int position) {
        final Object item = mData.get(position);
        if (item instanceof IBaseNews) {
            final IBaseNews baseNews = (IBaseNews) item;
            // Null temp data sends null extras, and FALSE is passed as the default for a missing
            // flag. For example, a news item with no temp data is shown as CONTENT.
            final boolean enterPosition = ListUtils.getValue(
                    baseNews.getTempData() != null ? baseNews.getTempData().getExtras() : null,
                    "enterPosition", Boolean.class, Boolean.FALSE);
            if (enterPosition) {
                return ViewType.ENTER_POSITION;
            } else {
                return ViewType.CONTENT;
            }
        } else if (item instanceof NewsCardItemAd) {
            return ViewType.AD_PLACE;
        }
        // Items that are neither news nor ads fall through to the base adapter's view type.
        return super.getViewType(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDrawAdViewReusableHelper.destroy();
    }

    @Override
    protected BaseRecyclerViewHolder onItemCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ViewType.ENTER_POSITION) {
            // Returns the prebuilt holder instead of creating one, so every entry position shares
            // it.
            return mEnterViewHolder;
        } else if (viewType == ViewType.CONTENT) {
            final DrawVideoItemControllerView drawVideoItemControllerView = new DrawVideoItemControllerView(mContext, mDrawWidgetConfigBean);
            // -1 is MATCH_PARENT in both directions, so each content page fills the pager.
            drawVideoItemControllerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            // Each content page gets its own controller view, but all of them share the adapter's
            // one player.
            return new DrawVideoViewHolder(mContext, drawVideoItemControllerView, null)
                    .setVideoView(mVideoView);
        } else if (viewType == ViewType.AD_PLACE) {
            final Context context = mContext;
            // Inflated against the parent without attaching, as RecyclerView expects, so the root
            // takes layout params suited to the parent.
            final SmartInfoDrawItemAdBinding binding = SmartInfoDrawItemAdBinding.inflate(LayoutInflater.from(context), parent, false);
            return new DrawAdViewHolder(context, binding, null, mDrawAdViewReusableHelper, mNativeAdRender);
        }
        return super.onItemCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRecyclerViewHolder<Object> holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull BaseRecyclerViewHolder<Object> holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    public DrawVideoEnterViewHolder getEnterViewHolder() {
        return mEnterViewHolder;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public int getViewPagerCurrentItem() {
        return mViewPagerCurrentItem;
    }

    @Override
    protected void onItemBindViewHolder(@NonNull BaseRecyclerViewHolder<Object> holder, Object newsCardItem, int position) {
        super.onItemBindViewHolder(holder, newsCardItem, position);
    }

    @Override
    public void setData(@Nullable List<?> data) {
        super.setData(data);
    }

    public void setViewPagerCurrentItem(int viewPagerCurrentItem) {
        mViewPagerCurrentItem = viewPagerCurrentItem;
    }
}
