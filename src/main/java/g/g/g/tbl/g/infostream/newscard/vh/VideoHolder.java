/*
 * Binds a news card that plays an inline video. The constructor configures the player once: no
 * fullscreen, rounded corners, a 16 by 9 width-to-height ratio and a start-click listener. Each
 * bind gives the player a data source built from the item's video URL and duration, and loads the
 * cover into its thumbnail view with Glide. A tap on start either stays with the player or opens
 * the card, depending on the page's direct-play setting. Recycling clears the thumbnail's Glide
 * target.
 */
package g.g.g.tbl.g.infostream.newscard.vh;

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

import g.g.g.tbl.g.infostream.R;
import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.infostream.entity.InfoStreamNewsBean;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.entity.NewsCardItem;

/**
 * 视频播放列表项
 */
public class VideoHolder extends AbsNewsViewHolder {

    static String TAG = "VideoHolder";
    private final SmartVideoView mSmartVideoView;

    public VideoHolder(@NonNull View itemView,
                       int position,
                       @NonNull SmartInfoPage smartInfoPage,
                       MultiChannel channel) {
        super(itemView,position, smartInfoPage,channel);
        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        // The listener field is already set here even though it is declared below, because Java
        // runs field initializers after the super call and before the rest of the constructor
        // body.
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }

    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {
        @Override
        public boolean onClickStart() {
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            // When the page allows direct play, false is returned and nothing else happens.
            // Otherwise the tap is passed on as a click on the whole item view, which reaches the
            // same handler as tapping elsewhere on the card, and true is returned.
            if (mSmartInfoPage.isSupportDirectPlay()) {
                return false;
            } else {
                itemView.performClick();
                return true;
            }

        }
    };

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem item, int position) {
        super.onBindViewHolder(item, position);

        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
        SmartDataSource dataSource = new SmartDataSource(newsBean.getVideoUrl(), null, false, newsBean.getVideoDuration());
        mSmartVideoView.setUp(dataSource);

        // The bound item is stored as the player's tag so code that only has the player view can
        // reach the item it shows.
        mSmartVideoView.setTag(item);

        String vThumbUrl = newsBean.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);
        Glide.with(getContext()).load(vThumbUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", " + newsBean.getTitle());
                // Both callbacks return false, so Glide still applies its usual handling to the
                // target; the failure path only adds a log with the URL and title.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(mSmartVideoView.getThumbImageView());
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    @Override
    protected int getComBoxViewType() {
        return mSmartInfoPage.isFavoritePage() ? 4 : 2;
    }
}
