/*
 * Shows a news item as an inline SmartVideoView player. The constructor configures the player
 * once: no fullscreen, rounded with the card radius, a 16:9 shape, and a start-click listener that
 * asks the page whether direct play is allowed. Each bind gives the player a new SmartDataSource
 * built from the item's video URL and duration, and tags the player with the item. It then loads
 * the video thumbnail into the player's thumb view through Glide. Recycling clears only that thumb
 * view. getComBoxViewType returns one of two values depending on whether the page is the favorites
 * page.
 */
package c.c.c.tbl.c.a.infostream.newscard.vh;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.c.c.tbl.c.a.infostream.SmartInfoPage;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.entity.InfoStreamNewsBean;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;
import c.c.c.tbl.c.a.infostream.entity.NewsCardItem;
import c.c.c.tbl.c.infostream.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smart.system.videoplayer.AbsSmartVideoEventListener;
import com.smart.system.videoplayer.SmartDataSource;
import com.smart.system.videoplayer.SmartVideoView;

public class VideoHolder extends AbsNewsViewHolder{
    static String TAG = "VideoHolder";
    private final SmartVideoView mSmartVideoView;

    /**
     * Handles a tap on the player's start control and reads mSmartInfoPage on every tap, so the
     * page's current direct-play setting decides the result.
     */
    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener(){
        @Override
        public boolean onClickStart() {
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            if(!mSmartInfoPage.isSupportDirectPlay()){
                // Without direct play, the tap is forwarded as a click on the whole item view, so
                // the item's own click listener runs, and true is returned. With direct play,
                // false is returned.
                itemView.performClick();
                return true;
            }
            return false;
        }
    };

    public VideoHolder(@NonNull View itemView, int holderType,
                       @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super( itemView, holderType, smartInfoPage, multiChannel);
        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        // Height over width is 9 over 16, so a player 320 px wide is meant to be 180 px tall.
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsNewsCardItem, int position) {
        super.onBindViewHolder(newsNewsCardItem, position);
        InfoStreamNewsBean bean = (InfoStreamNewsBean)newsNewsCardItem;
        SmartDataSource smartDataSource = new SmartDataSource(bean.getVideoUrl(), null, false, bean.getVideoDuration());
        mSmartVideoView.setUp(smartDataSource);
        // The tag lets code that holds only the player view reach the item bound to it.
        mSmartVideoView.setTag(newsNewsCardItem);

        final String vThumbUrl = bean.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);
        // The listener only logs failures together with the URL and the item title. Both callbacks
        // return false, so Glide still applies the loaded image or error result to the thumb view
        // as usual.
        Glide.with(getContext())
                .load(vThumbUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", " + bean.getTitle());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(mSmartVideoView.getThumbImageView());
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsNewsCardItem, int position) {
        super.onViewRecycled(newsNewsCardItem, position);
        // Only the thumbnail load is cleared here. The player's data source stays until the next
        // bind replaces it through setUp.
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    @Override
    protected int getComBoxViewType() {
        // Overrides the base choice: 4 on the favorites page and 2 on any other page.
        return mSmartInfoPage.isFavoritePage() ? 4 : 2;
    }
}
