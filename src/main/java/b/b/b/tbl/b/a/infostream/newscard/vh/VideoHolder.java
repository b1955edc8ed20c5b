/*
 * Binds a news item to a card with an inline video player. The constructor configures the
 * SmartVideoView once: no fullscreen, rounded corners, 9 and 16 ratio fields, and the start-click
 * listener declared below. Each bind gives the player a data source built from the item's video
 * URL and duration, tags the player with the item, and loads the cover into the player's thumb
 * view with Glide. Recycle clears that same thumb target. Whether tapping start plays the video in
 * place or opens the card depends on the page's isSupportDirectPlay, which is read at each tap.
 */
package b.b.b.tbl.b.a.infostream.newscard.vh;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.b.tbl.b.a.infostream.SmartInfoPage;
import b.b.b.tbl.b.a.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.a.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.a.infostream.entity.InfoStreamNewsBean;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import b.b.b.tbl.b.a.infostream.entity.NewsCardItem;
import b.b.b.tbl.b.infostream.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smart.system.videoplayer.AbsSmartVideoEventListener;
import com.smart.system.videoplayer.SmartDataSource;
import com.smart.system.videoplayer.SmartVideoView;

/**
 * 视频
 */
public class VideoHolder extends AbsNewsViewHolder {
    static String TAG = "VideoHolder";
    private final SmartVideoView mSmartVideoView;

    public VideoHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage page, MultiChannel multiChannel) {
        super(itemView, viewType, page, multiChannel);
        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        // mSmartVideoEventListener is set by a field initializer. Java runs it right after
        // super(...) returns, so it is already non-null here even though it is declared further
        // down.
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) newsCardItem;
        final SmartDataSource smartDataSource = new SmartDataSource(newsBean.getVideoUrl(),null,false,newsBean.getVideoDuration());
        mSmartVideoView.setUp(smartDataSource);
        // The tag lets code that holds only the player view get back to the bound item.
        mSmartVideoView.setTag(newsCardItem);
        final String vThumbUrl = newsBean.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);
        Glide.with(getContext())
                .load(vThumbUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", " + newsBean.getTitle());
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
    protected void onViewRecycled(@Nullable NewsCardItem data, int position) {
        super.onViewRecycled(data, position);
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    /**
     * 播放器事件监听
     */
    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {
        @Override
        public boolean onClickStart() {
            // The page setting is read at tap time, not cached at bind time, so a change takes
            // effect on the next tap.
            final boolean enterDetail = !mSmartInfoPage.isSupportDirectPlay();
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            if(enterDetail){//资讯页不支持直接播放视频，则进入详情页
                // performClick runs the card's own click listener, the same path as tapping the
                // card outside the player, and the method then returns true. When direct play is
                // allowed, it returns false and does nothing else.
                itemView.performClick();
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    protected int getComBoxViewType() {
        // Returns 4 on the favorite page and 2 everywhere else.
        return mSmartInfoPage.isFavoritePage() ? 4 : 2;
    }
}
