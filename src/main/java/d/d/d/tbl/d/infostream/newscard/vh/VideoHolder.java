/*
 * Shows a news item as an inline video card. The constructor configures the SmartVideoView once:
 * no fullscreen, rounded corners, a 16:9 frame and a start-click listener. Each bind hands the
 * player a fresh SmartDataSource built from the item's video URL and duration. It also loads the
 * video's thumbnail into the player's thumb view through Glide, logging load failures. Recycling
 * clears that thumbnail request. The reported combo view type depends on whether the page is the
 * favorites page.
 */
package d.d.d.tbl.d.infostream.newscard.vh;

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

import app.sdk.news.tbl.feed.infostream.R;
import app.sdk.news.tbl.feed.infostream.SmartInfoPage;
import app.sdk.news.tbl.feed.infostream.common.debug.DebugLogUtil;
import app.sdk.news.tbl.feed.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.infostream.entity.InfoStreamNewsBean;
import d.d.d.tbl.d.infostream.entity.MultiChannel;
import d.d.d.tbl.d.infostream.entity.NewsCardItem;

public class VideoHolder extends AbsNewsViewHolder {
    static String TAG = "VideoHolder";
    private final SmartVideoView mSmartVideoView;
    /**
     * Decides what a tap on the player's start control does, based on the page's direct-play
     * setting at the moment of the tap.
     */
    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {
        @Override
        public boolean onClickStart() {
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            // When the page does not allow playing in the list, the tap is forwarded to the whole
            // row as a click and true is returned; otherwise it returns false without clicking.
            if (!mSmartInfoPage.isSupportDirectPlay()) {
                itemView.performClick();
                return true;
            }
            return false;
        }
    };

    public VideoHolder(@NonNull View itemView, int holderType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, holderType, smartInfoPage, multiChannel);
        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        // Height 9 over width 16 gives the frame a 16:9 shape; for example, a 320-pixel-wide
        // player gets a 180-pixel-tall frame.
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        // Items that are not InfoStreamNewsBean fail this cast with ClassCastException.
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) newsCardItem;
        // The video URL and duration come from the item, and the null and false arguments are
        // passed as they stand.
        SmartDataSource smartDataSource = new SmartDataSource(infoStreamNewsBean.getVideoUrl(),
                null, false, infoStreamNewsBean.getVideoDuration());
        mSmartVideoView.setUp(smartDataSource);
        // The bound item is stored as the player's tag so that code holding only the view can
        // reach the item.
        mSmartVideoView.setTag(newsCardItem);

        String vThumbUrl = infoStreamNewsBean.getVideoThumbUrl();

        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);
        // The thumbnail goes into the player's own thumb ImageView, not a separate view, so
        // recycling must clear that same view.
        Glide.with(getContext())
                .load(vThumbUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", " + infoStreamNewsBean.getTitle());
                        // Returning false in both callbacks leaves Glide's normal handling of the
                        // target in place; the listener only adds a log line that includes the
                        // title.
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
    protected void onViewRecycled(@Nullable NewsCardItem newsCardItem, int position) {
        super.onViewRecycled(newsCardItem, position);
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    @Override
    protected int getComBoxViewType() {
        // The page type is read on every call, so the same holder reports 4 on the favorites page
        // and 2 elsewhere.
        if (mSmartInfoPage.isFavoritePage()) {
            return 4; // 收藏页的视频卡片
        } else {
            return 2; // 视频卡片
        }
    }
}
