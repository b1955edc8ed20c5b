/*
 * Binds a news card that plays a video inline in a SmartVideoView. The constructor configures the
 * player once: fullscreen off, rounded shape with the card's image radius, a 16:9 ratio, and a
 * listener for taps on start. Each bind builds a data source from the bean's video URL and
 * duration, tags the player with the item, and loads the cover image into the player's thumbnail
 * view through Glide, logging failed loads. When the page does not allow direct play, a tap on
 * start is turned into a click on the whole item. Recycling clears only the thumbnail's Glide
 * target.
 */
package f.f.f.tbl.f.infostream.newscard.vh;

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

import f.f.f.tbl.f.infostream.R;
import f.f.f.tbl.f.infostream.SmartInfoPage;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.infostream.entity.InfoStreamNewsBean;
import f.f.f.tbl.f.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.entity.NewsCardItem;

public class VideoHolder extends AbsNewsViewHolder {
    /**
     * Log tag passed to DebugLogUtil by this holder and its anonymous listeners.
     */
    static String TAG = "VideoHolder";
    private final SmartVideoView mSmartVideoView;

    public VideoHolder(@NonNull View itemView, int itemType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemType, smartInfoPage, multiChannel);
        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        // The listener field is initialised at its declaration, which Java runs before this
        // constructor body, so it is already non-null here.
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        // Height 9 with width 16 gives the player a 16:9 shape.
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        // Binding another item type here throws ClassCastException.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) newsCardItem;
        SmartDataSource dataSource = new SmartDataSource(newsBean.getVideoUrl(), null, false, newsBean.getVideoDuration());
        // setUp is given a new data source on every bind, so a recycled player is always pointed
        // at the current item's video.
        mSmartVideoView.setUp(dataSource);
        // Keeps the bound item on the player view so code that holds only the view can get back to
        // the card item.
        mSmartVideoView.setTag(newsCardItem);

        // Held in a final local so the anonymous Glide listener can capture it for its log
        // message.
        final String vThumbUrl = newsBean.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);
        Glide.with(getContext()).load(vThumbUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", " + newsBean.getTitle());
                // Returning false from both callbacks lets Glide carry on with its normal
                // handling, so the target still receives the image or the error result.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(mSmartVideoView.getThumbImageView());
    }

    /*Smart视频事件*/
    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {
        @Override
        public boolean onClickStart() {
            // The direct-play flag is read from the page at each tap, not cached, so a change on
            // the page takes effect on the next tap.
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            if (!mSmartInfoPage.isSupportDirectPlay()) {
                //不支持直接播放时,转为条目点击
                itemView.performClick();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsCardItem, int position) {
        // Only the thumbnail request is cleared here; the player's data source is replaced at the
        // next bind.
        super.onViewRecycled(newsCardItem, position);
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    @Override
    protected int getComBoxViewType() {
        //小视频绘制类型: 收藏页为4, 其它为2
        return mSmartInfoPage.isFavoritePage() ? 4 : 2;
    }
}
