/*
 * Holds a video page whose item view is a DrawVideoItemControllerView and forwards binding,
 * resume, pause, destroy, recycle and page selection to it. Clicks on related items are dispatched
 * as "clickRelated" with the news item and the player view from setVideoPlayerView, which is read
 * when the event fires and is null until set. getControllerView gives outside code direct access
 * to the controller.
 */
package draw2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.data.EventParams;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.module.draw.view.DrawVideoItemControllerView;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;

import app.channel.CardConfigBuilder;
import draw.NewsClickListener;

public class DrawVideoViewHolder extends DrawItemViewHolder<IBaseNews> {
    private final DrawVideoItemControllerView controllerView;
    private VideoPlayerView videoPlayerView;

    public DrawVideoViewHolder(Context context, @NonNull DrawVideoItemControllerView itemView, CardConfigBuilder callback) {
        super(context, itemView, callback);
        this.controllerView = itemView;
        // The callback reads the videoPlayerView field at click time, so a player set later is
        // still passed along.
        this.controllerView.setDrawItemCallback(new NewsClickListener() {
            @Override
            public void onItemClick(IBaseNews baseNews) {
                dispatchEvent("clickRelated", new EventParams().put("baseNews", baseNews).put("videoPlayerView", videoPlayerView));
            }
        });
    }

    @Override
    public void onBindViewHolder(IBaseNews iBaseNews, int position) {
        // super runs first so the page offset is updated before the controller binds and the debug
        // text is drawn.
        super.onBindViewHolder(iBaseNews, position);
        controllerView.bindData(iBaseNews, position);
        refreshDrawText();
    }

    @Override
    public void onResume() {
        super.onResume();
        controllerView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        controllerView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controllerView.onDestroy();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        IBaseNews iBaseNews = getItem();

    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        controllerView.onViewRecycled();
    }


    @Override
    protected void onPageSelected(boolean selected, int oldPosition, int newPosition) {
        super.onPageSelected(selected, oldPosition, newPosition);
        // The player passed here is whatever setVideoPlayerView last stored, or null.
        controllerView.onPageSelected(selected, videoPlayerView, getItem(), getBindPosition(), oldPosition, newPosition);
    }


    public DrawVideoItemControllerView getControllerView() {
        return controllerView;
    }

    /**
     * Returns this so the setter can be chained.
     */
    public DrawVideoViewHolder setVideoPlayerView(VideoPlayerView videoPlayerView) {
        this.videoPlayerView = videoPlayerView;
        return this;
    }

    @Override
    public boolean canPlayVideo() {
        // Playability is decided entirely by the controller view.
        return controllerView.canPlayVideo();
    }
}
