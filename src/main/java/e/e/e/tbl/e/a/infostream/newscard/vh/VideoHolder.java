/*
 * Binds a news item to a row that holds an inline SmartVideoView. Each bind gives the player a
 * data source built from the item's video URL and duration, tags the player with the item and
 * loads the cover thumbnail with Glide. The constructor configures the player once, including the
 * start listener. That listener checks the page's direct-play setting and either lets the player
 * handle the tap or forwards it to the row's own click. Recycling clears the thumbnail's Glide
 * target.
 */
package e.e.e.tbl.e.a.infostream.newscard.vh;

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

import app.sdk.feed.tbl.lib.core.infostream.SmartInfoPage;
import app.sdk.feed.tbl.lib.core.infostream.common.debug.DebugLogUtil;
import app.sdk.feed.tbl.lib.core.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.a.infostream.entity.InfoStreamNewsBean;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;
import e.e.e.tbl.e.a.infostream.entity.NewsCardItem;
import app.sdk.feed.tbl.lib.infostream.R;

/**
 * 描述:视频视图holder
 */
public class VideoHolder extends AbsNewsViewHolder {

    static String TAG = VideoHolder.class.getSimpleName();
    private final SmartVideoView mSmartVideoView;



    public VideoHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage,MultiChannel channel) {
        super(itemView, viewType,smartInfoPage, channel);

        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        // The listener field is already set at this point: instance field initializers run right
        // after the super constructor call, before this body.
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }

    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {

        @Override
        public boolean onClickStart() {
            DebugLogUtil.d(TAG,"onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            // When the page does not allow direct play, the tap becomes a click on the whole row
            // and true is returned; otherwise false goes back to the player.
            if (!mSmartInfoPage.isSupportDirectPlay()) {
                //不支持直接播放时交给条目点击处理
                itemView.performClick();
                return true;
            }
            return false;
        }

    };

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, final int position) {
        super.onBindViewHolder(cardItem, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;

        SmartDataSource dataSource = new SmartDataSource(newsBean.getVideoUrl(),null
                ,false,newsBean.getVideoDuration());
        mSmartVideoView.setUp(dataSource);

        // The bound item is stored as the player's tag, replacing the previous row's item when the
        // holder is reused.
        mSmartVideoView.setTag(cardItem);
        final String vThumbUrl = newsBean.getVideoThumbUrl();
        DebugLogUtil.d(TAG,"onBindViewHolder vThumbUrl:" + vThumbUrl);
        Glide.with(getContext()).load(vThumbUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DebugLogUtil.d(TAG,"onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl
                        + ", " + newsBean.getTitle());
                // Both listener methods return false, which in Glide lets the request go on to
                // update the target as usual. The listener only adds a log line with the URL and
                // title on failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

        }).into(mSmartVideoView.getThumbImageView());
    }


    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        CommonUtils.clearGlideTarget(getContext(),mSmartVideoView.getThumbImageView());
    }

    @Override
    protected int getComBoxViewType() {
        return mSmartInfoPage.isFavoritePage() ? 4 : 2;
    }
}
