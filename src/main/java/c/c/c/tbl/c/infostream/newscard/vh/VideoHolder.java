/*
 * Binds a news item to an inline SmartVideoView player. The constructor turns off fullscreen,
 * enables rounded corners, fixes a 16:9 shape and registers a start listener. Binding gives the
 * player a data source built from the item's video URL and duration, tags the player with the
 * item, and loads the cover into the player's thumbnail view with Glide. Recycling clears that
 * thumbnail load. The page object decides two things: which combox style is returned, and whether
 * pressing start plays in place or becomes a click on the whole item.
 */
package c.c.c.tbl.c.infostream.newscard.vh;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.SmartInfoPage;
import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.infostream.entity.InfoStreamNewsBean;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.entity.NewsCardItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smart.system.videoplayer.AbsSmartVideoEventListener;
import com.smart.system.videoplayer.SmartDataSource;
import com.smart.system.videoplayer.SmartVideoView;

public class VideoHolder extends AbsNewsViewHolder {

    static String TAG = VideoHolder.class.getSimpleName();

    /**
     * 视频控件
     */
    private final SmartVideoView mSmartVideoView;

    public VideoHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel channel) {
        super(itemView, viewType, smartInfoPage, channel);
        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        //小窗口不显示全屏按钮
        mSmartVideoView.setSupportFullscreen(false);
        // mSmartVideoEventListener is a field initializer, so it has already been assigned when
        // this constructor body runs and passes it in.
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        // A height of 9 and a width of 16 give the player a 16:9 frame.
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardData, int position) {
        super.onBindViewHolder(cardData, position);
        //处理数据
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) cardData;
        // Only the video URL and duration come from the item. The other two arguments are fixed at
        // null and false for every item.
        SmartDataSource smartDataSource = new SmartDataSource(infoStreamNewsBean.getVideoUrl(), null, false, infoStreamNewsBean.getVideoDuration());
        mSmartVideoView.setUp(smartDataSource);
        // The player view carries the bound item as its tag, so code that holds only the view can
        // get back to the news data.
        mSmartVideoView.setTag(cardData);
        String vThumbUrl = infoStreamNewsBean.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);
        Glide.with(getContext())
                .load(vThumbUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", " + infoStreamNewsBean.getTitle());
                        // Returning false from both callbacks lets Glide go on with its normal
                        // handling of the target. The listener only adds a log line with the URL
                        // and title when loading fails.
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
    protected void onViewRecycled(@Nullable NewsCardItem cardData, int position) {
        super.onViewRecycled(cardData, position);
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    /**
     * Returns 4 on the favorites page and 2 on any other page, in place of the base class's value.
     */
    @Override
    protected int getComBoxViewType() {
        //收藏，视频类comboxView的样式特殊
        return mSmartInfoPage.isFavoritePage() ? 4 : 2;
    }

    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {
        @Override
        public boolean onClickStart() {
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            // With direct play off, the start tap is turned into a click on the whole item and the
            // method returns true. Otherwise it returns false and does nothing else.
            if (!mSmartInfoPage.isSupportDirectPlay()) {
                itemView.performClick();//不支持直接播放时，改为触发条目点击
                return true;
            }
            return false;
        }
    };
}
