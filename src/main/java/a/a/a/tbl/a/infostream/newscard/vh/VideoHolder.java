/*
 * Shows a news card with an inline video player. The constructor configures the SmartVideoView
 * with fullscreen off, rounded corners, the 16 and 9 ratio fields, and an event listener. Each
 * bind gives the player a new data source built from the bean's video URL and duration, then loads
 * the poster into the player's own thumbnail view. The listener turns a start tap into a click on
 * the whole card when the page does not allow direct play. Recycling clears the poster load.
 */
package a.a.a.tbl.a.infostream.newscard.vh;

import com.feed.sdk.tbl.core.infostream.R;
import a.a.a.tbl.a.infostream.SmartInfoPage;
import com.feed.sdk.tbl.core.infostream.common.debug.DebugLogUtil;
import com.feed.sdk.tbl.core.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.entity.InfoStreamNewsBean;
import a.a.a.tbl.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.infostream.entity.NewsCardItem;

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

public class VideoHolder extends AbsNewsViewHolder {
    static String TAG = "VideoHolder";
    private final SmartVideoView mSmartVideoView;

    public VideoHolder(@NonNull View itemView, int viewType,
                       @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);
        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        // Instance field initializers run right after super() returns and before this body, so the
        // listener field declared further down is already non-null here.
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        // A fresh data source is built on every bind, so a recycled player is always set up for
        // the new item's URL and duration.
        SmartDataSource dataSource = new SmartDataSource(newsBean.getVideoUrl(), null, false, newsBean.getVideoDuration());
        mSmartVideoView.setUp(dataSource);
        // Tagging the player with the bound item lets code that only has the view read back which
        // news item it belongs to.
        mSmartVideoView.setTag(cardItem);
        String vThumbUrl = newsBean.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);
        Glide.with(getContext())
                .load(vThumbUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed poster load is only logged with its URL and title.
                        DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", " + newsBean.getTitle());
                        // Returning false leaves the failure for Glide to pass on to the target as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable on the thumbnail view
                        // itself.
                        return false;
                    }
                })
                .into(mSmartVideoView.getThumbImageView());
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        // Only the poster load is cancelled here; the player's data source is replaced on the next
        // bind.
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    @Override
    protected int getComBoxViewType() {
        // Returns 4 when the page is the favorites page and 2 otherwise.
        return mSmartInfoPage.isFavoritePage() ? 4 : 2;
    }

    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {
        @Override
        public boolean onClickStart() {
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            // When direct play is off, the start tap becomes a click on the whole item view and
            // true is returned. Otherwise false is returned and this listener does nothing more.
            if (!mSmartInfoPage.isSupportDirectPlay()) {
                itemView.performClick();
                return true;
            }
            return false;
        }
    };
}
