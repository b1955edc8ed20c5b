/*
 * Binds a news card that plays video inline. The constructor sets up the SmartVideoView once: full
 * screen off, rounded at the holder's image radius, a 16:9 ratio, and a start listener. Each bind
 * gives the player a data source built from the bean's video URL and duration. It also loads the
 * video thumbnail into the player's thumb view through Glide, logging failed loads. When the page
 * does not support direct play, a tap on start is redirected to the card's own click.
 */
package a.a.a.tbl.a.a.infostream.newscard.vh;

import a.a.a.tbl.a.a.infostream.SmartInfoPage;
import app.news.sdk.tbl.feed.impl.infostream.common.debug.DebugLogUtil;
import app.news.sdk.tbl.feed.impl.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.a.infostream.entity.InfoStreamNewsBean;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.a.infostream.entity.NewsCardItem;
import app.news.sdk.tbl.feed.infostream.R;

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

    public VideoHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage infoPage, MultiChannel multiChannel) {
        super(itemView, viewType, infoPage, multiChannel);

        mSmartVideoView = itemView.findViewById(R.id.videoPlayer);
        mSmartVideoView.setSupportFullscreen(false);//关闭全屏功能
        // mSmartVideoView is set through a field initializer, and Java runs field initializers
        // right after super(...) returns, so the listener is already built here.
        mSmartVideoView.setOnSmartVideoEventListener(mSmartVideoEventListener);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        // Height 9 and width 16 give the player a 16:9 frame.
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;

    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem item, int position) {
        super.onBindViewHolder(item, position);

        // The item must be an InfoStreamNewsBean, or the cast throws.
        InfoStreamNewsBean bean = (InfoStreamNewsBean) item;
        // The URL and duration come from the bean; the two arguments in between are passed as null
        // and false.
        SmartDataSource dataSource = new SmartDataSource(bean.getVideoUrl(), null, false, bean.getVideoDuration());
        mSmartVideoView.setUp(dataSource);
        // Keeps the bound card item on the player view itself, so code that holds only the view
        // can read it.
        mSmartVideoView.setTag(item);
        String vThumbUrl = bean.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);
        Glide.with(getContext()).load(vThumbUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", " + bean.getTitle());
                // Returning false lets Glide carry on with its normal failure handling on the
                // target; the listener only adds a log line.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // False here too, so Glide still sets the loaded drawable into the thumb view
                // itself.
                return false;
            }
        }).into(mSmartVideoView.getThumbImageView());
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);

        //释放资源
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    @Override
    protected int getComBoxViewType() {
        // The value depends only on whether the page is a favorites page: 4 if so, 2 otherwise.
        if(mSmartInfoPage.isFavoritePage()) {
            return 4;
        } else {
            return 2;
        }
    }

    //点击播放按钮，如果不支持直接播放，则播放详情页，不播放
    private AbsSmartVideoEventListener mSmartVideoEventListener = new AbsSmartVideoEventListener(){
        @Override
        public boolean onClickStart() {
            DebugLogUtil.d(TAG, "onClickStart isSupportDirectPlay:" + mSmartInfoPage.isSupportDirectPlay());
            //不支持直接播放，播放详情页，不播放
            if(!mSmartInfoPage.isSupportDirectPlay()) {
                // performClick fires the click listener on the item view, so the tap takes the
                // same path as tapping the card.
                itemView.performClick();
                return true;
            }
            // With direct play supported, false leaves the start click to the player.
            return false;
        }
    };
}
