/*
 * Binds a news card that plays a video inline in a SmartVideoView. The constructor sets the player
 * up once: no fullscreen, a rounded 16:9 shape and an event listener. Each bind gives it a new
 * data source built from the card's video URL and duration, tags it with the item, and loads the
 * cover image into its thumbnail view with Glide. Taps on start are routed through the page's
 * direct-play setting, and recycling clears the thumbnail's Glide target.
 */
package e.e.e.tbl.e.infostream.newscard.vh;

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

import e.e.e.tbl.e.infostream.R$id;
import e.e.e.tbl.e.infostream.SmartInfoPage;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.infostream.entity.InfoStreamNewsBean;
import e.e.e.tbl.e.infostream.entity.MultiChannel;
import e.e.e.tbl.e.infostream.entity.NewsCardItem;

public class VideoHolder extends AbsNewsViewHolder {

    private final SmartVideoView mSmartVideoView;

    static String TAG = "VideoHolder";

    public VideoHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);
        mSmartVideoView = itemView.findViewById(R$id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        // The listener field's initializer has already run at this point, because instance
        // initializers run after the super call and before the rest of the constructor body.
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        InfoStreamNewsBean newsCard = (InfoStreamNewsBean) newsCardItem;

        SmartDataSource dataSource = new SmartDataSource(newsCard.getVideoUrl(), null, false, newsCard.getVideoDuration());

        mSmartVideoView.setUp(dataSource);
        // The view's tag is replaced on each bind, so it always holds the card last bound to this
        // holder.
        mSmartVideoView.setTag(newsCardItem);

        String vThumbUrl = newsCard.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);

        // Both callbacks return false, so Glide still applies its own result to the thumbnail. The
        // failure callback only adds a log line with the URL and the title.
        Glide.with(getContext()).load(vThumbUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", " + newsCard.getTitle());
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(mSmartVideoView.getThumbImageView());

    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsCardItem, int position) {
        super.onViewRecycled(newsCardItem, position);
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {

        @Override
        public boolean onClickStart() {
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            // When the page does not allow direct play, the tap is forwarded as a click on the
            // whole card and true is returned. Otherwise false goes back to the player.
            if (!mSmartInfoPage.isSupportDirectPlay()) {
                itemView.performClick();
                return true;
            }
            return false;
        }
    };

    @Override
    protected int getComBoxViewType() {
        // Returns 4 on the favorites page and 2 everywhere else.
        return mSmartInfoPage.isFavoritePage() ? 4 : 2;
    }
}
