/*
 * Plays a news video at the top of a detail screen and lists related news below it in a
 * RecyclerView. Pages of related news come from CustomDetailPresenter and are stored in an
 * AdapterData, which tracks the current and next item, a cursor and a loading flag. startVideo
 * switches the player to a new news item and updates the title, UI mode and reports; onCreate,
 * list clicks, the player's next button and an auto-play chain on autoPlayHandler all call it. A
 * bottom float ad is measured off-screen, slid in by BottomFloatShowTask, and its height is
 * mirrored into the list's bottom margin. Pulling down at the top of the list, or pressing the
 * full-screen button, overlays a DrawWidget that takes over the player until its exit callback
 * restores the page.
 */
package com.smart.system.infostream.ui.videoDetail;

import com.smart.system.infostream.ui.detail.DetailStarter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.UrlParamUtils;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.commonlib.data.ParamMap;
import com.smart.system.commonlib.module.ad.BannerAdWrapper;
import com.smart.system.commonlib.module.ad.FeedAdWrapper;
import com.smart.system.commonlib.module.tts.TextToSpeechControlManager;
import com.smart.system.commonlib.widget.OnRvItemEventListener;
import com.smart.system.commonlib.widget.OnRvItemEventListenerAdapter;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.data.config.FullscreenVideoConfigBean;
import com.smart.system.infostream.databinding.SmartInfoActivityCustomDetailContentBinding;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamConfigBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;
import com.smart.system.infostream.newscard.CardConfig;
import com.smart.system.infostream.newscard.presenter.MonitorReportManager;
import com.smart.system.infostream.newscard.view.RecyclerViewDecoration;
import com.smart.system.infostream.newscard.view.SmartInfoRecyclerView;
import com.smart.system.infostream.ui.detail.BaseDetailActivity;
import com.smart.system.infostream.ui.newscard.VideoUrlBean;
import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;
import com.smart.system.infostream.ui.webDetail.WebDetailPresenter;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.videoplayer.videocache.VideoUrl;
import com.smart.system.videoplayer.videoplayer.controller.GestureVideoController;
import com.smart.system.videoplayer.videoplayer.player.BaseVideoView;
import com.smart.system.videoplayer.videoplayer.player.DataSource;
import com.smart.system.videoplayer.videoplayer.player.PlayerBehaviorAnalysis;
import com.smart.system.videoplayer.videoplayer.util.Utils;
import com.smart.system.webview.common.util.DeviceUtils;

import com.smart.system.infostream.macroreplace.MacroReplaceBean;
import analytics.AdReporter;
import infostream.analytics.InfoStreamAnalytics;
import app.channel.CardConfigBuilder;
import app.channel.FeedbackDialogHelper;
import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import com.smart.system.infostream.ui.UiUtils;
import config.DrawVideoConfig;
import debug.DebugTrace;
import draw.DrawWidget;
import draw.DrawWidgetConfig;
import draw.DrawWidgetParams;
import draw.DrawWidgetViewCallback;
import image.DomainUtils;
import image.ImageLoader;
import app.log.Logger;
import model.Result;
import net.taltatia.CallExecutor;
import util.ListParamUtils;
import report.ReportResultCode;
import com.smart.system.infostream.ui.detail.LoadMoreScrollListener;
import app.userinfo.ConfigModel;
import com.smart.system.commonlib.ScreenUtils;
import app.videodetail.VideoDetailTitleHolder;
import view.ViewDragHelper;
import util.ViewIdGenerator;
import draw.DrawWidgetWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频详情页，可自定义
 */
public class CustomDetailActivity extends BaseDetailActivity implements View.OnClickListener {
    /**
     * Runs the one-second error-page hide and the delayed float ad load. onDestroy removes every
     * callback and message it holds.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A separate handler for the two auto-play callbacks, so touches, clicks and onPause can
     * cancel them without disturbing mainHandler's work.
     */
    private final Handler autoPlayHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on every ACTION_DOWN. At playback completion, a value later than lastAutoPlayTouchTime
     * resets the consecutive auto-play count to 0.
     */
    private long lastTouchTime = SystemClock.elapsedRealtime();
    /**
     * Time of the last count reset caused by a touch. It starts at 0, so the first completion
     * after any touch, including the one that opened the page, resets the count.
     */
    private long lastAutoPlayTouchTime = 0L;
    /**
     * Null until the first updateVideoUiMode call, so that first call always applies a layout;
     * true selects the square portrait layout with a transparent toolbar.
     */
    private Boolean isPortraitUiMode = null;
    /**
     * Null means the toolbar colour state is unknown, which makes ScrollTracker apply colours on
     * its first eligible scroll; updateVideoUiMode sets it to false for portrait mode.
     */
    private Boolean isToolbarDark;
    private CustomDetailPresenter relatedNewsLoader;
    private ChannelBean channelBean;
    private MultiChannel multiChannel;
    protected SmartInfoActivityCustomDetailContentBinding binding;
    private SmartInfoRecyclerView recyclerView;
    private CustomDetailAdapter adapter;
    private boolean stickyOnTop;
    private VideoPlayerView videoPlayerView;
    private WebDetailPresenter webDetailHelper;
    /**
     * Related-news list for the current root news. It is replaced on list clicks, and callbacks
     * compare it by identity to drop responses meant for an older list.
     */
    private AdapterData adapterData;
    protected CustomDetailActivityIntentParams launchParams;
    private CardConfigBuilder newsCardConfig;
    /**
     * News loaded into the player, set by startVideo. loadMoreRelatedNews compares it by identity
     * to drop pages requested for an earlier news.
     */
    private InfoStreamNewsBean currentNews;
    private Runnable loadFloatAdRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable may run up to getFloatAdDelay seconds after onCreate, so it checks
            // isAlive before loading.
            if (isAlive()) {
                loadBottomFloatAd(launchParams.getFloatAdType(), launchParams.getFloatAdId(),launchParams.getFloatBannerAdId());
            }
        }
    };
    /**
     * Non-null only while a full-screen overlay exists. showDrawAd sets it and the widget's
     * onExitEnd clears it; back presses, drag moves and lifecycle calls forward to it only while
     * it is set.
     */
    @Nullable
    private DrawWidget drawAdWidget;

    /**
     * Routes list item events: feedback dialog, strict and normal exposure reports, and clicks.
     * Analytics reports fire only on each item's first count, while monitor reports fire on every
     * event.
     */
    private OnRvItemEventListener itemEventListener = new OnRvItemEventListenerAdapter() {
        @Override
        public void onCustomEvent(String event, View view, Object item, int position, int sectionPosition, Map<String, Object> extra) {
            super.onCustomEvent(event, view, item, position, sectionPosition, extra);
            // This branch opens the feedback dialog for a news card; when the dialog's callback
            // fires, the card is removed from the adapter.
            if ("".equals(event)) {
                if (item instanceof NewsCardItem2) {
                    FeedbackDialogHelper.showDialog(getActivity(), (NewsCardItem2) item, new Callback<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            adapter.removeItem((NewsCardItem2) item);
                        }
                    });
                }
            } else {
                if ("exposure".equals(event)) {
                    if (item instanceof NewsCardItem2) {
                        NewsCardItem2 item2 = (NewsCardItem2) item;
                        item2.addStrictExpCount();
                        // The counter lives on the item, so only the first strict exposure is
                        // reported to analytics even if the card scrolls in and out again.
                        if (item2.getStrictExpCount() == 1) {
                            InfoStreamAnalytics.reportRelatedStrictExposure("custom_detail", launchParams.getNewsBean(), item2, channelBean.getPositionId(),
                                    channelBean.getId(), item2.getStrictExpCount(), launchParams.getChannelId(), launchParams.getPageDepth(),
                                    launchParams.getFirstCpSrc(), null);
                        }
                        // For news beans, the monitor exposure is sent on every strict exposure,
                        // not just the first, with the list position as a string.
                        if (item instanceof InfoStreamNewsBean) {
                            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
                            Logger.debugFormat(logTag, "StrictExp 第%d次曝光: [%s] %s", newsBean.getStrictExpCount(), newsBean.getId(), newsBean.getTitle());
                            MonitorReportManager.reportExposure(newsBean, MacroReplaceBean.obtain(TimeUtils.now()).setReferPage(MacroReplaceBean.REFER_PAGE_DETAIL).setPosition(String.valueOf(position)));
                        }
                    }
                }
            }
        }

        @Override
        public void onItemExposure(View view, Object item, int position, int sectionPosition, Map<String, Object> extra) {
            super.onItemExposure(view, item, position, sectionPosition, extra);
            if (item instanceof NewsCardItem2) {
                NewsCardItem2 item2 = (NewsCardItem2) item;
                Logger.debug(logTag, "handleRvItemExposure " + item2);
                item2.addExpCount();
                // Normal exposure counts separately from strict exposure; again only the first one
                // per item reaches analytics.
                if (item2.getExpCount() == 1) {
                    InfoStreamAnalytics.reportCustomDetailExposure("custom_detail", launchParams.getNewsBean(), item2,
                            channelBean.getPositionId(), channelBean.getId(), item2.getExpCount(),
                            launchParams.getChannelId(), launchParams.getPageDepth(),
                            launchParams.getFirstCpSrc(), null);
                }
            }
        }

        @Override
        public void onItemClick(View view, Object item, int position, int sectionPosition, Map<String, Object> extra) {
            super.onItemClick(view, item, position, sectionPosition, extra);
            if (item instanceof NewsCardItem2) {
                NewsCardItem2 item2 = (NewsCardItem2) item;
                // extra may carry click_has_handled; when it is missing the default is false, so
                // the activity handles the click itself.
                boolean handled = CollectionUtils.getValueOrDefault(extra, "click_has_handled", Boolean.class, Boolean.FALSE).booleanValue();
                handleRecyclerViewItemClick(handled, view, item2, position, sectionPosition);
            }
        }
    };
    /**
     * First stage of auto-play, posted 500 ms after playback completes. It shows the next title as
     * a long toast, then posts autoPlayNextCallback 4500 ms later carrying the same news, this
     * callback's consecutive count, and the toast so the second stage can cancel it.
     */
    private Callback<InfoStreamNewsBean> autoPlayToastCallback = new Callback<InfoStreamNewsBean>() {
        @Override
        public void call(InfoStreamNewsBean newsBean) {
            if (Logger.isEnabled()) {
                Logger.debugFormat(logTag, "mAutoPlayNextVideoRunnable.call  %s", newsBean.getTitle());
            }
            Toast toast = UiUtils.showToast(getActivity(), "" + newsBean.getTitle(), Toast.LENGTH_LONG);
            // Removing before posting keeps at most one pending second stage.
            autoPlayHandler.removeCallbacks(autoPlayNextCallback);
            Integer count = (Integer) getExtra();
            autoPlayHandler.postDelayed(autoPlayNextCallback.setArg(newsBean).setExtra(count).putExtra("toast", toast), 4500);
        }
    };
    /**
     * Second stage of auto-play: it cancels the toast if one is stored and plays the next video
     * with the count raised by one. For example, extra 2 gives nextCount 3, and a null extra gives
     * 1.
     */
    private Callback<InfoStreamNewsBean> autoPlayNextCallback = new Callback<InfoStreamNewsBean>() {
        @Override
        public void call(InfoStreamNewsBean newsBean) {
            Integer count = (Integer) getExtra();
            Toast toast = (Toast) getExtra("toast");
            if (Logger.isEnabled()) {
                Logger.debugFormat(logTag, "mAutoPlayNextVideoRunnable2.call toast:%s %s", toast, newsBean.getTitle());
            }
            if (toast != null) {
                // The stored toast is cleared before cancelling, so this reused callback instance
                // no longer holds the toast afterwards.
                putExtra("toast", null);
                toast.cancel();
            }
            int nextCount = count != null ? count + 1 : 1;
            playNextVideo(newsBean, true, nextCount);
        }
    };

    /**
     * Set by onPause when the player was preparing, prepared or playing. onResume resumes the
     * player once and clears the flag.
     */
    private boolean canPlayWhenResume;

    /**
     * Turns player state changes into monitor start/end reports, starts the deferred title ad on
     * the first real start, and on completion queues the auto-play chain for the next related
     * video.
     */
    private BaseVideoView.OnStateChangeListener videoPlayListener = new BaseVideoView.OnStateChangeListener() {
        @Override
        public void onPlayStateChanged(DataSource dataSource, int oldState, int newState) {
            Map<String, Object> extras = dataSource.getExtras();
            // dataSource.getTag() 代表实际播放的News对象
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) dataSource.getTag();
            PlayerBehaviorAnalysis behaviorAnalysis = dataSource.getPlayerBehaviorAnalysis();
            if (Logger.isEnabled()) {
                Logger.debugFormat(logTag, "onPlayStateChanged %s --> %s", Utils.playState2str(oldState), Utils.playState2str(newState));
            }

            // Only a fresh start counts. PAUSED to PLAYING is a resume and is not reported as a
            // video start.
            if (newState == BaseVideoView.STATE_PLAYING && oldState != BaseVideoView.STATE_PAUSED) {
                if (newsBean != null) {
                    if (Logger.isEnabled()) {
                        Logger.debugFormat(logTag, "onPlayStateChanged[开始播放] title:%s, %s --> %s", newsBean.getTitle(), Utils.playState2str(oldState), Utils.playState2str(newState));
                    }
                    MonitorReportManager.reportVStart(newsBean, MacroReplaceBean.obtain(TimeUtils.now()));

                    // startVideo puts the title-ad delay into the extras; it is removed here so it
                    // is consumed once. A value below 0 means no deferred ad, and a later fresh
                    // start on the same source finds nothing to act on.
                    if (extras != null) {
                        VideoDetailTitleHolder titleHolder = adapter.getTitleViewHolder();
                        Long titleAdDelay = (Long) extras.get("videoDetailTitleAdStartDelay");
                        if (titleAdDelay != null && titleAdDelay >= 0) {
                            extras.remove("videoDetailTitleAdStartDelay");
                            titleHolder.clearAd();
                            titleHolder.refreshAd(true, titleAdDelay, true);
                        }
                    }
                }
            }

            if (newState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
                if (newsBean != null) {
                    // While the full-screen widget is showing, the auto-play chain below is
                    // skipped.
                    boolean isFullVideoPlay = drawAdWidget != null && drawAdWidget.isShowing();

                    if (Logger.isEnabled()) {
                        Logger.debugFormat(logTag, "onPlayStateChanged[播放完成] 正在全屏播放[%s] title:%s, %s", isFullVideoPlay,
                                newsBean.getTitle(), behaviorAnalysis);
                    }
                    // Completion reports 100 percent played and end reason 0, using durations from
                    // the source's behaviour analysis.
                    MonitorReportManager.reportVEnd(newsBean, MacroReplaceBean.obtain(TimeUtils.now()).setVideoMaxPlayPercent(100)
                            .setVideoPlayDuration(behaviorAnalysis.getTotalDuration())
                            .setVideoRealPlayDuration(behaviorAnalysis.getRealPlayDuration())
                            .setHuoshanVideoPlayAction("VideoPlayLog")
                            .setVideoEndReason("0"));
                    if (!isFullVideoPlay) {
                        InfoStreamNewsBean next = adapterData.getNext();
                        if (Logger.isEnabled()) {
                            Logger.debugFormat(logTag, "onPlayStateChanged[播放完成] 下一条视频:%s", next);
                        }
                        if (next != null) {
                            // The completion view is told which news comes next, whether or not
                            // auto-play is then scheduled.
                            videoPlayerView.getCompleteView().setNextBean(next);
                            // Consecutive auto-play count that startVideo stored in the DataSource
                            // extras; a missing value reads as 0.
                            int currentCount = ListParamUtils.getValue(extras, "numberOfConsecutiveAutoplayVideos", Integer.class, 0);
                            // A touch since the last reset restarts the count. For example, count
                            // 3 with a newer touch becomes 0, and lastAutoPlayTouchTime moves to
                            // now so later completions without a touch keep counting up.
                            if (lastAutoPlayTouchTime < lastTouchTime) {
                                Logger.debug(logTag, "onPlayStateChanged[播放完成] 在自动播放期间，用户触摸了屏幕，连续自动播放条数从0开始计");
                                lastAutoPlayTouchTime = SystemClock.elapsedRealtime();
                                currentCount = 0;
                            }
                            if (Logger.isEnabled()) {
                                Logger.debugFormat(logTag, "onPlayStateChanged[播放完成] 连续自动播放条数[%d]", currentCount);
                            }
                            int maxAutoPlayCount = InfoStreamManager.getConfigBean().getMaxAutoPlayCount();
                            // With a maximum of 3, counts 0, 1 and 2 chain another video, and
                            // count 3 stops auto-play. Both callbacks are removed first so only
                            // one chain is pending.
                            if (currentCount < maxAutoPlayCount) {
                                autoPlayHandler.removeCallbacks(autoPlayToastCallback);
                                autoPlayHandler.removeCallbacks(autoPlayNextCallback);
                                autoPlayHandler.postDelayed(autoPlayToastCallback.setArg(next).setExtra(currentCount), 500);
                            }
                        }
                    }
                }
            }

            // Reaching IDLE from PLAYING or PAUSED is reported as an end with reason 1. It uses
            // the real maximum play percent and the current play duration, unlike completion's 100
            // percent and total duration.
            if (newState == BaseVideoView.STATE_IDLE && (oldState == BaseVideoView.STATE_PLAYING || oldState == BaseVideoView.STATE_PAUSED)) {
                if (newsBean != null) {
                    if (Logger.isEnabled()) {
                        Logger.debugFormat(logTag, "onPlayStateChanged[终止播放] title:%s, %s", newsBean.getTitle(), behaviorAnalysis);
                    }
                    MonitorReportManager.reportVEnd(newsBean, MacroReplaceBean.obtain(TimeUtils.now())
                            .setVideoMaxPlayPercent(UiUtils.getMaxPlayPercent(behaviorAnalysis.getTotalDuration(), behaviorAnalysis.getMaxPlayDuration()))
                            .setVideoRealPlayDuration(behaviorAnalysis.getRealPlayDuration())
                            .setVideoPlayDuration(behaviorAnalysis.getCurrentPlayDuration())
                            .setHuoshanVideoPlayAction("VideoPlayLog")
                            .setVideoEndReason("1"));

                }
            }
        }
        @Override
        public void onPlayerStateChanged(int playerState) {

        }
    };
    /**
     * Slides the bottom float ad out while the user drags the list and back in once the list is
     * settling.
     */
    private SmartInfoRecyclerView.ScrollStateListener scrollStateListener = new SmartInfoRecyclerView.ScrollStateListener() {
        @Override
        public void onScrollStateChanged(int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                handleBottomFloatAdAutoHide();
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                handleBottomFloatAdAutoShow();
            }
        }
    };
    private ScrollTracker scrollListener;

    /**
     * Tracks the list's vertical offset by summing dy, to recolour the toolbar in portrait mode
     * and to pause the video once it scrolls mostly out of view. setScrollY resets the sum when
     * the list content is replaced.
     */
    private class ScrollTracker extends RecyclerView.OnScrollListener {
        private int scrollY = 0;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            scrollY += dy;
            // In portrait mode the toolbar overlays the video. It turns white once the offset
            // reaches the video's bottom minus the toolbar height; for example, with a 1080 px
            // video and a 200 px toolbar it turns white from scrollY 880.
            if (isPortraitUiMode != null && isPortraitUiMode) {
                int videoHeight = videoPlayerView.getHeight();
                int actionBarHeight = binding.actionBar.getHeight();
                // Both heights must be laid out; a zero height would make the threshold
                // meaningless.
                if (videoHeight > 0 && actionBarHeight > 0) {
                    boolean isDarkToolbar = scrollY >= videoHeight - actionBarHeight;
                    // Colours are reapplied only when the state flips, not on every scrolled
                    // pixel.
                    if (isToolbarDark == null || isToolbarDark != isDarkToolbar) {
                        isToolbarDark = isDarkToolbar;
                        if (isDarkToolbar) {
                            binding.actionBar.setBackgroundColor(Color.WHITE);
                            binding.btnBack.setBackgroundTintList(null);
                            binding.buttonGroup.setDarkMode(true);
                            binding.searchBoxView.setColors(0x80000000, 0xFFF0F0F0);
                            ImmersionBar.with(getActivity()).statusBarDarkFont(true).navigationBarColorInt(Color.WHITE)
                                    .init();
                        } else {
                            binding.actionBar.setBackgroundColor(Color.TRANSPARENT);
                            binding.btnBack.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                            binding.buttonGroup.setDarkMode(false);
                            binding.searchBoxView.setColors(0x80FFFFFF, 0x1AFFFFFF);
                            ImmersionBar.with(getActivity()).statusBarDarkFont(false).navigationBarColorInt(Color.WHITE)
                                    .init();
                        }
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Skipped while the player is pinned above the list, since it cannot scroll out then.
            // For example, a 600 px player is paused when scrolling stops past 300 px.
            if (!stickyOnTop && newState == RecyclerView.SCROLL_STATE_IDLE) {
                int videoPlayerHeight = videoPlayerView.getMeasuredHeight();
                if (Logger.isEnabled()) {
                    Logger.debugFormat(logTag, "onScrollStateChanged scrollY[%d], videoPlayerHeight[%d]", scrollY, videoPlayerHeight);
                }
                if (videoPlayerHeight > 0 && scrollY > videoPlayerHeight * 0.5F) {
                    // 滚动停止时，播放窗滚出超过一半则暂停播放
                    videoPlayerView.pause(null);
                }
            }
        }

        /**
         * Used when the list is replaced, so later dy sums start from the top again.
         */
        public void setScrollY(int scrollY) {
            this.scrollY = scrollY;
        }
    }

    /**
     * Builds a full-screen DrawWidget for the current news, adds its view over rootView and
     * records it in drawAdWidget; callers then bind or recycle the news and the shared player into
     * it. Each ad id is chosen by UiUtils.getNonNullString from a launch parameter and the
     * matching fullscreen video config value.
     */
    private DrawWidget showDrawAd() {
        FullscreenVideoConfigBean videoConfigBean = InfoStreamManager.getConfigBean().getFullscreenVideoConfig();
        // The channel-level draw config is used first; the global draw widget setting is used only
        // when it is null.
        DrawVideoConfig drawVideoConfig = ChannelType.getInstance().getDrawVideoConfig();
        if (drawVideoConfig == null) {
            drawVideoConfig = InfoStreamManager.getConfigBean().getDrawWidgetSetting();
        }
        DrawWidgetConfig drawWidgetConfig = new DrawWidgetConfig(drawVideoConfig)
                .setBottomAdId(UiUtils.getNonNullString(launchParams.getFullBottomAdId(), videoConfigBean.getBottomAdId()))
                .setPortBarrageAdId(UiUtils.getNonNullString(launchParams.getBarrageAdId(), videoConfigBean.getPortBarrageAdId()))
                .setLandBarrageAdId(UiUtils.getNonNullString(launchParams.getBarrageAdId(), videoConfigBean.getLandBarrageAdId()))
                .setDrawAdId(UiUtils.getNonNullString(launchParams.getDrawAdId(), videoConfigBean.getDrawAdId()))
                .setDrawFeedAdId(UiUtils.getNonNullString(launchParams.getDrawFeedAdId(), videoConfigBean.getDrawFeedAdId()))
                .setDrawAdType(launchParams.getDrawAdType() != 0 ? launchParams.getDrawAdType() : videoConfigBean.getDrawAdType())
                .setDrawAdPosId(String.format("drawAd_%s_%s", launchParams.getPosId(), "videoDetail"))
                .setRollAdId(UiUtils.getNonNullString(launchParams.getRollAdId(), videoConfigBean.getRollAdId()))
                .setRelatedListAdId(UiUtils.getNonNullString(launchParams.getListAdId(), videoConfigBean.getRelatedListAdId()))
                .setRelatedTitleAdId(UiUtils.getNonNullString(launchParams.getvBottomAdId(), videoConfigBean.getRelatedTitleAdId()))
                .setAdIds(launchParams.getAdIds())
                .setFrom("videoDetail")
                .setChannelId(launchParams.getChannelId())
                .setSupportRelatedNews(true)
                .setCpId(currentNews.getCpId())
                .setCpChannelId(currentNews.getCpChannelId());

        DrawWidgetParams drawWidgetParams = new DrawWidgetParams()
                .setRootBaseNews(currentNews)
                .setUseViewImpl(true)
                .setFirstItemClickToEnter(false)
                .setFirstItemClickRelatedGoBack(true)
                .setSupportSearchBox(true)
                .setUserActionPath("videoDetail")
                .setLoadMoreEnabled(!ChannelType.isLoadMoreDisabled() && InfoStreamManager.getConfigBean().isDrawWidgetEnabled())
                .setSwipeEnterOrExitEnabled(ConfigModel.getConfig().isSwipeToggleFullScreenEnabled())
                .setDrawWidgetConfig(drawWidgetConfig);
        DrawWidget drawWidget = new DrawWidgetWrapper(getActivity(), drawWidgetParams);

        View drawWidgetView = drawWidget.getView();

        // Adding the view to rootView places it above the detail content it covers.
        binding.rootView.addView(drawWidgetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        drawAdWidget = drawWidget;

        drawWidget.setDrawWidgetViewCallback(new DrawWidgetViewCallback() {
            @Override
            public void onEnterStart() {
                Logger.debug(logTag, "onEnterStart");
                ImmersionBar.with(getActivity()).statusBarDarkFont(false).navigationBarColorInt(Color.BLACK).init();
                setSwipeBackEnabled(false);
                videoPlayerView.getPauseView().setAdTag("rollAd_pause");
                videoPlayerView.getCompleteView().setAdTag("rollAd_complete");
                videoPlayerView.setControlLayer(videoPlayerView.getVodControlView().getControlLayer(false));
                GestureVideoController standardVideoController = videoPlayerView.getStandardVideoController();
                standardVideoController.setSingleTapAction(2);
                standardVideoController.setLongPressFastForwardEnabled(true);
            }

            @Override
            public void onExitStart() {
                Logger.debug(logTag, "onExitStart");
                ImmersionBar.with(getActivity()).statusBarDarkFont(true).navigationBarColorInt(Color.WHITE).init();
            }

            @Override
            public void onExitEnd() {
                Logger.debug(logTag, "onExitEnd");
                binding.rootView.removeView(drawWidgetView);
                drawWidget.destroy();
                setSwipeBackEnabled(true);
                videoPlayerView.getPauseView().setAdTag("video_detail_rollAd_pause");
                videoPlayerView.getCompleteView().setAdTag("video_detail_rollAd_complete");
                videoPlayerView.updateControlLayer(true, videoPlayerView.getVodControlView().getControlLayer(true));
                GestureVideoController standardVideoController = videoPlayerView.getStandardVideoController();
                standardVideoController.setSingleTapAction(1);
                standardVideoController.setLongPressFastForwardEnabled(false);
                Object value = videoPlayerView.removeExtras("resumeVideoWhenBackVideoDetail");
                if (value instanceof Boolean) {
                    boolean resume = (boolean) value;
                    if (resume) {
                        videoPlayerView.resume();
                    }
                }
                // Cleared last, so back presses and drag callbacks stop reaching a destroyed
                // widget.
                drawAdWidget = null;
            }

            @Override
            public void onEnterEnd() {
                Logger.debug(logTag, "onEnterEnd");
            }
        });

        return drawWidget;
    }

    /**
     * Any click cancels pending auto-play. A news bean not already handled is opened through
     * InfoNewsUtils unless it is type 1 with a video URL; such a video replaces the one playing,
     * and the list is rebuilt around it. Analytics gets the first click per item, and the monitor
     * gets every click on a news bean.
     */
    private void handleRecyclerViewItemClick(boolean clickHasHandled, View view, NewsCardItem2 item, int position, int sectionPosition) {
        if (Logger.isEnabled()) {
            Logger.debug(logTag, "handleRecyclerViewItemClick position:" + position + ", " + item);
        }

        autoPlayHandler.removeCallbacks(autoPlayToastCallback);
        autoPlayHandler.removeCallbacks(autoPlayNextCallback);

        int reportPageDepth = launchParams.getPageDepth();

        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
            if (!clickHasHandled) {
                // Non-type-1 news is opened through InfoNewsUtils at one page deeper than this
                // one.
                if (newsBean.getNewsType() != 1) {
                    InfoNewsUtils.handleNewsClick(getActivity(), view, newsBean,
                            null,
                            null,
                            null,
                            FeedbackOptionBuilder.create().setTitle("custom_detail")
                                    .setSubTitle(launchParams.getFirstCpSrc())
                                    .setType(reportPageDepth + 1)
                                    .setUrl(launchParams.getChannelId())
                                    .setVisible(false));
                } else if (InfoNewsUtils.isBaiduNews(newsBean)
                        && (newsBean.isAd() || newsBean.getNewsType() != 1)) {
                    InfoNewsUtils.handleNewsClick(getActivity(), view, newsBean,
                            null,
                            null,
                            null,
                            FeedbackOptionBuilder.create().setTitle("custom_detail")
                                    .setSubTitle(launchParams.getFirstCpSrc())
                                    .setType(reportPageDepth + 1)
                                    .setUrl(launchParams.getChannelId())
                                    .setVisible(false));
                } else if (!TextUtils.isEmpty(newsBean.getVideoUrl())) {
                    String vid = InfoNewsUtils.getVideoId(newsBean);
                    Logger.debug(logTag, "" + vid + ", vPlayUrl:" + newsBean.getVideoUrl());

                    startVideo(newsBean,
                            false,
                            "listClick", null);
                    webDetailHelper.setExpanded(false);
                    recyclerView.smoothScrollToPosition(0);
                    // A new AdapterData must be in place before loadRelatedNews. That method
                    // checks its loading flag and uses it as the request identity, so any response
                    // still in flight for the old list is dropped.
                    adapterData = new AdapterData(newsBean);
                    adapter.setData(adapterData.getItems());
                    scrollListener.setScrollY(0);
                    loadRelatedNews(newsBean);
                }
            }
            // Sent even when the click was already handled elsewhere.
            MonitorReportManager.reportClick(newsBean, MacroReplaceBean.obtain(TimeUtils.now()).setReferPage(MacroReplaceBean.REFER_PAGE_DETAIL).setPosition(String.valueOf(position)));
        }

        item.addClickCount();
        // Counted on the item, so repeated clicks report to analytics only once.
        if (item.getClickCount() == 1) {
            InfoStreamAnalytics.reportCustomDetailClick("custom_detail", launchParams.getNewsBean(), item,
                    channelBean.getPositionId(), channelBean.getId(),
                    item.getClickCount(), launchParams.getChannelId(), reportPageDepth,
                    launchParams.getFirstCpSrc(), null);
        }
    }

    /**
     * Moves the single player view between the fixed container above the list (sticky) and the
     * list's video player holder, then updates the control's sticky button state.
     */
    private void toggleStickyOnTop() {
        stickyOnTop = !stickyOnTop;
        if (stickyOnTop) {
            // The player is detached from the list holder first, because a view can have only one
            // parent. The index check skips the move when it already sits in the container.
            if (binding.videoPlayerContainer.indexOfChild(videoPlayerView) == -1) {
                ViewIdGenerator.removeFromParent(videoPlayerView);
                binding.videoPlayerContainer.addView(videoPlayerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            videoPlayerView.getVodControlView().setStickyOnTopSelected(true);
        } else {
            // The holder is responsible for re-parenting the player back into the list.
            adapter.getVideoPlayerViewHolder().addVideoPlayerView(videoPlayerView);
            videoPlayerView.getVodControlView().setStickyOnTopSelected(false);
        }
    }

    /**
     * Handles custom events from the player controls: play next, and toggle sticky-on-top.
     */
    private void handleCustomEvent(String action, Map extras) {
        if ("click_next_play".equals(action)) {
            InfoStreamNewsBean newsBean = ListParamUtils.getValue(extras, "newsBean", InfoStreamNewsBean.class, null);
            // A manual next passes isAutoPlayToNext as false and a null count, so the play source
            // is next and the consecutive auto-play count starts fresh.
            playNextVideo(newsBean, false, null);
        } else if ("click_sticky_on_top".equals(action)) {
            toggleStickyOnTop();
        }
    }

    /**
     * Loads the first page of related news for the current AdapterData, showing progress in the
     * list's error page holder. The loading flag allows one request per AdapterData at a time; a
     * failure offers a retry that calls this method again.
     */
    @MainThread
    private void loadRelatedNews(InfoStreamNewsBean newsBean) {
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "getBaseRelatedNews mAdapterData:%s", adapterData);
        }
        if (adapterData.isLoading()) {
            return;
        }
        adapterData.setLoading(true);
        NewsCardPagerErrorView errorView = adapter.getErrorPageViewHolder().getErrorView();
        errorView.showLoading();
        // The load-more footer is reset to an end state with no text while the first page loads.
        adapter.getLoadMoreView().showEnd(null, false);
        // Captured so the callback can tell whether the list was replaced while the request was in
        // flight.
        final AdapterData requestData = adapterData;
        relatedNewsLoader.loadRelatedNews(launchParams, channelBean, newsBean, adapterData.getCursor(), new Callback<Result<DetailPageResult>>() {
            @Override
            public void call(Result<DetailPageResult> result) {
                // The flag is cleared on the captured object before any early return, so a retry
                // for that list is never blocked by a dropped result.
                requestData.setLoading(false);
                if (!CollectionUtils.isAlive(getActivity())) {
                    return;
                }
                if (requestData != adapterData) {
                    // 非同一个列表
                    return;
                }

                DetailPageResult data = result.getData();
                // A missing payload or any code other than SUCCESS counts as failure; the loading
                // view then becomes a retry button for the same news.
                if (data == null || result.getError() != ReportResultCode.SUCCESS) {
                    errorView.showRetry(v -> onRetry(newsBean, v));
                    return;
                }

                adapterData.setCanLoadMore(data.hasMore());
                adapterData.notifyChanged();
                // With no more pages, the footer shows the end text at once.
                if (!data.hasMore()) {
                    adapter.getLoadMoreView().showEnd(getResources().getString(R.string.smart_info_load_end), false);
                }
                errorView.hideLoading();

                // An empty page still updates the paging state but leaves the adapter untouched.
                if (!CollectionUtils.isEmpty(data.getItems())) {
                    adapterData.addItems(data.getItems());
                    adapter.setData(adapterData.getItems());
                }
            }

            private void onRetry(InfoStreamNewsBean newsBean, View v) {
                loadRelatedNews(newsBean);
            }
        });
    }

    /**
     * Loads one bottom float ad: a feed ad when the type is feed and a feed id is given, otherwise
     * a banner when the type is banner and a banner id is given. Any other combination, or ad-free
     * mode, loads nothing. The ad width is the screen width converted to dp.
     */
    private void loadBottomFloatAd(@Nullable String type, @Nullable String feedAdId, @Nullable String bannerAdId) {
        if (AppContext.isAdFree()) {
            return;
        }
        if (!TextUtils.isEmpty(feedAdId) && "feed".equals(type)) {
            Logger.debug(logTag, "loadBottomFloatAd [从广告SDK获取feed]<START>  feedAdId:" + feedAdId);
            int widthPx = ScreenUtils.getScreenWidth(getActivity());
            int width = DeviceUtils.px2dp(getActivity(), widthPx);
            AdPosition adPosition = new AdPosition.Builder()
                    .setWidth(width)
                    .setHeight(0)
                    .build();
            // The tag combines position id and channel id, so each detail entry point gets its own
            // ad tag.
            String tag = String.format("video_detail_bottomFloat_%s_%s", launchParams.getPosId(), launchParams.getChannelId());
            FeedAdWrapper.load(getActivity(), tag, feedAdId, adPosition, new FeedAdWrapper.FeedAdListenerAdapter() {
                @Override
                public void onAdLoaded(List<AdBaseView> adViews, List<AdBaseData> adDatas) {
                    super.onAdLoaded(adViews, adDatas);
                    Logger.debug(logTag, "loadBottomFloatAd [从广告SDK获取feed]<END>  adViews:" + adViews);
                    // Only the first returned view is shown; an empty or null list gives null and
                    // nothing is added.
                    AdBaseView adView = CollectionUtils.getItem(adViews, 0);
                    // The ad can arrive after the activity has finished, so the result is dropped
                    // then.
                    if (!isAlive()) {
                        return;
                    }
                    if (adView != null) {
                        // Any previous float ad is destroyed first, so one ad remains and the list
                        // margin is reset until the new one settles.
                        destroyBottomFloatAd();
                        addViewBottomFloatAd(adView);
                        adView.setShowedOnScreen(true);
                        // 上报广告展示
                        AdReporter.reportBottomAdShow(getApplicationContext(), channelBean.getPositionId(), channelBean.getId(), feedAdId);
                    }
                }

                @Override
                public void onAdClosed(AdBaseView adView) {
                    super.onAdClosed(adView);
                    // When the user closes the ad, the container is emptied and the list margin
                    // returns to 0.
                    destroyBottomFloatAd();
                }
            });
        } else if (!TextUtils.isEmpty(bannerAdId) && "banner".equals(type)) {
            Logger.debug(logTag, "loadBottomFloatAd [从广告SDK获取banner]<START>  bannerAdId:" + bannerAdId);
            int widthPx = ScreenUtils.getScreenWidth(getActivity());
            int width = DeviceUtils.px2dp(getActivity(), widthPx);
            AdPosition adPosition = new AdPosition.Builder()
                    .setWidth(width)
                    .setHeight(0)
                    .build();
            String tag = String.format("video_detail_bottomFloat_%s_%s", launchParams.getPosId(), launchParams.getChannelId());
            BannerAdWrapper.load(getActivity(), tag, bannerAdId, adPosition, new BannerAdWrapper.BannerAdListenerAdapter() {
                @Override
                public void onAdLoaded(AdBaseView adView) {
                    Logger.debug(logTag, "loadBottomFloatAd [从广告SDK获取banner]<END> onAdLoaded adView:" + adView);
                    if (!isAlive()) {
                        return;
                    }
                    if (adView != null) {
                        destroyBottomFloatAd();
                        addViewBottomFloatAd(adView);
                        adView.setShowedOnScreen(true);
                        // 上报广告展示
                        AdReporter.reportBottomAdShow(getApplicationContext(), channelBean.getPositionId(), channelBean.getId(), bannerAdId);
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    Logger.debug(logTag, "loadBottomFloatAd [从广告SDK获取banner]<END>  onError adView:");
                }

                @Override
                public void onADDismissed() {
                    destroyBottomFloatAd();
                }

                @Override
                public void onAdClose() {
                    destroyBottomFloatAd();
                }
            });
        }
    }

    /**
     * Places the ad in the bottom container pushed down by its own height, then waits for layout
     * to settle. Each layout change raises the offset to the largest height seen and restarts a
     * 1500 ms timer; when the timer fires, BottomFloatShowTask slides the container up. For
     * example, measured 150 then laid out at 180 gives offset 180, and the slide starts 1.5 s
     * after that layout.
     */
    private void addViewBottomFloatAd(View adView) {
        if (adView == null) {
            return;
        }
        Logger.debug(logTag, "addViewBottomFloatAd adView:" + adView);
        ViewGroup vgBottomFloatAd = binding.bottomAdContainer;
        // The ad view may still be attached elsewhere, and addView requires a view without a
        // parent.
        ViewIdGenerator.removeFromParent(adView);
        vgBottomFloatAd.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        // Measuring with AT_MOST bounds from the content view gives a height before the first
        // layout, used as the starting offset.
        adView.measure(
                View.MeasureSpec.makeMeasureSpec(binding.contentView.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(binding.contentView.getMeasuredHeight(), View.MeasureSpec.AT_MOST));

        // Single-element arrays let the listener and BottomFloatShowTask share a mutable height
        // and a listener reference; the task is created before the listener exists.
        View.OnLayoutChangeListener[] layoutListeners = new View.OnLayoutChangeListener[1];

        // 初始位移取测量后的高度，使广告先隐藏在底部之外
        int[] heights = new int[]{adView.getMeasuredHeight()};

        vgBottomFloatAd.addView(adView, params);
        vgBottomFloatAd.setVisibility(View.VISIBLE);
        vgBottomFloatAd.setTranslationY(heights[0]);

        if (Logger.isEnabled()) {
            Logger.debug(logTag, "addViewBottomFloatAd h:" + adView.getMeasuredHeight() + "" + heights[0]);
        }
        Runnable withStartAction = new BottomFloatShowTask(this, heights, vgBottomFloatAd, layoutListeners);

        layoutListeners[0] = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;

                if (Logger.isEnabled()) {
                    Logger.debug(logTag, "addViewBottomFloatAd  onLayoutChange h:" + height + "" + heights[0]);
                }
                // The offset only grows, so a smaller intermediate layout never lets part of the
                // ad peek out.
                heights[0] = Math.max(height, heights[0]);
                vgBottomFloatAd.setTranslationY(heights[0]);
                // Removing and posting again debounces: the slide starts only after 1500 ms
                // without a layout change.
                vgBottomFloatAd.removeCallbacks(withStartAction);
                vgBottomFloatAd.postDelayed(withStartAction, 1500);
            }
        };
        vgBottomFloatAd.addOnLayoutChangeListener(layoutListeners[0]);
        vgBottomFloatAd.postDelayed(withStartAction, 1500);
    }

    /**
     * Attached by BottomFloatRestoreTask after the slide-in and detached by destroyBottomFloatAd.
     * It keeps the list's bottom margin equal to the ad container's height, so the end of the list
     * stays above the ad.
     */
    View.OnLayoutChangeListener bottomFloatLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int height = bottom - top;
            if (Logger.isEnabled()) {
                Logger.debug(logTag, "mVgBottomFloatAd onLayoutChange  onLayoutChange vH:" + height);
            }
            setRecyclerBottomMargin(height);
        }
    };

    /**
     * Appends the next page using the stored cursor. Unlike loadRelatedNews, it drops the result
     * when the news it was requested for is no longer currentNews, and it appends with
     * adapter.addData instead of resetting the adapter's data.
     */
    private void loadMoreRelatedNews(final InfoStreamNewsBean newsBean) {
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "loadMore %s", adapterData);
        }
        if (adapterData.isLoading()) {
            return;
        }
        adapterData.setLoading(true);

        // The footer shows a loading message while the request is in flight.
        adapter.getLoadMoreView().showLoading("正在获取更多内容...");

        final AdapterData requestData = adapterData;
        relatedNewsLoader.loadRelatedNews(launchParams, channelBean, newsBean, adapterData.getCursor(), new Callback<Result<DetailPageResult>>() {
            @Override
            public void call(Result<DetailPageResult> result) {
                requestData.setLoading(false);
                if (!CollectionUtils.isAlive(getActivity())) {
                    return;
                }
                if (newsBean != currentNews) {
                    // 非同一个News
                    return;
                }

                DetailPageResult data = result.getData();
                if (data == null || result.getError() != ReportResultCode.SUCCESS) {
                    // On failure, the footer shows its loading-end state with a failure message;
                    // loading was already cleared, so the next scroll to the end can try again.
                    adapter.getLoadMoreView().loadingMoreEnd("加载失败");
                    return;
                }

                adapterData.setCanLoadMore(data.hasMore());
                adapterData.notifyChanged();

                if (!CollectionUtils.isEmpty(data.getItems())) {
                    adapterData.addItems(data.getItems());
                    adapter.addData(data.getItems());
                }
                // A footer with an empty message when more pages remain, or the end text when none
                // remain.
                if (data.hasMore()) {
                    adapter.getLoadMoreView().loadingMoreEnd("");
                } else {
                    adapter.getLoadMoreView().showEnd(getResources().getString(R.string.smart_info_load_end), false);
                }
            }
        });
    }

    /**
     * Does nothing for null or video-less news. Otherwise it starts the video and collapses the
     * web detail, then marks the news as next and advances the same AdapterData rather than
     * building a new one as list clicks do.
     */
    private void playNextVideo(InfoStreamNewsBean nextBean, boolean isAutoPlayToNext, Integer currentCount) {
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "processPlayNextVideo 开始播放下一条视频 numberOfConsecutiveAutoplayVideos[%s], %s", currentCount, nextBean);
        }

        if (nextBean != null && !TextUtils.isEmpty(nextBean.getVideoUrl())) {
            // The play source reported is autoPlayNext or next, depending on how the call was
            // triggered.
            startVideo(nextBean, false, (isAutoPlayToNext ? "autoPlayNext" : "next"), currentCount);
            webDetailHelper.setExpanded(false);
            adapterData.setNext(nextBean);
            adapterData.advance();
            adapter.setData(adapterData.getItems());
        }
    }

    /**
     * Only the first child is destroyed as an ad view, while all children are removed; a null or
     * empty container is ignored.
     */
    private void destroyAdBaseView(ViewGroup container) {
        if (container != null && container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            if (child instanceof AdBaseView) {
                ((AdBaseView) child).onDestroy();
            }
            container.removeAllViews();
        }
    }

    /**
     * Empties the bottom container, detaches the margin listener and sets the list's bottom margin
     * to 0, so the list stops leaving room for an ad that is gone.
     */
    private void destroyBottomFloatAd() {
        ViewGroup bottomAdContainer = binding.bottomAdContainer;
        destroyAdBaseView(bottomAdContainer);
        bottomAdContainer.removeOnLayoutChangeListener(bottomFloatLayoutListener);
        setRecyclerBottomMargin(0);
    }


    /**
     * Delegates entirely to DetailStarter.startCustomDetail and returns its result.
     */
    public static boolean startCustomDetail(Context context, String posId, String pageFrom, InfoStreamNewsBean newsBean,
                                            boolean canPlayVideo, boolean shouldAutoPreloadRecommend, @Nullable Bundle extrasBundle,
                                            boolean isOnlyVideo, FeedbackOptionBuilder option) {
        return DetailStarter.startCustomDetail(context, posId, pageFrom, newsBean, canPlayVideo, shouldAutoPreloadRecommend, extrasBundle, isOnlyVideo, option);
    }

    /**
     * Switches the page to nextBean. It reports stay time for the outgoing news and resets the
     * session, adds one to the page depth, rebinds title, search words and UI mode, then releases
     * the player and starts a DataSource tagged with nextBean. With isFirstUseTitleAd, the title
     * ad is deferred until playback actually starts; otherwise it refreshes at once.
     */
    private void startVideo(@NonNull final InfoStreamNewsBean nextBean, boolean isFirstUseTitleAd, String playSource, @Nullable Integer numberOfConsecutiveAutoplayVideos) {
        // An empty URL returns before any state changes, so currentNews, the page depth and the
        // player are left untouched.
        if (TextUtils.isEmpty(nextBean.getVideoUrl())) {
            Logger.debug(logTag, "startVideo videoUrl is empty");
            return;
        }

        InfoStreamNewsBean currentBean = currentNews;
        VideoPlayerView videoView = videoPlayerView;


        // The stay duration is read and reported for the outgoing news before the session is
        // reset. On the first call from onCreate, currentNews is still null.
        MonitorReportManager.reportDetailStayDuration(currentBean, MacroReplaceBean.obtain(TimeUtils.now()).setNewsDetailStayDuration(getStayTime()));
        resetDetailSession();


        currentNews = nextBean;

        // Every started video adds one, including the first started from onCreate.
        launchParams.setPageDepth(launchParams.getPageDepth() + 1);

        VideoDetailTitleHolder titleHolder = adapter.getTitleViewHolder();

        // Title ads are turned off for portrait videos.
        titleHolder.setAdEnabled(!nextBean.isPortraitVideo());

        // A delay of -1 means nothing is deferred; onPlayStateChanged only acts on a stored delay
        // of 0 or more.
        long titleAdStartDelay = isFirstUseTitleAd ? ConfigModel.getConfig().getTitleAdStartDelay() : -1;

        if (titleAdStartDelay >= 0) {
            titleHolder.clearAd();
            titleHolder.bindData(nextBean);
        } else {
            titleHolder.bindData(nextBean);
            titleHolder.refreshAd(true, 0, false);
        }

        if (InfoStreamManager.getConfigBean().isSearchBoxEnabled()) {
            binding.searchBoxView.setWords(nextBean.getRelatedWords());
        }

        // A result of 2 from resolveVideoOrientation selects the portrait layout.
        boolean isPortVideoUiMode = InfoNewsUtils.resolveVideoOrientation(nextBean, 1) == 2;
        updateVideoUiMode(isPortVideoUiMode);

        VideoUrlBean videoUrlBean = new VideoUrlBean(nextBean.getRealVideoUrl());
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "实际播放地址 %s", videoUrlBean);
        }

        String thumb = nextBean.getVThumbUrl();
        if (!TextUtils.isEmpty(thumb)) {
            // The thumbnail covers the prepare view until playback draws frames.
            ImageLoader.with(ChannelType.getContext()).load(thumb).into(videoView.getPrepareView().getThumb());
        }

        String url = videoUrlBean.getUrl();
        // VideoUrl may resolve the raw URL to a different playable URL; the DataSource keeps both
        // the resolved and the original.
        VideoUrl videoUrl = new VideoUrl(url, "rawUrl");
        String realUrl = videoUrl.getUrl();

        // The previous playback is released before the new news and source are bound.
        videoView.release();
        videoView.bindNews(nextBean);
        String from = launchParams.getChannelId() + "_videoDetail";
        // The extras carry the consecutive auto-play count and the title-ad delay read back by
        // videoPlayListener, plus stats parameters for the player.
        DataSource dataSource = DataSource.obtain().setUrl(realUrl, url)
                .setTag(nextBean)
                .setExtras(new EventParams()
                        .put("numberOfConsecutiveAutoplayVideos", numberOfConsecutiveAutoplayVideos)
                        .put("cpSrc", nextBean.getCpSrc())
                        .put("domainFromUrl", DomainUtils.getDomain(videoUrlBean.getUrl()))
                        .put("videoPlayerStatExtraParams", DataMap.create()
                                .putStringIfNotNull("cpSrc", nextBean.getCpSrc())
                                .putStringIfNotNull("videoUrlType", videoUrl.getUrlType())
                                .putStringIfNotNull("from", from))
                        .put("videoDetailTitleAdStartDelay", titleAdStartDelay)
                );
        // For proxy URLs, cache stats are sent as a JSON header wrapped in > and <.
        if ("proxyUrl".equals(videoUrl.getUrlType())) {
            dataSource.setHeaders(new ParamMap<String, String>()
                    .putParam("videoCacheStatParams", ">" + JsonUtils.toJson(new ParamMap<>()
                            .putParam("cpSrc",
                                    nextBean.getCpSrc())
                            .putParam("from", from)) + "<"));
        }

        videoView.setDataSource(dataSource);
        videoView.start();

        videoView.getTitleView().setTitle(nextBean.getTitle());


        // The playing flags move from the outgoing news to the new one, both as a field and as a
        // temporary extra.
        if (currentBean != null) {
            currentBean.setPlayingVideo(false);
            currentBean.putExtraTemp("videoIsPlaying", Boolean.FALSE);
        }
        nextBean.setPlayingVideo(true);
        nextBean.putExtraTemp("videoIsPlaying", Boolean.TRUE);
        AdReporter.reportVideoPlay(getApplicationContext(), channelBean.getPositionId(), channelBean.getId(), playSource);
        // When the URL bean has a fake URL, it is passed to CallExecutor with fake=1 appended; the
        // callback's result is only logged.
        if (!TextUtils.isEmpty(videoUrlBean.getFakeUrl())) {
            String fakeUrl = videoUrlBean.getFakeUrl() + "&fake=1";
            CallExecutor.execute(fakeUrl, new Callback<Boolean>() {
                @Override
                public void call(Boolean result) {
                    if (Logger.isEnabled()) {
                        String msg = String.format("", nextBean.getTitle(), fakeUrl, result);
                        Logger.debug(logTag, msg);
                        DebugTrace.log(msg);
                    }
                }
            });
        }
    }

    /**
     * Applies a layout only when the mode changes. Portrait uses a square player (ratio 1.0),
     * content from the top of the screen and a transparent toolbar that overlays the video.
     * Landscape uses ratio 0.5625 (16:9) and pushes the content below an opaque white toolbar. In
     * both modes the action bar is toolbar height plus status bar height; for example, 144 + 72
     * gives 216 px.
     */
    private void updateVideoUiMode(boolean isPortVideoUiMode) {
        if (isPortraitUiMode == null || isPortraitUiMode != isPortVideoUiMode) {
            isPortraitUiMode = isPortVideoUiMode;
            if (Logger.isEnabled()) {
                Logger.debugFormat(logTag, "updateLandOrPortVideoUiMode isPortVideoUiMode:%s", isPortVideoUiMode);
            }

            int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());

            int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.smart_info_actionBarHeight);
            if (isPortVideoUiMode) {
                ImmersionBar.with(getActivity()).statusBarDarkFont(false).statusBarColorInt(Color.TRANSPARENT).navigationBarColorInt(Color.WHITE).init();
                binding.videoPlayerContainer.setHeightWidthRatio(1.0F);
                // Both the fixed container and the list holder's container get the ratio, because
                // the player can sit in either one.
                adapter.getVideoPlayerViewHolder().getVideoPlayerContainer().setHeightWidthRatio(1.0F);

                ViewGroup.MarginLayoutParams contentViewParams = (ViewGroup.MarginLayoutParams) binding.contentView.getLayoutParams();
                contentViewParams.topMargin = 0;
                binding.contentView.setLayoutParams(contentViewParams);

                ViewGroup.MarginLayoutParams lpActionBar = (ViewGroup.MarginLayoutParams) binding.actionBar.getLayoutParams();
                int actionBarHeight = toolbarHeight + statusBarHeight;
                lpActionBar.height = actionBarHeight;
                binding.actionBar.setLayoutParams(lpActionBar);

                binding.actionBar.setBackgroundColor(Color.TRANSPARENT);
                // The status bar height becomes top padding, so the toolbar's contents sit below
                // the status bar.
                if (binding.actionBar.getPaddingTop() != statusBarHeight) {
                    binding.actionBar.setPadding(0, statusBarHeight, 0, 0);
                }

                binding.btnBack.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));

                binding.buttonGroup.setDarkMode(false);
                binding.searchBoxView.setColors(0x80FFFFFF, 0x1AFFFFFF);

                // Portrait starts with a light toolbar, so ScrollTracker treats the light state as
                // current and recolours only when the threshold is crossed.
                isToolbarDark = false;
            } else {
                ImmersionBar.with(getActivity()).statusBarDarkFont(true).statusBarColorInt(Color.TRANSPARENT).navigationBarColorInt(Color.WHITE).init();
                binding.videoPlayerContainer.setHeightWidthRatio(0.5625F);
                adapter.getVideoPlayerViewHolder().getVideoPlayerContainer().setHeightWidthRatio(0.5625F);

                ViewGroup.MarginLayoutParams contentViewParams = (ViewGroup.MarginLayoutParams) binding.contentView.getLayoutParams();
                contentViewParams.topMargin = toolbarHeight + statusBarHeight;
                binding.contentView.setLayoutParams(contentViewParams);

                ViewGroup.MarginLayoutParams lpActionBar = (ViewGroup.MarginLayoutParams) binding.actionBar.getLayoutParams();
                lpActionBar.height = contentViewParams.topMargin;
                binding.actionBar.setLayoutParams(lpActionBar);

                binding.actionBar.setBackgroundColor(Color.WHITE);
                if (binding.actionBar.getPaddingTop() != statusBarHeight) {
                    binding.actionBar.setPadding(0, statusBarHeight, 0, 0);
                }

                binding.btnBack.setBackgroundTintList(null);

                binding.buttonGroup.setDarkMode(true);
                binding.searchBoxView.setColors(0x80000000, 0xFFF0F0F0);
            }

        }
    }

    /**
     * Package-visible so BottomFloatRestoreTask can call it. It only acts when the list has margin
     * layout params, and skips setLayoutParams when the margin is unchanged, avoiding a needless
     * layout request.
     */
    final void setRecyclerBottomMargin(int bottomMargin) {
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
            if (bottomMargin != marginLayoutParams.bottomMargin) {
                marginLayoutParams.bottomMargin = bottomMargin;
                recyclerView.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Only a container resting at 0 is hidden, by sliding it down by its own height in 200 ms.
     * Auto-show reverses only a container sitting exactly at its height, so mid-animation
     * positions are left alone.
     */
    private void handleBottomFloatAdAutoHide() {
        Logger.debug(logTag, "handleBottomFloatAdAutoHide:");
        if (launchParams.isFloatAdAutoHideAndShow()) {
            ViewGroup bottomAdContainer = binding.bottomAdContainer;
            if (bottomAdContainer.getChildCount() > 0 && bottomAdContainer.getTranslationY() == 0) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(bottomAdContainer, "translationY", bottomAdContainer.getTranslationY(), bottomAdContainer.getTranslationY()
                        + bottomAdContainer.getHeight());
                animation.setDuration(200);
                animation.start();
            }
        }
    }

    private void handleBottomFloatAdAutoShow() {
        Logger.debug(logTag, "handleBottomFloatAdAutoShow:");
        if (launchParams.isFloatAdAutoHideAndShow()) {
            ViewGroup bottomAdContainer = binding.bottomAdContainer;
            if (bottomAdContainer.getChildCount() > 0 && bottomAdContainer.getTranslationY() == bottomAdContainer.getHeight()) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(bottomAdContainer,
                        "translationY", bottomAdContainer.getTranslationY(), 0);
                animation.setDuration(200);
                animation.start();
            }
        }
    }

    /**
     * When swipe-to-toggle is enabled in config, a pull-down on the content view opens the
     * full-screen widget and drives it with drag moves and release.
     */
    private void initDrawWidget() {
        boolean isSwipeToggleFullScreenEnabled = ConfigModel.getConfig().isSwipeToggleFullScreenEnabled();
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "initDrawWidget isSwipeToggleFullScreenEnabled:%s", isSwipeToggleFullScreenEnabled);
        }
        if (isSwipeToggleFullScreenEnabled) {
            // 支持倒滑看全屏
            binding.contentView.setPullDownEnabled(true);
            binding.contentView.setViewDragCallback(new ViewDragHelper.ViewDragCallback() {
                @Override
                public boolean canStartDrag() {
                    boolean isSwipeToggleFullScreenEnabled = ConfigModel.getConfig().isSwipeToggleFullScreenEnabled();
                    // Config is read again on each drag. A drag may start only when the list
                    // cannot scroll further up, meaning it is at its top.
                    return isSwipeToggleFullScreenEnabled && !recyclerView.canScrollVertically(-1);
                }

                @Override
                public void onDragStart() {
                    // Dragging creates the widget and passes it the current news and player with
                    // recycleItem, while the full-screen button uses bindItem.
                    DrawWidget drawWidget = showDrawAd();
                    drawWidget.recycleItem(currentNews, videoPlayerView);
                    InfoStreamAnalytics.reportEnterFullVideo(currentNews, "pullDown");
                }

                @Override
                public void onDragMove(float moveX, float moveY) {
                    super.onDragMove(moveX, moveY);
                    if (drawAdWidget != null) {
                        drawAdWidget.scrollBy(moveX, moveY);
                    }
                }

                @Override
                public void onDragRelease(float releaseX, float releaseY, Runnable onEndRunnable) {
                    // On release the widget scrolls to its final position and runs onEndRunnable
                    // when done.
                    if (drawAdWidget != null) {
                        drawAdWidget.smoothScrollTo(releaseX, releaseY, onEndRunnable);
                    }
                }
            });
        }
    }

    /**
     * Sets up the list, the adapter and its scroll listeners. It must run before
     * initVideoPlayerView and startVideo, which use the adapter's video player and title holders.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new VideoDetailLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDecoration(this));
        // With no item animator, list updates apply at once.
        recyclerView.setItemAnimator(null);
        Resources resources = getResources();
        int paddingHV = ViewIdGenerator.dip2px(this, 10.0F);
        int sidePadding = getResources().getDimensionPixelSize(R.dimen.smart_info_card_item_paddingStartOrEnd);
        newsCardConfig = CardConfigBuilder.create()
                .setImageCornerRadius(10)
                .setCardConfig(new CardConfig(30))
                .setCallback(ChannelDataProvider.getInstance().getCallback(false))
                .setStyle(InfoStreamManager.getConfigBean().getNewsCardStyle())
                .setTitleTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_title_textSize))
                .setTitleTextColor(resources.getColor(R.color.smart_info_detail_related_news_title_textColor))
                .setPropertyTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_properties_textSize))
                .setPropertyTextColor(resources.getColor(R.color.smart_info_detail_related_news_properties_textColor))
                .setItemPadding(new Rect(sidePadding, paddingHV, sidePadding, paddingHV));
        adapter = new CustomDetailAdapter(this, multiChannel, recyclerView, newsCardConfig);
        adapter.setItemEventListener(itemEventListener);
        String tag = "video_detail_title_ad_" + launchParams.getPosId() + "_" + launchParams.getChannelId();
        // The title ad id comes from the launch parameters, and its tag combines position id and
        // channel id.
        adapter.getTitleViewHolder().setAdIds(launchParams.getvBottomAdId(), tag);
        recyclerView.setAdapter(adapter);
        scrollListener = new ScrollTracker();
        recyclerView.addOnScrollListener(scrollListener);
        // The detail's next page is requested only when the last response reported more items.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(recyclerView) {
            @Override
            protected void onLoadMore() {
                Logger.debugFormat(logTag, "onLoadMore mAdapterData:%s", adapterData);

                if (adapterData.canLoadMore()) {
                    loadMoreRelatedNews(currentNews);
                }
            }
        });
        // This state listener drives the bottom ad's auto hide and show.
        recyclerView.setOnScrollStateListener(scrollStateListener);
    }

    /**
     * Creates the single player view, configures its pause and complete roll ads, places it
     * according to the sticky-on-top config, and connects state and custom-event listeners.
     */
    private void initVideoPlayerView() {
        videoPlayerView = new VideoPlayerView(getActivity());

        videoPlayerView.setId("videoDetail");

        videoPlayerView.setIsEnterVideoPlayer(true);
        videoPlayerView.getPauseView().setAdId(launchParams.getRollAdId())
                .setAdSlotId(launchParams.getChannelId())
                .setAdTag("video_detail_rollAd_pause");
        videoPlayerView.getCompleteView().setAdId(launchParams.getRollAdId())
                .setAdSlotId(launchParams.getChannelId())
                .setAdTag("video_detail_rollAd_complete");

        videoPlayerView.getVodControlView().getControlLayer(true);

        boolean stickyOnTopEnabled = InfoStreamManager.getConfigBean().isStickyOnTopEnabled();
        // With sticky-on-top enabled, the player starts pinned in the fixed container; otherwise
        // it starts inside the list's first holder.
        if (stickyOnTopEnabled) {
            binding.videoPlayerContainer.addView(videoPlayerView, 0, new FrameLayout.LayoutParams(-1, -1));
            videoPlayerView.getVodControlView().setStickyOnTopSelected(true);
            stickyOnTop = true;
        } else {
            adapter.getVideoPlayerViewHolder().addVideoPlayerView(videoPlayerView);
            videoPlayerView.getVodControlView().setStickyOnTopSelected(false);
            stickyOnTop = false;
        }

        videoPlayerView.addOnStateChangeListener(videoPlayListener);

        videoPlayerView.setOnCustomEventListener((action, param) -> {
            handleCustomEvent(action, param);
        });
    }

    public void setSwipeBackEnabled(boolean enabled) {
        // On Android O (API 26) the swipe-back layout is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            binding.swipeBackLayout.setSwipeEnable(enabled);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down cancels pending auto-play and records the time, so the next completion
        // resets the consecutive count.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = SystemClock.elapsedRealtime();
            autoPlayHandler.removeCallbacks(autoPlayToastCallback);
            autoPlayHandler.removeCallbacks(autoPlayNextCallback);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The full-screen widget gets the first chance; the activity goes back only when the
        // widget does not consume the press.
        if (drawAdWidget != null) {
            if (drawAdWidget.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnBack) {
            finish();
        } else if (v == binding.buttonGroup.getBtnFullScreen()) {
            InfoStreamAnalytics.reportFullButtonClick(currentNews);
            DrawWidget drawWidget = showDrawAd();
            drawWidget.bindItem(currentNews, videoPlayerView);

            InfoStreamAnalytics.reportEnterFullVideo(currentNews, "click");
        }
    }

    /**
     * Setup order matters: view binding and launch parameters first, then the synthetic channel,
     * the list, the player and the drag support, then the first video and the related news. The
     * float ad and the web detail presenter come last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SmartInfoActivityCustomDetailContentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        recyclerView = binding.recyclerView;

        UiUtils.settingSwipeBackLayout(binding.swipeBackLayout);

        binding.llContent.setTag(R.id.commonlib_view_tag_expected_index, 1);

        binding.setClickListener(this);

        launchParams = new CustomDetailActivityIntentParams(getIntent());
        if (Logger.isEnabled()) {
            Logger.debug(logTag, "onCreate  :" + launchParams);
        }
        relatedNewsLoader = new CustomDetailPresenter(this);

        binding.errorPage.showLoading();
        // The error page shows loading for one second and is then hidden, whatever the related
        // news load is doing.
        mainHandler.postDelayed(this::hideErrorPage, 1000L);

        InfoStreamNewsBean newsBean = launchParams.getNewsBean();

        // A synthetic channel for this page; its id and position id are used by every analytics
        // and ad report in this class.
        channelBean = new ChannelBean();
        channelBean.setId(launchParams.getChannelId() + "_custom_detail");
        channelBean.setPositionId("custom_detail");
        channelBean.setName(launchParams.getCpKey() + "_custom_detail");
        channelBean.setCategoryId(launchParams.getListAdId());
        channelBean.setCpChannelId(newsBean.getCpChannelId());

        // Baidu news gets a fixed source name and type 1; other news uses the launch cpSrc and
        // type 0.
        if (!InfoNewsUtils.isBaiduNews(newsBean)) {
            channelBean.setSourceName(launchParams.getCpSrc());
            channelBean.setType(0);
        } else {
            channelBean.setSourceName("baidu-yuansheng");
            channelBean.setType(1);
        }
        multiChannel = new MultiChannel(channelBean, true);

        initRecyclerView();

        initVideoPlayerView();
        initDrawWidget();

        // The first list is rooted at the launch news, which is played with the title ad deferred
        // until playback starts.
        adapterData = new AdapterData(newsBean);
        adapter.setData(adapterData.getItems());
        startVideo(newsBean, true, "default", null);
        loadRelatedNews(adapterData.getCurrent());

        if (!AppContext.isAdFree()) {
            // The delay is given in seconds; for example, 3 posts the load 3000 ms later, and 0 or
            // less loads at once.
            if (launchParams.getFloatAdDelay() > 0) {
                mainHandler.postDelayed(loadFloatAdRunnable, launchParams.getFloatAdDelay() * 1000L);
            } else {
                loadFloatAdRunnable.run();
            }
        }
        webDetailHelper = new WebDetailPresenter(logTag);
        // The last argument is true only when the launch parameters carry a news bean.
        webDetailHelper.bind(this, binding.rootView, binding.buttonGroup, launchParams, false, launchParams.getNewsBean() != null);
        binding.buttonGroup.getBtnFullScreen().setOnClickListener(this);

        setDetailParams(launchParams);
        InfoStreamAnalytics.reportEnterDetail(launchParams.getFrom(), "custom_detail", launchParams.getCp(), launchParams.getCpKey(), launchParams.getCpSrc(), launchParams.getDeeplinkErrorMessage());
        if (InfoStreamManager.getConfigBean().isSearchBoxEnabled()) {
            binding.searchBoxView.setSearchBoxPosId("detailPage");
            binding.searchBoxView.setVisibility(View.VISIBLE);
            InfoStreamAnalytics.reportSearchEnter(getActivity(), "detailPage");
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the web detail, posted callbacks, any full-screen widget, the player and the
        // bottom ad. It then releases the SDK ads for this page's ad ids and reports the final
        // stay duration for currentNews.
        super.onDestroy();
        webDetailHelper.destroy();
        mainHandler.removeCallbacks(loadFloatAdRunnable);
        mainHandler.removeCallbacksAndMessages(null);
        if (drawAdWidget != null) {
            drawAdWidget.destroy();
        }
        videoPlayerView.release();
        destroyAdBaseView(binding.bottomAdContainer);
        newsCardConfig.getCardConfig().refresh();
        // Every ad id this page may have used is handed to the ad manager for cleanup.
        JJAdManager.getInstance().onDestroy(CollectionUtils.asList(new String[]{launchParams.getListAdId(), launchParams.getvBottomAdId(), launchParams.getFloatAdId(), launchParams.getFloatBannerAdId(), launchParams.getRollAdId()}), getActivity());
        MonitorReportManager.reportDetailStayDuration(currentNews, MacroReplaceBean.obtain(TimeUtils.now()).setNewsDetailStayDuration(getStayTime()));
    }

    @Override
    protected void onPause() {
        // Pauses the web detail, list, widget and auto-play. A preparing or prepared player is
        // released, and a playing one is paused with reason activityPaused; both set
        // canPlayWhenResume. Other states, including a pause by the user, are left as they are.
        super.onPause();
        Logger.debug(logTag, "onPause");
        webDetailHelper.pause();
        recyclerView.onPause();
        if (drawAdWidget != null) {
            drawAdWidget.pause();
        }
        autoPlayHandler.removeCallbacks(autoPlayToastCallback);
        autoPlayHandler.removeCallbacks(autoPlayNextCallback);
        InfoStreamNewsBean newsBean = currentNews;
        if (newsBean != null) {
            int currentState = videoPlayerView.getCurrentPlayState();
            if (Logger.isEnabled()) {
                Logger.debugFormat(logTag, "", Integer.toHexString(videoPlayerView.hashCode()), Utils.playState2str(currentState));
            }
            switch (currentState) {
                case BaseVideoView.STATE_PREPARING:
                case BaseVideoView.STATE_PREPARED:
                    videoPlayerView.release();
                    canPlayWhenResume = true;
                    break;
                case BaseVideoView.STATE_PLAYING:
                    videoPlayerView.pause(new EventParams().put("reasonForPausingPlayback", "activityPaused"));
                    canPlayWhenResume = true;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Resumes the helpers and the widget. The player is resumed only if onPause marked it, so
        // a video the user paused stays paused; the flag is cleared either way.
        super.onResume();
        if (Logger.isEnabled()) {
            Logger.debug(logTag, "onResume mCanPlayWhenResume:" + canPlayWhenResume);
        }
        webDetailHelper.resume();
        recyclerView.onResume();
        if (drawAdWidget != null) {
            drawAdWidget.resume();
        }
        if (canPlayWhenResume) {
            if (currentNews != null) {
                int currentState = videoPlayerView.getCurrentPlayState();
                if (Logger.isEnabled()) {
                    Logger.debugFormat(logTag, "", Integer.toHexString(videoPlayerView.hashCode()), Utils.playState2str(currentState));
                }
                videoPlayerView.resume();
            }
            canPlayWhenResume = false;
        }

        // Attaches text-to-speech control to the content view on each resume.
        TextToSpeechControlManager.getInstance().attachTo(this, binding.contentView, 100);
    }

    private void hideErrorPage() {
        binding.errorPage.hide();
    }
}
