/*
 * Binds one video news page of a pager to a DrawVideoItemControllerView and forwards the holder's
 * lifecycle, back-press and page-selection events to that view. The shared VideoPlayerView is
 * injected after construction through setVideoView. It is passed on both when the page is selected
 * and in the "clickRelated" custom event, which is raised when the controller view reports a click
 * on related news. Binding hands the item and position to the controller view, recycling unbinds
 * it, and destroy releases it.
 */
package com.smart.system.infostream.module.draw.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.data.DataMap;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.module.draw.DrawItemCallback;
import com.smart.system.infostream.module.draw.view.DrawVideoItemControllerView;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;
import com.smart.system.infostream.ui.NewsCardParams;

public class DrawVideoViewHolder extends BaseViewPager2ViewHolder<IBaseNews> {

    private final DrawVideoItemControllerView mDrawVideoItemControllerView;
    private VideoPlayerView mVideoView;

    public DrawVideoViewHolder(Context context, @NonNull DrawVideoItemControllerView itemView, NewsCardParams params) {
        super(context, itemView, params);
        mDrawVideoItemControllerView = itemView;
        // The callback reads mVideoView when the click happens rather than when it is registered,
        // so a player set later through setVideoView is the one put into the event.
        itemView.setDrawItemCallback(new DrawItemCallback() {
            @Override
            public void onClickRelated(IBaseNews news) {
                notifyCustomEvent("clickRelated", new DataMap()
                    .put("baseNews", news)
                    .put("videoPlayerView", mVideoView)
                );
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDrawVideoItemControllerView.destroy();
    }

    @Override
    protected void onPageSelected(boolean selected, int currentPosition, int lastPosition) {
        super.onPageSelected(selected, currentPosition, lastPosition);
        // Hands over the shared player, the bound item and this holder's own position, together
        // with the current and previous pager positions, so the controller view can compare its
        // position with both.
        mDrawVideoItemControllerView.onPageSelected(selected, mVideoView, getItem(), getViewHolderPosition(), currentPosition, lastPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDrawVideoItemControllerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDrawVideoItemControllerView.onResume();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        final IBaseNews item = getItem();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Clears the controller view's item so the recycled holder can later be bound to different
        // news.
        mDrawVideoItemControllerView.unbindBaseNews();
    }

    @Override
    public void onBindViewHolder(IBaseNews item, int position) {
        super.onBindViewHolder(item, position);
        item.getRealVideoUrl();
        mDrawVideoItemControllerView.bindBaseNews(item, position);
        refreshDebugMessage();
    }

    @Override
    public boolean onBackPressed() {
        // The result comes entirely from the controller view; the base class is not consulted for
        // back presses.
        return mDrawVideoItemControllerView.onBackPressed();
    }

    /**
     * Returns this so it can be chained after the constructor, as the adapter does; until it is
     * called mVideoView is null, and null is what page selection and the click event pass on.
     */
    public DrawVideoViewHolder setVideoView(VideoPlayerView videoView) {
        mVideoView = videoView;
        return this;
    }
}
