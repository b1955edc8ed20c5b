/*
 * Binds a video news card to a SmartVideoView. The constructor configures the player once: no
 * fullscreen, a rounded 16:9 frame and a start-click listener. Each bind gives the player a new
 * data source built from the item's video URL and duration, and loads the video thumbnail into the
 * player's thumb image. Recycling clears that thumbnail's Glide target. Whether tapping start
 * plays in place or acts as a tap on the card depends on the page's isSupportDirectPlay flag,
 * which is read on every click rather than at bind time.
 */
package g.g.g.tbl.g.a.infostream.newscard.vh;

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

import g.g.g.tbl.g.a.infostream.SmartInfoPage;
import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.a.infostream.entity.InfoStreamNewsBean;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;
import g.g.g.tbl.g.a.infostream.entity.NewsCardItem;
import g.g.g.tbl.g.infostream.R;

public class VideoHolder extends AbsNewsViewHolder {
    static String TAG = "VideoHolder";
    private final SmartVideoView mSmartVideoView;
    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {
        @Override
        public boolean onClickStart() {
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            // When direct play is off, the start tap becomes a click on the whole card view and
            // true is returned. Otherwise false is returned and the card view gets no click.
            if (!mSmartInfoPage.isSupportDirectPlay()) {
                itemView.performClick();
                return true;
            }else{
                return false;
            }
        }
    };

    public VideoHolder(@NonNull View itemView,
                       int viewType,
                       @NonNull SmartInfoPage smartInfoPage,
                       MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);
        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        mSmartVideoView.widthRatio = 16;
        mSmartVideoView.heightRatio = 9;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem item, int position) {
        super.onBindViewHolder(item, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;

        //初始化视频播放器
        SmartDataSource dataSource = new SmartDataSource(newsBean.getVideoUrl(), null, false, newsBean.getVideoDuration());
        mSmartVideoView.setUp(dataSource);
        // The bound item is stored as the player's tag, so code holding only the view can reach
        // the news item.
        mSmartVideoView.setTag(item);

        String vThumbUrl = newsBean.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:"+vThumbUrl);
        // Both listener callbacks return false, which in Glide lets the request go on to set the
        // drawable or error state on the target. The listener only adds a log line with the URL
        // and title when loading fails.
        Glide.with(getContext()).load(vThumbUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:"+vThumbUrl+", "+newsBean.getTitle());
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
        // The value differs only by page kind: 4 on the favorites page and 2 on any other.
        return mSmartInfoPage.isFavoritePage() ? 4 : 2;
    }
}
