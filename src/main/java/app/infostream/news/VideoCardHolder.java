/*
 * Hosts an inline video player for a news item and routes its play, pause, reset and completion
 * callbacks into the play tracker, the exposure tracker, analytics and the play-log reports.
 * Binding decides from direct-play mode, the channel flag, the item's video URL and its ad status
 * whether the video plays in place, offers fullscreen, or offers related content. It also decides
 * whether a tap plays the video or acts as a card click. The parent's focus calls drive playback:
 * bindTask starts autoplay for directly playable items, while setHidden, stop and onViewRecycled
 * release the player. The holder registers itself as the player's event listener on every bind, so
 * every callback below sees the item from getItem().
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import analytics.AnalyticsReporter;
import infostream.analytics.InfoStreamAnalytics;
import app.channel.CardConfigBuilder;
import app.channel.ThrottledClickListener;
import com.smart.system.infostream.ui.UiUtils;
import history.WatchedRecorder;
import app.log.Logger;
import app.infostream.media.InfoStreamImageLoader;
import report.ReportParams;
import tracker.ExposureTracker;
import tracker.PlayTracker;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamCallback;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoNewsVideoBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.CardTask;
import com.smart.system.infostream.newscard.FullscreenTipsManager;
import com.smart.system.videoplayer.OnSmartVideoEventListener;
import com.smart.system.videoplayer.SmartAbsVideoView;
import com.smart.system.videoplayer.SmartDataSource;
import com.smart.system.videoplayer.SmartVideoView;

import java.util.Locale;
import java.util.Map;

public class  VideoCardHolder extends NewsItemHolder implements OnSmartVideoEventListener {

    private SmartInfoNewsVideoBinding binding;

    /**
     * Fixed per holder and passed to VideoPlayManager.setPlaying when playback starts, identifying
     * this card's player.
     */
    private final int hashId;

    /**
     * Both trackers are created once per holder and reused across bound items; the player
     * callbacks feed them start, end and state changes.
     */
    private PlayTracker playTracker;
    private ExposureTracker exposureTracker;

    private final int  paddingVertical;
    private final int  paddingHorizontal;

    public VideoCardHolder(Context context, @NonNull SmartInfoNewsVideoBinding videoBinding,
                           MultiChannel streamChannel, CardConfigBuilder config) {
        super(context, videoBinding.getRoot(), streamChannel, config);

        this.binding = videoBinding;

        hashId = this.hashCode();
        paddingHorizontal =context.getResources().getDimensionPixelSize(R.dimen.smart_info_card_item_paddingStartOrEnd);
        paddingVertical =context.getResources().getDimensionPixelSize(R.dimen.smart_info_card_item_paddingTopOrBottom);

        playTracker = new PlayTracker(this, streamChannel, config);
        exposureTracker = new ExposureTracker(this, streamChannel, config);

        // The blur background keeps a default color until a thumbnail is loaded into it.
        binding.videoPlayer.getThumbImageViewBlur()
                .setBackgroundColor(context.getResources().getColor(R.color.smart_info_card_item_image_def_color));

        {
            if (config != null) {
                Rect bounds = config.getItemPadding();
                if (bounds != null) {
                    binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
                }
            }
        }


    }

    /**
     * 视频是否可以直接播放
     *
     * @return canPlay
     */
    private boolean canPlayDirectly() {
        // Needs a bound item with a non-empty video URL, plus either global direct-play mode or
        // the channel's alt flag. For example, a URL present, direct mode off and alt on gives
        // true. onBindViewHolder computes the same rule from the passed item.
        IBaseNews newsItem = getItem();
        return newsItem != null
                && !TextUtils.isEmpty(newsItem.getVideoUrl())
                && (ChannelType.isDirectPlayMode()
                || channel.isEnabledAlt());
    }


    @Override
    public void onBindViewHolder(IBaseNews item, int dataIndex) {
        super.onBindViewHolder(item, dataIndex);

        String videoUrl = item.getVideoUrl();
        final boolean isAd = item.isAd();

        final boolean directPlay =
                (!TextUtils.isEmpty(videoUrl))
                        && (ChannelType.isDirectPlayMode()
                || channel.isEnabledAlt());

        // Fullscreen needs a nonzero fullscreen mode, a video that plays in place, and an item
        // that isn't an ad.
        final boolean supportFullscreen = ScreenUtil.getInstance().getFullscreenMode() != 0
                && directPlay
                && !isAd; //广告禁止全屏播放

        // Related content is offered only for non-ad items that have a click URL; the flag travels
        // in the data source.
        final boolean supportRealtion = !isAd
                && !TextUtils.isEmpty(item.getClickUrl());

        // In direct-play mode with a playable video, the card itself gets no click listener, so
        // taps reach the player. Otherwise, for example in direct mode with an empty URL, taps go
        // through ThrottledClickListener to onClick.
        itemView.setOnClickListener(ChannelType.isDirectPlayMode() && directPlay
                ? null
                : new ThrottledClickListener(this));

        if (ChannelType.isDirectPlayMode()) {
            binding.tvTitle.setOnClickListener(null);
        }

        binding.videoPlayer.setSupportFullscreen(supportFullscreen);
        // Only fullscreen mode 2 routes the fullscreen button to this holder's onClick, which
        // reports "FullscreenBtn" and marks the item read.
        if (ScreenUtil.getInstance().getFullscreenMode() == 2) {
            binding.videoPlayer.getFullscreenButton().setOnClickListener(this);
        }

        SmartDataSource dataSource = new SmartDataSource(videoUrl, item.getTitle(),
                false, item.getvDuration())
                .setSupportRelation(supportRealtion);
        binding.videoPlayer.setUp(dataSource);
        binding.videoPlayer.setTag(item);
        // Registered on every bind, so the callbacks below report for the item bound at that
        // moment.
        binding.videoPlayer.setOnSmartVideoEventListener(this);

        {
            String vthumbUrl = item.getVThumbUrl();
            if (!TextUtils.isEmpty(vthumbUrl)) {
                InfoStreamImageLoader.loadImageWithBorder(getContext(), vthumbUrl, binding.videoPlayer.getThumbImageView(), binding.videoPlayer.getThumbImageViewBlur(), new float[]{0f, 0.99f}, 1);
            }
        }

        // The ad logo and the comment box are mutually exclusive: ads show the logo, other items
        // show the comment box.
        if (isAd) {
            binding.adLogo.setVisibility(View.VISIBLE);
            comBoxStub.setVisibility(View.GONE);
        } else {
            binding.adLogo.setVisibility(View.GONE);
            comBoxStub.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean isLoaded() {
        // A directly playable video counts as loaded without consulting the parent's check.
        final boolean direcyPlay = canPlayDirectly();
        if (direcyPlay) {
            return true;
        }

        return super.isLoaded();
    }

    @Override
    public boolean isFocusRunning() {
        //在播放中暂停认为有焦点
        if (super.isFocusRunning()) {
            return true;
        }

        // The card keeps focus while its player is the current global player in any state other
        // than STATE_AUTO_COMPLETE. This covers a paused video.
        SmartAbsVideoView absVideoview = SmartAbsVideoView.getCurrentSmartAbsVideoView();
        if (absVideoview == null) {
            return false;
        }

        if (binding.videoPlayer == absVideoview
                && absVideoview.getState() != SmartAbsVideoView.STATE_AUTO_COMPLETE) {
            return true;
        }

        return false;
    }

    @Override
    public void setHidden(boolean isMajor) {
        super.setHidden(isMajor);
        Logger.debugFormat(tag, "handleFocusDenied completely[%s]", isMajor);
        // The player is released on every hide, but the play tracker records an end only for a
        // major hide.
        SmartAbsVideoView.releaseVideo(binding.videoPlayer);
        if (isMajor) {
            playTracker.onPlayEnd(false, false, null);
        }
    }

    @Override
    public boolean bindTask(CardTask<Void> task) {
        // A directly playable card takes the task itself: it resets exposure tracking, asks the
        // player to autoplay and returns true, skipping the parent's task handling.
        final boolean directPlay = canPlayDirectly();
        Logger.debugFormat(tag, "==handleFocusGranted== mSmartVideoView.getState(): %s, mDirectPlay[%s], isSupportReadText[%s]",
                binding.videoPlayer.getState(), directPlay, getStreamConfig().isSupportReadText());
        if (directPlay) {
            exposureTracker.reset();
            binding.videoPlayer.autoPlayIfNeed();
            return true;
        }
        return super.bindTask(task);
    }

    @Override
    public void stop() {
        super.stop();
        // Releasing after the parent's stop makes sure the player doesn't keep running once the
        // card loses its task.
        SmartAbsVideoView.releaseVideo(binding.videoPlayer);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This button is wired to this handler only in fullscreen mode 2; a tap sends a click
        // event and marks the item read.
        if (binding.videoPlayer.getFullscreenButton() == v) {
            Logger.debug(tag, "onClick 点击 [全屏]");
            sendEvent(new EventParams().put("click_area",
                    "FullscreenBtn"));
            setNewsRead(getItem(), true);
        }
    }

    private void reportPlayComplete(String itemhash, long elapseTs, long visiableTs) {
        // Forwards to the host's callback only when one is registered and otherwise does nothing;
        // itemhash is the item's identity hash in hex.
        final InfoStreamCallback callback = ChannelType.getEventManager().getCallback();
        if (callback != null) {
            callback.onVideoPlayComplete(itemhash, elapseTs, visiableTs);
        }
    }

    @Override
    public boolean onClickStart(Object jzvd, View view, boolean reStart) {
        final IBaseNews item = getItem();
        // On a first tap (not a restart) that cannot play in place, the tap becomes a card click:
        // the start or thumb view reports "imageView", any other view triggers the card's click,
        // and true is returned instead of the false of the play path.
        if (!reStart) {//播放

            boolean canPlay = canPlayDirectly();
            if (Logger.debugEnabled) {
                Logger.debugFormat(tag, "onClickStart canPlayDirectly[%s]", canPlay);
            }

            if (!canPlay) {//块点击

                if (Logger.debugEnabled) {
                    Logger.debugFormat(tag, "onClickStart title:%s, view:%s", item.getTitle(), view);
                }
                if (view != null && (view.getId() == R.id.start || view.getId() == R.id.thumb)) {
                    reportClick("imageView");
                } else { //块点击
                    itemView.performClick();
                }
                return true;
            }

            InfoStreamAnalytics.onVideoClickPlay(channel, item.getCpChannelId(), item.getCpId());

            // The watched mark is recorded only when the setting is on and the item isn't an ad.
            if (ChannelType.getSettings().isShowWatchedMark()) {//显示已观看标识
                {//显示视频已看标识
                    if (!item.isAd()) {
                        WatchedRecorder.markWatched(item);
                    }
                }
            }

            //独占方式，则在开始播放时停止别的正在播放的视频
            {
                // Registers this card's hashId as the one playing.
                com.smart.system.infostream.newscard.VideoPlayManager.getInstance().setPlaying(hashId, false);
            }

            {
                // The fullscreen tip appears only in mode 2 while the manager allows it; tapping
                // it removes the tip and tells the manager to stop showing it.
                if (ScreenUtil.getInstance().getFullscreenMode() == 2
                        && FullscreenTipsManager.getInstance().shouldShowTips()) {
                    final SmartVideoView videoPlayer = binding.videoPlayer;
                    videoPlayer.showFullscreenTips(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoPlayer.removeFullscreenTips();
                            FullscreenTipsManager.getInstance().setShowTips(false, true);
                        }
                    });
                }
            }

            setNewsRead(getItem(), true);
        }
        // Also reached on restarts, which skip the block above, so every tap that gets here
        // reports a play start.
        com.smart.system.infostream.newscard.presenter.NewsReportPresenter.reportPlayStart(item,
                ReportParams.create(TimeUtils.now()));
        return false;
    }

    @Override
    public void onVideoPlayerRealStart(Object sender) {
        Logger.debugFormat(tag, "onVideoPlayerRealStart %s, pos[%d]",
                getItem().getTitle(),
                position);
        // position comes from the parent and is logged together with the item's title.
        playTracker.onPlayStart(getItem(), position);

    }

    @Override
    public boolean backPress(Object sender) {
        return false;
    }


    @Override
    public void onControlPanelVisibilityChanged(Object sender, boolean isShowing) {
        // A shown control panel is reported only in fullscreen mode 2 and only when a channel is
        // set.
        if (isShowing
                && this.channel != null
                && ScreenUtil.getInstance().getFullscreenMode() == 2) {
            AnalyticsReporter.onControlPanelShown(2, channel.getPositionId(), channel.getId());
        }
    }

    @Override
    public void onProgressChanged(Object sender, int position, long currentPositionWhenPlaying,
                                  long duration) {

    }


    @Override
    public void onVideoPlayerPaused(Object sender) {
        Logger.debug(tag, "onVideoPlayerPaused");
        final IBaseNews item = getItem();
        // A pause closes the current play span and gives the exposure tracker state 1;
        // autocompletion uses state 2. contentType is "1" for ads and "2" otherwise, matching the
        // other callbacks.
        playTracker.onPlayEnd(true, false, null);
        exposureTracker.onPlayState(getItem(), 1);
        String contentType = item.isAd() ? "1" : "2";
        InfoStreamAnalytics.onVideoPause(channel, item.getCpKey(), contentType);
    }

    @Override
    public void onVideoPlayerReset(Object sender,
                                   int videoStatus,
                                   boolean fullscreen,
                                   long currentPositionWhenPlaying,
                                   long visiableTs,
                                   long realVisiableTs,
                                   long maxPlayPosition
    ) {

        // A reset ends play tracking and clears exposure state. It then reports the end at the
        // current position and sends the host callback. The play log gets play type "1" and a
        // percent computed by UiUtils from visiableTs and maxPlayPosition.
        playTracker.onPlayEnd(true, false, null);
        exposureTracker.reset();

        IBaseNews baseNews = getItem();
        String contentType = baseNews.isAd() ? "1" : "2";

        InfoStreamAnalytics.onVideoPlayEnd(channel, baseNews.getCpId(), baseNews.getCpKey(), fullscreen, currentPositionWhenPlaying, contentType);
        //定制具体监测点的上报
        reportPlayComplete(Integer.toHexString(System.identityHashCode(baseNews)),
                currentPositionWhenPlaying, binding.videoPlayer.getRealPlayDuration());

        Logger.debugFormat(tag, "onVideoPlayerReset title:%s, 播放位置:%d, 总时长:%d, 实际播放时长:%d, 最大播放位置:%d",
                baseNews.getTitle(),
                currentPositionWhenPlaying, visiableTs, realVisiableTs, maxPlayPosition);
        {
            com.smart.system.infostream.newscard.presenter.NewsReportPresenter.reportPlayLog(baseNews,
                    ReportParams.create(TimeUtils.now())
                            .setPlayPercent(UiUtils.getMaxPlayPercent(visiableTs, maxPlayPosition))
                            .setPlayDuration(realVisiableTs)
                            .setPlayPosition(currentPositionWhenPlaying)
                            .setEventName("VideoPlayLog")
                            .setPlayType("1")
            );
        }

    }

    @Override
    public void onVideoPlayerAutoComplete(Object sender,
                                          boolean fullscreen,
                                          long visiableTs,
                                          long currentPositionWhenPlaying
    ) {
        // Completion reports the end, notifies the host and writes a play log with play type "0"
        // and the percent fixed at 100.
        Logger.debug(tag, String.format(Locale.getDefault(), "onVideoPlayerAutoComplete fullscreen:%s, duration:%d", fullscreen, visiableTs));
        playTracker.onPlayEnd(true, false, null);
        exposureTracker.onPlayState(getItem(), 2);
        final IBaseNews item = getItem();
        String contentType = item.isAd() ? "1" : "2";
        InfoStreamAnalytics.onVideoPlayEnd(channel, item.getCpId(), item.getCpKey(), fullscreen, visiableTs, contentType);
        InfoStreamAnalytics.onVideoComplete(channel, item.getCpKey(), contentType);

        //定制具体监测点的上报
        reportPlayComplete(Integer.toHexString(System.identityHashCode(item)), visiableTs, binding.videoPlayer.getRealPlayDuration());

        {
            com.smart.system.infostream.newscard.presenter.NewsReportPresenter.reportPlayLog(item,
                    ReportParams.create(TimeUtils.now())
                            .setPlayPosition(visiableTs)
                            .setPlayPercent(100)
                            .setPlayDuration(currentPositionWhenPlaying)
                            .setEventName("VideoPlayLog")
                            .setPlayType("0")
            );
        }

    }

    @Override
    public boolean onClickRelation(Object roomData) {
        // Sends a click event with click_area "relation" and returns false.
        Logger.debugFormat(tag, "onClickRelation Position[%d]", position);
        sendEvent(new EventParams().put("click_area", "relation"));
        return false;
    }


    /**
     * The next three listener methods are required by OnSmartVideoEventListener and do nothing
     * here.
     */
    @Override
    public void onSlowPlayStatusChanged(Object jzvd, boolean slow) {

    }

    @Override
    public void onPlayerWindowChanged(Object jzvd, int window) {

    }


    @Override
    public void onCustomEvent(Object producer, String eventName, Map<String, Object> params) {

    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // The player is released before its thumbnails are cleared, so a reused holder neither
        // keeps playing nor shows the previous item's images.
        SmartAbsVideoView.releaseVideo(binding.videoPlayer);

        binding.videoPlayer.getThumbImageView().setImageDrawable(null);
        binding.videoPlayer.getThumbImageViewBlur().setImageDrawable(null);
        InfoStreamImageLoader.clear(getContext(), binding.videoPlayer.getThumbImageView());
        InfoStreamImageLoader.clear(getContext(), binding.videoPlayer.getThumbImageViewBlur());
    }

    /**
     * Exposes the bottom ad container and the player to code outside this holder.
     */
    public FrameLayout getBottomAdContainer() {
        return binding.bottomAdCntr;
    }

    public SmartVideoView getVideoView() {
        return binding.videoPlayer;
    }
}
