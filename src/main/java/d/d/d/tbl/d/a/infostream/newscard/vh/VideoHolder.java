/*
 * Binds a video news card around a SmartVideoView. The constructor fixes the player's rounded
 * shape, 16:9 ratio and event listener. Each bind hands the player a new data source built from
 * the item's video URL and duration, and loads the cover image into the player's thumbnail view.
 * Recycling clears only that thumbnail. When play is tapped, mSmartInfoPage.isSupportDirectPlay()
 * decides whether playback starts in place or the tap becomes a normal row click.
 */
package d.d.d.tbl.d.a.infostream.newscard.vh;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smart.system.videoplayer.AbsSmartVideoEventListener;
import com.smart.system.videoplayer.SmartDataSource;
import com.smart.system.videoplayer.SmartVideoView;

import d.d.d.tbl.d.a.infostream.SmartInfoPage;
import d.d.d.tbl.d.a.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.a.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.a.infostream.entity.InfoStreamNewsBean;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;
import d.d.d.tbl.d.a.infostream.entity.NewsCardItem;
import d.d.d.tbl.d.infostream.R;

/**
 * 视频样式
 */
public class VideoHolder extends AbsNewsViewHolder {
    static String TAG = VideoHolder.class.getSimpleName();
    private final SmartVideoView mSmartVideoView;

    public VideoHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage,multiChannel);
        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        // mSmartVideoEventListener is declared below, but as an instance field initializer it is
        // assigned before this constructor body runs, so it is not null here.
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        // Height 9 over width 16 gives the player a 16:9 shape.
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }

    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {

        @Override
        public boolean onClickStart() {
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            // When the page does not allow playing in the list, the tap is forwarded to the row's
            // own click handling and true is returned. Otherwise false is returned.
            if(!mSmartInfoPage.isSupportDirectPlay()){
                itemView.performClick();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        InfoStreamNewsBean videoInfo = (InfoStreamNewsBean) newsCardItem;
        SmartDataSource dataSource = new SmartDataSource(videoInfo.getVideoUrl(), null, false, videoInfo.getVideoDuration());
        mSmartVideoView.setUp(dataSource);
        // Keeps the bound item on the player view, so code that has only the view can reach the
        // item.
        mSmartVideoView.setTag(newsCardItem);
        final String vThumbUrl = videoInfo.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);
        Glide.with(getContext()).load(vThumbUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", "+videoInfo.getTitle());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(mSmartVideoView.getThumbImageView());
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);
        // Only the cover image is cleared here. The data source set in onBindViewHolder stays
        // until the next bind replaces it.
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    @Override
    protected int getComBoxViewType() {
        // The favorite page gets a different combo box type value than other pages.
        return mSmartInfoPage.isFavoritePage() ? 4 : 2;
    }
}
