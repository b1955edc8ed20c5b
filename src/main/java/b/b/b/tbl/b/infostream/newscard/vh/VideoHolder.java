/*
 * Binds a news card that plays a video inside the list. The constructor sets up the player view:
 * no fullscreen, rounded with the card radius, a 16:9 shape, and a start-click listener. Depending
 * on whether the page supports direct play, that listener either lets the player start or forwards
 * the tap to the card itself. Each bind gives the player a new data source built from the bean and
 * loads its thumbnail through Glide. Recycling clears that thumbnail target.
 */
package b.b.b.tbl.b.infostream.newscard.vh;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.b.tbl.b.infostream.R$id;
import b.b.b.tbl.b.infostream.SmartInfoPage;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.infostream.entity.InfoStreamNewsBean;
import b.b.b.tbl.b.infostream.entity.MultiChannel;
import b.b.b.tbl.b.infostream.entity.NewsCardItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smart.system.videoplayer.AbsSmartVideoEventListener;
import com.smart.system.videoplayer.SmartDataSource;
import com.smart.system.videoplayer.SmartVideoView;

public class VideoHolder extends AbsNewsViewHolder {
    static String TAG="VideoHolder";
    private final SmartVideoView mSmartVideoView;

    public VideoHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType,smartInfoPage,multiChannel);
        mSmartVideoView = (SmartVideoView) itemView.findViewById(R$id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);
        // The listener field is already set at this point, because field initializers run before
        // the rest of the constructor body.
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        // A height ratio of 9 over a width ratio of 16 gives the player a 16:9 shape.
        mSmartVideoView.heightRatio=9;
        mSmartVideoView.widthRatio=16;
    }

    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener() {

        @Override
        public boolean onClickStart() {//返回true拦截，false不拦截
            //支持直接播放时不拦截
            DebugLogUtil.d(TAG,"onClickStart isSupportDirectPlay:"+mSmartInfoPage.isSupportDirectPlay());
            // Returning true consumes the start tap, so the player does not begin, and the card's
            // own click handler runs instead. Returning false lets the player start in the card.
            if(!mSmartInfoPage.isSupportDirectPlay()) {
                itemView.performClick();//点击卡片，进入内容项页面
                return true;
            }
            return false;
        }
    };

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem,position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        // A new data source is built on every bind from the bean's video URL and duration. This
        // points the reused player at the current item's video.
        SmartDataSource smartDataSource = new SmartDataSource(newsBean.getVideoUrl(), null, false, newsBean.getVideoDuration());
        mSmartVideoView.setUp(smartDataSource);
        mSmartVideoView.setTag(cardItem);
        final String vThumbUrl = newsBean.getVideoThumbUrl();
        DebugLogUtil.d(TAG,"onBindViewHolder vThumbUrl:"+vThumbUrl);
        // Both callbacks return false, so Glide still applies its normal handling to the thumbnail
        // target. The failure callback only adds a log line with the URL and the news title.
        Glide.with(getContext()).load(vThumbUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DebugLogUtil.d(TAG,"onBindViewHolder [图片加载失败] vThumbUrl:"+vThumbUrl+", "+newsBean.getTitle());
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(mSmartVideoView.getThumbImageView());
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem,int position) {
        super.onViewRecycled(cardItem,position);
        CommonUtils.clearGlideTarget(getContext(),mSmartVideoView.getThumbImageView());
    }

    @Override
    protected int getComBoxViewType() {
        // Returns 4 on the favorites page and 2 on any other page, replacing the base class value.
        return mSmartInfoPage.isFavoritePage()?4:2;
    }
}
