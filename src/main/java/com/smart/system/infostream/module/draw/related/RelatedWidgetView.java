/*
 * Shows a video detail screen: a single player that either sits pinned in a top container or rides
 * inside the related list's player holder, with related news loaded below it ten items per
 * request. init wires the list first, then the player, then binds the starting news and requests
 * the first page; relatedAdapter, recyclerView and adapterConfig are only set there, so init must
 * run before pausePlayback, resumePlayback and release. A tapped playable related item, the
 * player's next button and the autoplay chain after completion all go through playVideo, replace
 * adapterData and reload related news for the new video. The autoplay callbacks wait on
 * delayHandler and are cancelled by any touch-down, item click or pause, while adapterData and
 * currentNews are the shared state that late network replies are checked against.
 */
package com.smart.system.infostream.module.draw.related;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import c4.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.commonlib.widget.OnRvItemEventListener;
import com.smart.system.commonlib.widget.OnRvItemEventListenerAdapter;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.InfoStreamContext;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoRelatedWidgetViewBinding;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.CiphertextBean;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamItem;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.entity.RelatedNewsResponse;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;
import com.smart.system.infostream.newscard.CardConfig;
import com.smart.system.infostream.newscard.NewsCardHelper;
import com.smart.system.infostream.newscard.presenter.NewsCardReporter;
import com.smart.system.infostream.newscard.view.RecyclerViewDecoration;
import com.smart.system.infostream.newscard.view.SmartInfoRecyclerView;
import com.smart.system.infostream.ui.newscard.VideoUrlBean;
import com.smart.system.infostream.ui.videoDetail.DetailPageResult;
import com.smart.system.infostream.ui.videoDetail.VideoDetailLinearLayoutManager;
import com.smart.system.infostream.widget.BlockInputFrameLayout;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.videoplayer.videocache.VideoUrl;
import com.smart.system.videoplayer.videoplayer.player.BaseVideoView;
import com.smart.system.videoplayer.videoplayer.player.DataSource;
import com.smart.system.videoplayer.videoplayer.player.PlayerBehaviorAnalysis;
import com.smart.system.videoplayer.videoplayer.util.Utils;

import app.log.Logger;

import g4.NetworkUtils;

import app.videodetail.VideoDetailTitleHolder;

import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import net.taltatia.ResultCallback;

import j4.MapUtils;

import infostream.analytics.InfoStreamAnalytics;

import j6.DragLayout;
import j6.ViewIdGenerator;

import app.userinfo.ConfigModel;

import app.channel.CardConfigBuilder;
import app.channel.FeedbackDialogHelper;
import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import com.smart.system.infostream.ui.UiUtils;

import m3.ImageLoader;

import o3.LoadMoreScrollListener;

import p4.AnalysisParams;

import r2.ErrorInfo;
import r2.ReportResultCode;

import model.Result;

import v4.DetailProvider;
import v4.RelatedNewsAdapter;

import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import app.infostream.request.NewsRequestConfig;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the back and full-screen buttons; everything about the
 * hosting screen (starting news, player, channel, position, index, title ad config and the
 * back/full-screen action listener) comes from the DetailProvider passed in.
 */
public class RelatedWidgetView extends BlockInputFrameLayout implements View.OnClickListener {
    private final SmartInfoRelatedWidgetViewBinding binding;
    private SmartInfoRecyclerView recyclerView;
    /**
     * Kept as a field so an in-place video switch can reset its accumulated scroll offset to match
     * the list being scrolled back to the top.
     */
    private ScrollTracker scrollListener;
    private BaseVideoView.OnStateChangeListener stateChangeListener;
    /**
     * The hash suffix keeps log lines from several live instances apart.
     */
    private final String logTag = "RelatedWidgetView-" + Integer.toHexString(hashCode());
    /**
     * Set by pausePlayback only when it actually released or paused the player, and consumed once
     * by resumePlayback.
     */
    private boolean canPlayWhenResume;

    @NonNull
    private ChannelBean channelBean;
    @NonNull
    private MultiChannel multiChannel;
    /**
     * Replaced with a new object each time the playing video changes; load callbacks compare
     * against it, or against currentNews, to drop replies meant for an earlier video.
     */
    private RelatedVideoAdapterData adapterData;
    private RelatedNewsAdapter relatedAdapter;
    private IBaseNews currentNews;
    private final VideoPlayerView videoPlayerView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the two autoplay callbacks; touches, clicks and pauses remove them from here, and
     * release empties both handlers.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * Compared with lastUserTouchTime on completion: lastTouchTime is bumped on every touch-down,
     * lastUserTouchTime only when a completion notices that bump and resets the autoplay count.
     * Since lastUserTouchTime starts at 0 and this starts at construction time, the first
     * completion is treated as if a touch had happened.
     */
    private long lastTouchTime = SystemClock.elapsedRealtime();
    private long lastUserTouchTime = 0L;
    /**
     * Stays null until a news with orientation 1 or 2 is bound, so the first such bind always
     * applies its layout in updateLandOrPortUi.
     */
    private Boolean portVideoUiMode = null;
    private final DetailProvider detailProvider;
    private CardConfigBuilder adapterConfig;
    /**
     * True while the player lives in binding.videoPlayerContainer instead of the list's player
     * holder; the scroll tracker only auto-pauses when this is false.
     */
    private boolean stickyOnTop;
    private final boolean searchBoxEnabled;
    /**
     * Cached colour state of the action bar in port mode; null forces the first scroll event to
     * apply colours, and later scrolls recolour only when the value flips.
     */
    private Boolean actionBarLight;

    /**
     * Builds only the static parts: layout, button listeners, a fixed related-list channel and the
     * search box. The list, player placement and first load wait for init.
     */
    public RelatedWidgetView(@NonNull Context context, DetailProvider detailProvider) {
        super(context);
        setBlockInput(true);
        setBackgroundColor(Color.WHITE);
        this.detailProvider = detailProvider;
        // The binding inflates straight into this view, so its root children become this layout's
        // children.
        binding = SmartInfoRelatedWidgetViewBinding.inflate(LayoutInflater.from(context), this);
        binding.btnBack.setOnClickListener(this);
        binding.btnFullScreen.setOnClickListener(this);

        // Captured once; every later playback, pause and placement change works on this same
        // player instance.
        videoPlayerView = detailProvider.getVideoPlayerView();

        // A local ChannelBean with the fixed position id drawVideoRelated; its id and position id
        // feed every exposure and click analytics call and every converted related item.
        channelBean = new ChannelBean();
        channelBean.setPositionId("drawVideoRelated");
        channelBean.setType(0);
        multiChannel = new MultiChannel(channelBean, true);
        // Read once here, so a later change of the config flag does not show or hide the search
        // box on this instance.
        searchBoxEnabled = InfoStreamManager.getConfigBean().isSearchBoxEnabled();
        if (searchBoxEnabled) {
            binding.searchBoxView.setSearchBoxPosId("detailPage");
            binding.searchBoxView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes list events: clicks go to onRecyclerItemClick, the mis_like custom event opens the
     * feedback dialog, exposure custom events drive strict exposure reporting, and item exposures
     * drive plain exposure reporting.
     */
    private OnRvItemEventListener itemEventListener = new OnRvItemEventListenerAdapter() {
        @Override
        public void onItemClick(View view, Object data, int position, int eventPosition, Map<String, Object> extraData) {
            super.onItemClick(view, data, position, eventPosition, extraData);
            if (data instanceof NewsCardItem2) {
                // handleRecyclerViewItemClick
                boolean clickHasHandled = CollectionUtils.getValue(extraData, "click_has_handled", Boolean.class, false);
                NewsCardItem2 item = (NewsCardItem2) data;
                onRecyclerItemClick(clickHasHandled, view, item, position, eventPosition);
            }
        }

        @Override
        public void onCustomEvent(String eventKey, View view, Object data, int position, int eventPosition, Map<String, Object> extraData) {
            super.onCustomEvent(eventKey, view, data, position, eventPosition, extraData);
            if ("mis_like".equals(eventKey)) {
                if (data instanceof NewsCardItem2) {
                    NewsCardItem2 item = (NewsCardItem2) data;
                    // Only a confirmed feedback choice reaches the callback, which takes the
                    // disliked item out of the list.
                    FeedbackDialogHelper.showDialog(getActivity(), item, new Callback<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            relatedAdapter.removeItem(item);
                        }
                    });
                }
            } else if ("exposure".equals(eventKey)) {
                if (data instanceof NewsCardItem2) {
                    NewsCardItem2 item = (NewsCardItem2) data;
                    // The count is bumped on every strict exposure, but analytics fire only when
                    // it reaches exactly 1, giving one strict exposure event per item object. The
                    // cast of detailProvider.getNews() requires that news to be an
                    // InfoStreamNewsBean or null.
                    item.addStrictExpCount();
                    if (item.getStrictExpCount() == 1) {
                        InfoStreamAnalytics.onStrictExposure(
                                "drawVideoRelated",
                                (InfoStreamNewsBean) detailProvider.getNews(),
                                item,
                                channelBean.getPositionId(),
                                channelBean.getId(),
                                item.getStrictExpCount(),
                                detailProvider.getPosition(),
                                detailProvider.getIndex(),
                                detailProvider.getChannelId(),
                                null);
                    }

                    // Unlike the analytics call above, the reporter is sent every strict exposure
                    // of a news bean, with the adapter position as a string.
                    if (data instanceof InfoStreamNewsBean) {
                        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) data;
                        if (Logger.isEnabled()) {
                            Logger.debugFormat(logTag, "StrictExp 第%d次曝光: [%s] %s", newsBean.getStrictExpCount(), newsBean.getId(), newsBean.getTitle());
                        }
                        NewsCardReporter.reportExposure(newsBean, AnalysisParams.create(TimeUtils.now())
                                .setPageScene("detail")
                                .setPosition(String.valueOf(position)));
                    }
                }
            }
        }

        @Override
        public void onItemExposure(View view, Object data, int position, int eventPosition, Map<String, Object> extraData) {
            super.onItemExposure(view, data, position, eventPosition, extraData);
            if (data instanceof NewsCardItem2) {
                NewsCardItem2 item = (NewsCardItem2) data;
                if (Logger.isEnabled()) {
                    Logger.debug(logTag, "handleRvItemExposure " + item);
                }
                // Same once-per-item rule as strict exposure: the second and later exposures only
                // raise the counter.
                item.addExpCount();

                if (item.getExpCount() == 1) {
                    InfoStreamAnalytics.onExposure(
                            "drawVideoRelated",
                            (InfoStreamNewsBean) detailProvider.getNews(),
                            item,
                            channelBean.getPositionId(),
                            channelBean.getId(),
                            item.getExpCount(),
                            detailProvider.getPosition(),
                            detailProvider.getIndex(),
                            detailProvider.getChannelId(),
                            null);
                }
            }
        }

    };

    /**
     * Any click first cancels a pending autoplay, then either hands the item to the shared news
     * click handler or plays it in place, and finally reports the click. Reporting runs even when
     * clickHasHandled is true, so an item handled elsewhere is still counted.
     */
    private void onRecyclerItemClick(boolean clickHasHandled, View view, NewsCardItem2 item, int position, int eventPosition) {
        if (Logger.isEnabled()) {
            Logger.debug(logTag, "handleRecyclerViewItemClick position:" + position + ", " + item);
        }

        delayHandler.removeCallbacks(autoPlayNextRunnable);
        delayHandler.removeCallbacks(autoPlayNextDelayedRunnable);

        // The feedback options get newsIndex + 1 while the analytics call below gets newsIndex
        // itself; for index 4 the handler sees 5 and analytics sees 4.
        int newsIndex = detailProvider.getIndex();
        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
            if (!clickHasHandled) {
                // Items whose news type is not 1 are never played here; they open through the
                // common click path.
                if (newsBean.getNewsType() != 1) {
                    InfoNewsUtils.handleNewsClick(getActivity(), view, newsBean, null, null, null, FeedbackOptionBuilder.create()
                            .setFrom("custom_detail")
                            .setChannelId(detailProvider.getChannelId())
                            .setIndex(newsIndex + 1)
                            .setSource(detailProvider.getSource()));
                } else {
                    // Inside this branch the type is already 1, so the right-hand clause reduces
                    // to isAd(): a Baidu ad opens through the click path, every other type-1 item
                    // plays in place.
                    if (InfoNewsUtils.isBaiduNews(newsBean) && (newsBean.isAd() || newsBean.getNewsType() != 1)) {
                        InfoNewsUtils.handleNewsClick(getActivity(), view, newsBean, null, null, null, FeedbackOptionBuilder.create()
                                .setFrom("custom_detail")
                                .setChannelId(detailProvider.getChannelId())
                                .setIndex(newsIndex + 1)
                                .setSource(detailProvider.getSource()));
                    } else {
                        // In-place switch: start the new video, scroll the list to the top, swap
                        // in an empty adapter data for the new video so replies for the old one
                        // are dropped, zero the tracked scroll offset, then fetch its related list
                        // from the first page.
                        playVideo(newsBean, false, "listClick", null);
                        recyclerView.smoothScrollToPosition(0);
                        adapterData = new RelatedVideoAdapterData(newsBean);
                        relatedAdapter.setData(adapterData);
                        scrollListener.setScrollOffset(0);
                        loadRelatedNews(newsBean);
                    }
                }
            }

            NewsCardReporter.reportClick(newsBean, AnalysisParams.create(TimeUtils.now())
                    .setPageScene("detail")
                    .setPosition(String.valueOf(position)));
        }

        // Click analytics follow the once-per-item rule used for exposures and apply to any
        // NewsCardItem2, not only news beans.
        item.addClickCount();
        if (item.getClickCount() == 1) {
            InfoStreamAnalytics.onClick(
                    "drawVideoRelated",
                    (InfoStreamNewsBean) detailProvider.getNews(),
                    item,
                    channelBean.getPositionId(),
                    channelBean.getId(),
                    item.getClickCount(),
                    detailProvider.getPosition(),
                    newsIndex,
                    detailProvider.getChannelId(),
                    null);
        }
    }

    /**
     * Flips where the player lives. Pinning moves it into the top container at index 0 with
     * match-parent size; unpinning gives it back to the list's player holder. The control view's
     * sticky button state is kept in step either way.
     */
    private void toggleStickyOnTop() {
        boolean newValue = !stickyOnTop;
        stickyOnTop = newValue;
        if (newValue) {
            // A View can have only one parent, so it is detached from the list holder before
            // addView; the index check skips the move when it is already pinned.
            if (binding.videoPlayerContainer.indexOfChild(videoPlayerView) == -1) {
                ViewIdGenerator.removeFromParent(videoPlayerView);
                binding.videoPlayerContainer.addView(videoPlayerView, 0, new ViewGroup.LayoutParams(-1, -1));
            }
            videoPlayerView.getVodControlView().setStickyOnTopSelected(true);
        } else {
            relatedAdapter.getPlayerHolder().attachPlayer(videoPlayerView);
            videoPlayerView.getVodControlView().setStickyOnTopSelected(false);
        }
    }

    /**
     * First autoplay stage, posted 500 ms after a completion: it shows a long toast naming the
     * next video and posts the second stage 4500 ms later, passing on the consecutive-count extra
     * and the toast. The same two Callback instances are reused for every post, so earlier posts
     * are removed before posting again, leaving at most one of each pending.
     */
    private Callback<InfoStreamNewsBean> autoPlayNextRunnable = new Callback<InfoStreamNewsBean>() {
        @Override
        public void call(InfoStreamNewsBean newsBean) {
            if (Logger.isEnabled()) {
                Logger.debugFormat(logTag, "mAutoPlayNextVideoRunnable.call  %s", newsBean.getTitle());
            }

            Toast toast = UiUtils.showToast(getActivity(), "即将播放：" + newsBean.getTitle(), Toast.LENGTH_LONG);
            delayHandler.removeCallbacks(autoPlayNextDelayedRunnable);
            // This extra is the count set when the completion handler posted this stage.
            Integer numberOfConsecutiveAutoplayVideos = (Integer) getExtra();
            delayHandler.postDelayed(autoPlayNextDelayedRunnable.setArg(newsBean)
                    .setExtra(numberOfConsecutiveAutoplayVideos)
                    .putExtra("toast", toast), 4500);
        }
    };

    /**
     * Second autoplay stage: cancels the pending toast and plays the next video, raising the
     * consecutive autoplay count by one. A null count becomes 1, otherwise count + 1; a count of 0
     * from the first stage turns into 1 for the new video.
     */
    private Callback<InfoStreamNewsBean> autoPlayNextDelayedRunnable = new Callback<InfoStreamNewsBean>() {
        @Override
        public void call(InfoStreamNewsBean newsBean) {
            Integer numberOfConsecutiveAutoplayVideos = (Integer) getExtra();
            Toast toast = (Toast) getExtra("toast");
            if (Logger.isEnabled()) {
                Logger.debugFormat(logTag, "mAutoPlayNextVideoRunnable2.call toast:%s %s", toast, newsBean.getTitle());
            }
            if (toast != null) {
                // Clearing the stored toast keeps a later run of this reused callback from
                // cancelling a toast that was already cancelled.
                putExtra("toast", null);
                toast.cancel();
            }
            playNextVideo(newsBean, true, numberOfConsecutiveAutoplayVideos == null ? 1 : numberOfConsecutiveAutoplayVideos + 1);
        }
    };


    /**
     * Builds the related list adapter with its card styling, sets the title ad for this channel
     * and position, and adds two scroll listeners: the ScrollTracker for auto-pause and action bar
     * colours, and a load-more listener. Must run before initVideoPlayer, which needs
     * relatedAdapter's player holder.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new VideoDetailLinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        // Without an item animator, resetting the data on a video switch redraws the list without
        // change animations.
        recyclerView.setItemAnimator(null);

        Resources resources = getResources();
        // Vertical item padding is a fixed 10 dp; horizontal padding comes from the card item
        // padding dimension.
        int padding1 = ViewIdGenerator.dip2px(getContext(), 10f);
        int padding2 = getResources().getDimensionPixelSize(R.dimen.smart_info_card_item_paddingStartOrEnd);
        adapterConfig = CardConfigBuilder.create()
                .setMinCount(10)
                .setCardConfig(new CardConfig(30))
                .setCallback(ChannelDataProvider.getInstance().getCallback(false))
                .setCardConfig(InfoStreamManager.getConfigBean().getCardConfig())
                .setTitleTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_title_textSize))
                .setTitleTextColor(resources.getColor(R.color.smart_info_detail_related_news_title_textColor))
                .setPropertiesTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_properties_textSize))
                .setPropertiesTextColor(resources.getColor(R.color.smart_info_detail_related_news_properties_textColor))
                .setItemPadding(new Rect(padding2, padding1, padding2, padding1));

        relatedAdapter = new RelatedNewsAdapter(getContext(), multiChannel, recyclerView, adapterConfig);
        relatedAdapter.setOnItemEventListener(itemEventListener);

        // The id combines channel and position; for channel c1 at position 3 it reads
        // drawVideoRelatedTitleAd_c1_3.
        String titleAdId = "drawVideoRelatedTitleAd_" + detailProvider.getChannelId() + "_" + detailProvider.getPosition();
        relatedAdapter.getTitleHolder().setTitleAd(detailProvider.getTitleAdConfig(), titleAdId);
        recyclerView.setAdapter(relatedAdapter);

        scrollListener = new ScrollTracker();
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(recyclerView) {
            @Override
            protected void onLoadMore() {
                if (Logger.isEnabled()) {
                    Logger.debugFormat(logTag, "onLoadMore mAdapterData:%s", adapterData);
                }
                // Load-more is ignored once the last reply said there is nothing more; the request
                // is for currentNews, and loadMoreRelatedNews itself skips calls while a load is
                // already running.
                if (adapterData.hasMore()) {
                    loadMoreRelatedNews(currentNews);
                }
            }
        });
    }

    /**
     * Places the player from the sticky-on-top config flag, then registers the play state listener
     * that reports play start and end, refreshes the title ad and schedules autoplay, plus the
     * custom event hook for the next and sticky buttons.
     */
    private void initVideoPlayer() {
        VideoPlayerView playerView = detailProvider.getVideoPlayerView();
        boolean onTopEnabled = InfoStreamManager.getConfigBean().isVideoStickyOnTop();
        // The initial placement is copied into stickyOnTop so toggleStickyOnTop later flips from
        // the right starting point.
        if (onTopEnabled) {
            binding.videoPlayerContainer.addView(playerView, 0, new FrameLayout.LayoutParams(-1, -1));
            playerView.getVodControlView().setStickyOnTopSelected(true);
            stickyOnTop = true;
        } else {
            relatedAdapter.getPlayerHolder().attachPlayer(playerView);
            playerView.getVodControlView().setStickyOnTopSelected(false);
            stickyOnTop = false;
        }

        // 视频播放状态监听
        stateChangeListener = new BaseVideoView.OnStateChangeListener() {

            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(DataSource eventSource, int previousPlayState, int currentPlayState) {
                // The player may also be fed by other screens; only data sources built by
                // playVideo carry pageScene drawVideoRelated, and every other event is ignored.
                Map<String, Object> eventParams = eventSource.getExtras();

                String pageSceneForReport = CollectionUtils.getValue(eventParams, "pageScene", String.class, null);
                if (!"drawVideoRelated".equals(pageSceneForReport)) {
                    return;
                }

                InfoStreamNewsBean eventNews = (InfoStreamNewsBean) eventSource.getTag();
                PlayerBehaviorAnalysis analysis = eventSource.getPlayerBehaviorAnalysis();
                if (Logger.isEnabled()) {
                    Logger.debugFormat(logTag, "onPlayStateChanged %s --> %s", Utils.playState2str(previousPlayState), Utils.playState2str(currentPlayState));
                }

                // A move into state 3 from any state other than 4 counts as the start of playback
                // and is reported once.
                if (currentPlayState == 3 && previousPlayState != 4) {
                    if (eventNews != null) {
                        if (Logger.isEnabled()) {
                            Logger.debugFormat(logTag, "onPlayStateChanged[开始播放] title:%s, %s --> %s", eventNews.getTitle(), Utils.playState2str(previousPlayState), Utils.playState2str(currentPlayState));
                        }

                        NewsCardReporter.reportPlayStart(eventNews, AnalysisParams.create(TimeUtils.now()));

                        if (eventParams != null) {
                            VideoDetailTitleHolder videoDetailTitleHolder = relatedAdapter.getTitleHolder();
                            // The delay is removed from the extras after use, so the title ad is
                            // refreshed with that delay at most once per data source; playVideo
                            // stores -1 when no delay applies, which fails the non-negative check.
                            Long videoDetailTitleAdStartDelay = (Long) eventParams.get("videoDetailTitleAdStartDelay");
                            if (videoDetailTitleAdStartDelay != null && videoDetailTitleAdStartDelay >= 0) {
                                eventParams.remove("videoDetailTitleAdStartDelay");
                                videoDetailTitleHolder.clearAd();
                                videoDetailTitleHolder.refreshAd(true, videoDetailTitleAdStartDelay, true);
                            }
                        }
                    }
                }
                // State 5 is completion: report a full play, show the next related video on the
                // complete view, and schedule autoplay when the consecutive limit allows.
                if (currentPlayState == 5) {
                    // 播放完成，开始下一条视频播放
                    if (eventNews != null) {
                        if (Logger.isEnabled()) {
                            Logger.debugFormat(logTag, "onPlayStateChanged[播放完成]  title:%s, %s", eventNews.getTitle(), analysis);
                        }

                        NewsCardReporter.reportPlayEnd(eventNews, AnalysisParams.create(TimeUtils.now())
                                .setPlayProgress(100)
                                .setDuration(analysis.getTotalDuration())
                                .setRealPlayDuration(analysis.getRealPlayDuration())
                                .setEventType("VideoPlayLog")
                                .setEndType("0"));

                        // The next candidate comes from the current adapter data; when there is
                        // none, nothing is shown and no autoplay is scheduled.
                        InfoStreamNewsBean nextNewsBean = adapterData.getNextVideo();
                        if (Logger.isEnabled()) {
                            Logger.debugFormat(logTag, "onPlayStateChanged[播放完成] 下一条视频:%s", nextNewsBean);
                        }
                        if (nextNewsBean != null) {
                            videoPlayerView.getCompleteView().setNextNews(nextNewsBean);

                            // A missing count reads as 0. If any touch-down happened since the
                            // last reset, the count restarts at 0 and lastUserTouchTime is moved
                            // forward so the same touch is not counted again.
                            int numberOfConsecutiveAutoplayVideos = MapUtils.getValue(eventParams, "numberOfConsecutiveAutoplayVideos", Integer.class, 0);
                            if (lastUserTouchTime < lastTouchTime) {
                                Logger.debug(logTag, "onPlayStateChanged[播放完成] 在自动播放期间，用户触摸了屏幕，连续自动播放条数从0开始计");
                                lastUserTouchTime = SystemClock.elapsedRealtime();
                                numberOfConsecutiveAutoplayVideos = 0;
                            }
                            if (Logger.isEnabled()) {
                                Logger.debugFormat(logTag, "onPlayStateChanged[播放完成] 连续自动播放条数[%d]", numberOfConsecutiveAutoplayVideos);
                            }
                            // With a max of 3, counts go 0, 1, 2 and 3 across consecutive
                            // autoplays, and once a completion sees 3 nothing is scheduled, so
                            // three videos autoplay in a row without a touch.
                            if (numberOfConsecutiveAutoplayVideos < InfoStreamManager.getConfigBean().getMaxAutoplayCount()) {
                                delayHandler.removeCallbacks(autoPlayNextRunnable);
                                delayHandler.removeCallbacks(autoPlayNextDelayedRunnable);
                                delayHandler.postDelayed(autoPlayNextRunnable.setArg(nextNewsBean).setExtra(numberOfConsecutiveAutoplayVideos), 500);
                            }
                        }
                    }
                }
                // 播放中止
                if (currentPlayState == 0 && (previousPlayState == 3 || previousPlayState == 4)) {
                    // A drop to state 0 from state 3 or 4 is an early stop; progress is reported
                    // as the max-play percentage of the total duration, with end type 1 instead of
                    // the 0 used on completion.
                    if (eventNews != null) {
                        if (Logger.isEnabled()) {
                            Logger.debugFormat(logTag, "onPlayStateChanged[终止播放] title:%s, %s", eventNews.getTitle(), analysis);
                        }

                        NewsCardReporter.reportPlayEnd(eventNews, AnalysisParams.create(TimeUtils.now())
                                .setPlayProgress(UiUtils.getMaxPlayPercent(analysis.getTotalDuration(), analysis.getMaxPlayDuration()))
                                .setRealPlayDuration(analysis.getRealPlayDuration())
                                .setDuration(analysis.getCurrentPlayDuration())
                                .setEventType("VideoPlayLog")
                                .setEndType("1"));
                    }
                }
            }
        };
        videoPlayerView.addOnStateChangeListener(stateChangeListener);

        // Player button events are forwarded to handleVideoPlayerEvent.
        videoPlayerView.setOnCustomEventListener((eventKey, params) -> handleVideoPlayerEvent(eventKey, params));
    }

    /**
     * The next button's news comes from the params and may be null, in which case playNextVideo
     * does nothing; it passes no count, so a manual next starts a fresh autoplay chain.
     */
    private void handleVideoPlayerEvent(String eventKey, Map params) {
        if ("click_next_play".equals(eventKey)) {
            InfoStreamNewsBean newsBean = MapUtils.getValue(params, "newsBean", InfoStreamNewsBean.class, null);
            playNextVideo(newsBean, false, null);
        } else if ("click_sticky_on_top".equals(eventKey)) {
            toggleStickyOnTop();
        }
    }

    /**
     * Loads the first (or current) page for the video held by adapterData and drives the list's
     * error view: loading, retry on failure, dismissed on success. A call while adapterData is
     * already loading is ignored.
     */
    @MainThread
    private void loadRelatedNews(final IBaseNews news) {
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "getBaseRelatedNews mAdapterData:%s", adapterData);
        }
        if (adapterData.isLoading()) {
            return;
        }
        adapterData.setLoading(true);
        NewsCardPagerErrorView errorView = relatedAdapter.getErrorHolder().getErrorView();
        errorView.showLoading();
        // The footer's end state is cleared so the previous list's end text does not show while
        // the new list loads.
        relatedAdapter.getFooter().showEnd(null, false);
        // Captured so the reply can clear the loading flag on the data object that started it,
        // even when adapterData has since been replaced.
        final RelatedVideoAdapterData requestData = adapterData;
        requestRelatedNews(channelBean, news, adapterData.getPage(), new Callback<Result<DetailPageResult>>() {
            @Override
            public void call(final Result<DetailPageResult> result) {
                requestData.setLoading(false);
                if (!CollectionUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // A page that arrives after the user switched videos belongs to the old list and
                // is dropped.
                if (requestData != adapterData) {
                    return;
                }
                // The page counter advances only on success, so a retry asks for the same page
                // again. An empty list on success still dismisses the error view and updates
                // hasMore without touching the adapter.
                DetailPageResult data = result.getData();
                if (data != null && result.getError() == ReportResultCode.SUCCESS) {
                    adapterData.setHasMore(data.hasMore());
                    adapterData.nextPage();
                    if (!data.hasMore()) {
                        relatedAdapter.getFooter().showEnd(getResources().getString(R.string.smart_info_load_end), false);
                    }
                    errorView.dismiss();

                    if (!CollectionUtils.isEmpty(data.getList())) {
                        adapterData.addNews(data.getList());
                        relatedAdapter.setData(adapterData);
                    }
                } else {
                    // Retry reloads the same news captured here, and the click reaches
                    // loadRelatedNews again, so it goes through the same loading guard.
                    errorView.showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRelatedNews(news);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches one page of ten related items for the given news and always answers through the
     * callback with a Result: SUCCESS with converted items, SUCCESS with no list for a skipped
     * reply, or FAILED otherwise.
     */
    @MainThread
    public void requestRelatedNews(final ChannelBean channelBean, final IBaseNews news, int page, final Callback<Result<DetailPageResult>> callback) {
        Logger.debug(logTag, "getRelationFromSer");

        CallExecutor.enqueue(InfoStreamApi.api.getRelationList(news.getId(), news.getNewsType(), page, 10, news.getCpId(), news.getCpChannelId(),
                InfoStreamParams.buildTopicParams(null, news.getChannelId()),
                RequestTag.create().setHttps(true).setConfig(NewsRequestConfig.get())), new ResultCallback<RelatedNewsResponse>() {
            @Override
            public void onSuccess(RelatedNewsResponse response) {
                if (response == null) {
                    onError(ReportResultCode.NO_DATA);
                } else if (response.isSkipped()) {
                    // A skipped reply is treated as a successful page with no items, carrying only
                    // the page info.
                    Callback.call(callback, new Result<>(new DetailPageResult(null, response.getPageInfo(), true), ReportResultCode.SUCCESS));
                } else if (!response.isSuccessful()) {
                    onError(ReportResultCode.fromCode(response.getCode()));
                } else {
                    // The cipher fields are parsed once per reply, and that single CiphertextBean
                    // is attached to every converted item.
                    CiphertextBean ciphertextBean = InfoNewsUtils.parseCiphertext(response.getCipherData(), response.getCipherKey());
                    List<NewsCardItem2> datas = CollectionUtils.transform(response.getData(),
                            item -> convert2NewsCardItem2(channelBean, ciphertextBean, item));
                    // Emptiness is checked before invalid items are removed, so a page whose items
                    // are all removed still goes out as SUCCESS with an empty list.
                    if (!CollectionUtils.isEmpty(datas)) {
                        InfoNewsUtils.removeInvalidNews(datas);

                        // The scene label joins the news source and the detail position; source s1
                        // at position 2 gives drawVideoRelatedList_s1_2.
                        String pageScene = String.format("drawVideoRelatedList_%s_%s", news.getCpSrc(), detailProvider.getPosition());
                        NewsCardHelper.prepare(datas, detailProvider.getListExtra(),
                                2, pageScene);

                        Callback.call(callback, new Result<>(new DetailPageResult(datas, response.getPageInfo(), false), ReportResultCode.SUCCESS));
                    } else if (!NetworkUtils.isConnected(getActivity())) {
                        Callback.call(callback, new Result<>(new DetailPageResult(null, response.getPageInfo(), false), ReportResultCode.FAILED));
                    } else {
                        Callback.call(callback, new Result<>(new DetailPageResult(null, response.getPageInfo(), false), ReportResultCode.FAILED));
                    }
                }
            }

            private NewsCardItem2 convert2NewsCardItem2(ChannelBean channelBean, CiphertextBean ciphertextBean, InfoStreamItem item) {
                InfoStreamNewsBean newsBean = InfoNewsUtils.convertApiBeanSimple(item, channelBean, false);
                newsBean.setCiphertextBean(ciphertextBean);
                return newsBean;
            }

            // Failures arriving here reach the caller as FAILED with no data, whatever the error
            // info holds.
            @Override
            public void onError(ErrorInfo errorInfo) {
                Callback.call(callback, new Result<>(null, ReportResultCode.FAILED));
            }
        });
    }

    /**
     * Tracks how far the list has scrolled by adding up dy, since RecyclerView gives no absolute
     * offset; the total is reset by hand when the list is rebuilt for a new video.
     */
    private class ScrollTracker extends RecyclerView.OnScrollListener {

        private int scrollOffset = 0;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // When unpinned, the player scrolls with the list; once the list comes to rest with
            // more than half the player height scrolled past, playback pauses. With a 600 px
            // player, an offset of 301 pauses and 300 does not.
            if (!stickyOnTop && newState == RecyclerView.SCROLL_STATE_IDLE) {
                int videoPlayerHeight = videoPlayerView.getMeasuredHeight();
                if (Logger.isEnabled()) {
                    Logger.debugFormat(logTag, "onScrollStateChanged scrollY[%d], videoPlayerHeight[%d]", scrollOffset, videoPlayerHeight);
                }
                if (videoPlayerHeight > 0 && scrollOffset > videoPlayerHeight * 0.5f) {
                    videoPlayerView.pause(null);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            scrollOffset += dy;

            // Colour changes on scroll only apply in port UI mode, where the action bar floats
            // over the video.
            if (portVideoUiMode != null && portVideoUiMode) {
                int videoPlayerHeight = videoPlayerView.getHeight();

                int actionBarHeight = binding.actionBar.getHeight();
                if (videoPlayerHeight > 0 && actionBarHeight > 0) {
                    // The bar turns light once the video has scrolled far enough to sit behind it:
                    // with a 600 px player and a 150 px bar, offsets from 450 up are light, below
                    // that transparent.
                    boolean actionBarLight = scrollOffset >= videoPlayerHeight - actionBarHeight;
                    if (RelatedWidgetView.this.actionBarLight == null || RelatedWidgetView.this.actionBarLight != actionBarLight) {
                        RelatedWidgetView.this.actionBarLight = actionBarLight;
                        if (actionBarLight) {
                            binding.actionBar.setBackgroundColor(Color.WHITE);
                            binding.btnBack.setBackgroundTintList(null);
                            binding.btnFullScreen.setBackgroundTintList(null);
                            if (searchBoxEnabled) {
                                binding.searchBoxView.setColors(Integer.MIN_VALUE, 0xfff0f0f0);
                            }
                            ImmersionBar.with(getActivity()).a0(true).J(Color.WHITE).A();
                        } else {
                            binding.actionBar.setBackgroundColor(Color.TRANSPARENT);
                            binding.btnBack.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                            binding.btnFullScreen.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                            if (searchBoxEnabled) {
                                binding.searchBoxView.setColors(0x80ffffff, 0x1affffff);
                            }
                            ImmersionBar.with(getActivity()).a0(false).J(Color.WHITE).A();
                        }
                    }
                }
            }
        }

        /**
         * Only used when the list is rebuilt for a new video.
         */
        public void setScrollOffset(int offset) {
            scrollOffset = offset;
        }
    }

    /**
     * Always reports the back press as consumed, after passing currentNews to the action listener
     * if one is set.
     */
    public boolean onBackClick() {
        if (detailProvider.getActionListener() != null) {
            detailProvider.getActionListener().onBack(currentNews);
        }
        return true;
    }

    /**
     * Sets up the list and player, binds the starting news and starts loading its related items.
     * It binds the news but does not start playback; playVideo only runs on later clicks and
     * autoplay.
     */
    public void init() {
        recyclerView = binding.recyclerView;
        IBaseNews baseNews = detailProvider.getNews();

        // Order matters: initVideoPlayer needs relatedAdapter, which initRecyclerView creates.
        initRecyclerView();
        initVideoPlayer();

        adapterData = new RelatedVideoAdapterData(baseNews);
        relatedAdapter.setData(adapterData);

        // Passing true makes the title holder use the configured title ad start delay, so the ad
        // is cleared and not refreshed here.
        prepareVideoForNews(detailProvider.getNews(), true);
        loadRelatedNews(adapterData.getNews());

        if (searchBoxEnabled) {
            InfoStreamAnalytics.onSearchBoxShow(getActivity(), "detailPage");
        }

        boolean swipeToggleFullScreenEnabled = ConfigModel.getConfig().isSwipeToggleFullScreenEnabled();
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "initDrawWidget isSwipeToggleFullScreenEnabled:%s", swipeToggleFullScreenEnabled);
        }

        // Pull-down on the content is enabled only when the config allows it at init; canPullDown
        // reads the flag again on each drag so a later change also applies.
        if (swipeToggleFullScreenEnabled) {
            binding.contentView.setPullDownEnabled(true);
            binding.contentView.setViewDragCallback(new DragLayout.ViewDragCallback() {


                @Override
                public void onDragStart() {
                }

                @Override
                public boolean canPullDown() {
                    // Pull-down only starts when the list is already at its top and cannot scroll
                    // further up.
                    return ConfigModel.getConfig().isSwipeToggleFullScreenEnabled() && !recyclerView.canScrollVertically(-1);
                }

                @Override
                public void onDragged(float offsetX, float offsetY) {
                    super.onDragged(offsetX, offsetY);
                }

                // Releasing a pull-down asks the action listener for full screen; the animation
                // callback passed in is not run here.
                @Override
                public void onReleased(float xVel, float yVel, Runnable onAnimFinishCallback) {
                    if (detailProvider.getActionListener() != null) {
                        detailProvider.getActionListener().onFullScreen(currentNews);
                    }
                }
            });
        }
    }

    /**
     * Detaches the play state listener and drops every pending handler task, so no autoplay fires
     * after release; the player itself is not released here.
     */
    public void release() {
        videoPlayerView.removeOnStateChangeListener(stateChangeListener);
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        adapterConfig.getSession().release();
    }

    /**
     * Cancels autoplay and stops playback for a paused host. The player is released when in state
     * 1 or 2 and paused in state 3; either way canPlayWhenResume is set so resumePlayback restarts
     * it. Other states leave the flag untouched.
     */
    public void pausePlayback() {
        Logger.debug(logTag, "onPause");
        recyclerView.onPause();
        delayHandler.removeCallbacks(autoPlayNextRunnable);
        delayHandler.removeCallbacks(autoPlayNextDelayedRunnable);
        if (currentNews != null) {
            int playState = videoPlayerView.getCurrentPlayState();
            if (Logger.isEnabled()) {
                Logger.debugFormat(logTag, "onPause 视频详情页播放器(%s) playState:%s", Integer.toHexString(videoPlayerView.hashCode()), Utils.playState2str(playState));
            }

            if (playState == 1 || playState == 2) {
                videoPlayerView.release();
                canPlayWhenResume = true;
            } else if (playState == 3) {
                videoPlayerView.pause(new EventParams().put("reasonForPausingPlayback", "activityPaused"));
                canPlayWhenResume = true;
            }
        }
    }

    /**
     * Resumes the player only if pausePlayback stopped it, then clears the flag even when there is
     * no current news, so a second resume does nothing.
     */
    public void resumePlayback() {
        if (Logger.isEnabled()) {
            Logger.debug(logTag, "onResume mCanPlayWhenResume:" + canPlayWhenResume);
        }
        recyclerView.onResume();
        if (canPlayWhenResume) {
            if (currentNews != null) {
                int playState = videoPlayerView.getCurrentPlayState();
                if (Logger.isEnabled()) {
                    Logger.debugFormat(logTag, "onResume 视频详情页播放器(%s) playState:%s", Integer.toHexString(videoPlayerView.hashCode()), Utils.playState2str(playState));
                }

                videoPlayerView.resume();
            }
            canPlayWhenResume = false;
        }
    }

    /**
     * Any touch-down cancels a pending autoplay and records the time for the consecutive-autoplay
     * reset; the event is still passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = SystemClock.elapsedRealtime();
            delayHandler.removeCallbacks(autoPlayNextRunnable);
            delayHandler.removeCallbacks(autoPlayNextDelayedRunnable);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back and full screen are both forwarded with currentNews, and do nothing when no action
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        SmartInfoRelatedWidgetViewBinding b = binding;
        if (v == b.btnBack) {
            if (detailProvider.getActionListener() != null) {
                detailProvider.getActionListener().onBack(currentNews);
            }
        } else if (v == b.btnFullScreen) {
            if (detailProvider.getActionListener() != null) {
                detailProvider.getActionListener().onFullScreen(currentNews);
            }
        }
    }

    /**
     * Appends the next page of related items for the given news under the list footer. A call
     * while a load is running is ignored, and a reply is dropped when currentNews has changed in
     * the meantime.
     */
    @MainThread
    private void loadMoreRelatedNews(final IBaseNews news) {
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "loadMoreRelatedNews %s", adapterData);
        }
        if (adapterData.isLoading()) {
            return;
        }
        adapterData.setLoading(true);
        relatedAdapter.getFooter().showLoading("正在获取更多内容...");
        // Captured so the loading flag is cleared on the data object that started the request, not
        // on a later replacement.
        final RelatedVideoAdapterData requestData = adapterData;
        requestRelatedNews(channelBean, news, adapterData.getPage(), new Callback<Result<DetailPageResult>>() {
            @Override
            public void call(final Result<DetailPageResult> result) {
                requestData.setLoading(false);
                if (!CollectionUtils.isActivityAlive(getActivity())) {
                    return;
                }
                if (news != currentNews) {
                    return;
                }
                DetailPageResult data = result.getData();
                // On failure the footer shows a load failed message and the page counter stays
                // put, so the next load-more asks for the same page.
                if (data == null || result.getError() != ReportResultCode.SUCCESS) {
                    relatedAdapter.getFooter().loadingMoreEnd("加载失败");
                    return;
                }
                adapterData.setHasMore(data.hasMore());
                adapterData.nextPage();
                // The new items are appended both to the adapter data, which getNextVideo reads,
                // and to the adapter, which shows them.
                if (!CollectionUtils.isEmpty(data.getList())) {
                    adapterData.addNews(data.getList());
                    relatedAdapter.addData(data.getList());
                }

                if (data.hasMore()) {
                    relatedAdapter.getFooter().loadingMoreEnd("加载完成");
                } else {
                    relatedAdapter.getFooter().showEnd(getResources().getString(R.string.smart_info_load_end), false);
                }
            }
        });
    }

    /**
     * Plays the given related video, replaces the adapter data with a fresh one for it and loads
     * its related list; a null news does nothing. The count is stored in the new data source's
     * extras for the next completion to read.
     */
    private void playNextVideo(@Nullable InfoStreamNewsBean newsBean, boolean autoPlayNext, final Integer numberOfConsecutiveAutoplayVideos) {
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "processPlayNextVideo 开始播放下一条视频 numberOfConsecutiveAutoplayVideos[%s], %s", numberOfConsecutiveAutoplayVideos, newsBean);
        }
        if (newsBean != null) {
            playVideo(newsBean, false, autoPlayNext ? "autoPlayNext" : "next", numberOfConsecutiveAutoplayVideos);
            adapterData = new RelatedVideoAdapterData(newsBean);
            relatedAdapter.setData(adapterData);
            loadRelatedNews(newsBean);
        }
    }

    /**
     * Makes baseNews current, binds its title and layout, then restarts the shared player on the
     * proxied URL with extras that the state listener reads. getRealVideoUrl must not return null,
     * as its play URL is read without a check.
     */
    private void playVideo(@NonNull IBaseNews baseNews, boolean openAnimation, String refreshType, @Nullable Integer numberOfConsecutiveAutoplayVideos) {
        // Kept so its videoIsPlaying flag can be cleared once the new video has started.
        IBaseNews previousNews = currentNews;
        VideoPlayerView videoPlayerView = this.videoPlayerView;

        currentNews = baseNews;

        // -1 means no delayed title ad; only openAnimation set to true pulls the configured delay.
        long videoDetailTitleAdStartDelay = -1;
        if (openAnimation) {
            videoDetailTitleAdStartDelay = ConfigModel.getConfig().getTitleAdStartDelay();
        }

        prepareVideoForNews(baseNews, openAnimation);

        VideoUrlBean videoUrlBean = baseNews.getRealVideoUrl();
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "实际播放地址 %s", videoUrlBean);
        }

        String thumb = baseNews.getVThumbUrl();
        // An empty thumbnail URL leaves the prepare view's current image in place.
        if (!TextUtils.isEmpty(thumb)) {
            ImageLoader.with(InfoStreamContext.getContext()).load(thumb).into(videoPlayerView.getPrepareView().getThumb());
        }

        String origUrl = videoUrlBean.getPlayUrl();
        // The player gets the proxied URL for playback, while the original URL is kept alongside
        // it in the data source.
        VideoUrl videoUrl = InfoNewsUtils.getProxyVideoUrl(origUrl);
        String url = videoUrl.getUrl();

        // The previous playback is released before the new data source is set, so its events end
        // before the new video's begin.
        videoPlayerView.release();
        videoPlayerView.setNews(baseNews);
        // The pageScene extra is what the state listener filters on, and the tag is the news it
        // reads back on each state change.
        videoPlayerView.setDataSource(DataSource.obtain()
                .setUrl(url, origUrl)
                .setTag(baseNews)
                .setExtras(new EventParams()
                        .put("numberOfConsecutiveAutoplayVideos", numberOfConsecutiveAutoplayVideos)
                        .put("cpSrc", baseNews.getCpSrc())
                        .put("videoDetailTitleAdStartDelay", videoDetailTitleAdStartDelay)
                        .put("pageScene", "drawVideoRelated")
                        .put("videoPlayerStatExtraParams", DataMap.create()
                                .put("cpSrc", baseNews.getCpSrc())
                                .put("videoUrlType", videoUrl.getUrlType())
                                .put("from", "drawVideoRelated"))));
        videoPlayerView.start();
        videoPlayerView.getTitleView().setTitle(baseNews.getTitle());

        // The flag moves from the previous news to the new one, so at most one news object handled
        // here carries videoIsPlaying true.
        if (previousNews != null) {
            previousNews.putExtraTemp("videoIsPlaying", false);
        }
        baseNews.putExtraTemp("videoIsPlaying", true);

        // When a report URL is present, a request to it with fake=1 appended is sent and its
        // result ignored.
        if (!TextUtils.isEmpty(videoUrlBean.getReportUrl())) {
            String fakeUrl = videoUrlBean.getReportUrl() + "&fake=1";
            CallExecutor.requestUrl(fakeUrl, new Callback<Boolean>() {
                @Override
                public void call(Boolean result) {

                }
            });
        }
    }

    /**
     * Binds a news to the title holder, player box ratio, UI mode and search words without
     * touching playback, and makes it currentNews. The cast requires baseNews to be an
     * InfoStreamNewsBean.
     */
    private void prepareVideoForNews(@NonNull IBaseNews baseNews, boolean openAnimation) {
        currentNews = baseNews;

        VideoDetailTitleHolder videoDetailTitleHolder = relatedAdapter.getTitleHolder();
        // The title ad is turned off for portrait videos.
        videoDetailTitleHolder.setAdEnabled(!baseNews.isPortraitVideo());
        long videoDetailTitleAdStartDelay = -1;
        if (openAnimation) {
            videoDetailTitleAdStartDelay = ConfigModel.getConfig().getTitleAdStartDelay();
        }
        // With a start delay, the old ad is cleared and the new one waits for the play state
        // listener; with -1 the ad is refreshed at once with no delay.
        if (videoDetailTitleAdStartDelay >= 0) {
            videoDetailTitleHolder.clearAd();
            videoDetailTitleHolder.bindData((InfoStreamNewsBean) baseNews);
        } else {
            videoDetailTitleHolder.bindData((InfoStreamNewsBean) baseNews);
            videoDetailTitleHolder.refreshAd(true, 0, false);
        }

        // Orientation 1 gives a height of 9/16 of the width (1080 px wide becomes 607.5 px high)
        // and the non-port UI; 2 gives a square box and port UI. A null or other value leaves the
        // layout as it was.
        Integer videoOrientation = baseNews.getVideoOrientation();
        if (videoOrientation != null) {
            if (videoOrientation == 1) {
                binding.videoPlayerContainer.setHeightWidthRatio(9f / 16);
                relatedAdapter.getPlayerHolder().getPlayerContainer().setHeightWidthRatio(9f / 16);
                updateLandOrPortUi(false);
            } else if (videoOrientation == 2) {
                binding.videoPlayerContainer.setHeightWidthRatio(1f);
                relatedAdapter.getPlayerHolder().getPlayerContainer().setHeightWidthRatio(1f);
                updateLandOrPortUi(true);
            }
        }
        // The search box words follow the video that is now bound.
        if (searchBoxEnabled) {
            binding.searchBoxView.setWords(baseNews.getRelatedWords());
        }
    }

    /**
     * Switches the screen between port and non-port layout, but only when the mode differs from
     * the stored one, so repeated binds of the same mode do no layout work.
     */
    private void updateLandOrPortUi(boolean isPortVideoUiMode) {
        if (portVideoUiMode == null || portVideoUiMode != isPortVideoUiMode) {
            portVideoUiMode = isPortVideoUiMode;
            if (Logger.isEnabled()) {
                Logger.debugFormat(logTag, "updateLandOrPortVideoUiMode isPortVideoUiMode:%s", isPortVideoUiMode);
            }

            // The action bar is sized to status bar plus action bar height in both modes, with the
            // status bar height as top padding so its buttons sit below the status bar.
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
            int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.smart_info_actionBarHeight);

            // Port mode lets the content start at the very top behind a transparent action bar
            // with white-tinted buttons; non-port pushes the content below the bar, for example 72
            // + 144 = 216 px of top margin.
            if (isPortVideoUiMode) {
                ImmersionBar.with(getActivity()).a0(false).J(Color.WHITE).A();
                binding.videoPlayerContainer.setHeightWidthRatio(1f);
                relatedAdapter.getPlayerHolder().getPlayerContainer().setHeightWidthRatio(1f);
                MarginLayoutParams plContentView = (MarginLayoutParams) binding.contentView.getLayoutParams();
                plContentView.topMargin = 0;
                binding.contentView.setLayoutParams(plContentView);

                MarginLayoutParams plActionBar = (MarginLayoutParams) binding.actionBar.getLayoutParams();
                plActionBar.height = statusBarHeight + actionBarHeight;
                binding.actionBar.setLayoutParams(plActionBar);

                binding.actionBar.setBackgroundColor(Color.TRANSPARENT);
                if (binding.actionBar.getPaddingTop() != statusBarHeight) {
                    binding.actionBar.setPadding(0, statusBarHeight, 0, 0);
                }
                binding.btnBack.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                binding.btnFullScreen.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                if (searchBoxEnabled) {
                    binding.searchBoxView.setColors(0x80ffffff, 0x1affffff);
                }

                // Matches the transparent bar set above, so the scroll tracker recolours only once
                // the offset crosses its threshold.
                actionBarLight = false;
            } else {
                ImmersionBar.with(getActivity()).a0(true).J(Color.WHITE).A();
                binding.videoPlayerContainer.setHeightWidthRatio(9f / 16);
                relatedAdapter.getPlayerHolder().getPlayerContainer().setHeightWidthRatio(9f / 16);

                MarginLayoutParams plContentView = (MarginLayoutParams) binding.contentView.getLayoutParams();
                plContentView.topMargin = statusBarHeight + actionBarHeight;
                binding.contentView.setLayoutParams(plContentView);

                MarginLayoutParams plActionBar = (MarginLayoutParams) binding.actionBar.getLayoutParams();
                plActionBar.height = statusBarHeight + actionBarHeight;
                binding.actionBar.setLayoutParams(plActionBar);

                binding.actionBar.setBackgroundColor(Color.WHITE);
                if (binding.actionBar.getPaddingTop() != statusBarHeight) {
                    binding.actionBar.setPadding(0, statusBarHeight, 0, 0);
                }
                binding.btnBack.setBackgroundTintList(null);
                binding.btnFullScreen.setBackgroundTintList(null);
                if (searchBoxEnabled) {
                    binding.searchBoxView.setColors(Integer.MIN_VALUE, 0xfff0f0f0);
                }
            }
        }
    }

    /**
     * The view must be created with an Activity context; any other context makes this cast throw.
     */
    private Activity getActivity() {
        return (Activity) getContext();
    }
}
