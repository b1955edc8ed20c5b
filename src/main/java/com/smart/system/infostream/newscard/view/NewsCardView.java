/*
 * A news-feed card that hosts a pull-to-refresh list and passes its lifecycle, scroll and pull
 * events to an InfoStreamPresenterImpl. The presenter drives the card back through the
 * NewsCardPresenterView methods such as setAdapter, showRefreshView, setRefreshComplete and
 * showEmptyView. The constructor inflates the layout, builds the presenter and binds views in
 * initViews before calling onCardCreate, so any view callbacks the presenter makes from
 * onCardCreate find the list already set up. Each refresh, whether pulled, automatic, from the
 * return-top button, from back press or from retry, goes through RecyclerViewListener.pullFromTop,
 * which turns the trigger tag into a top refresh. A scroll end can start a bottom load when too
 * few unseen items remain, and it reports the card-show event once per resume.
 */
package com.smart.system.infostream.newscard.view;

import baidu.cpu.CpuNativeDataLoader2;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.LpContentCallback;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.presenter.InfoStreamPresenterImpl;
import com.smart.system.infostream.newscard.presenter.NewsCardPresenterView;
import com.smart.system.infostream.ui.newscard.StrictVisibleToUserRecyclerView;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import app.log.Logger;

import app.infostream.media.NewsCardAdapter;

import infostream.analytics.InfoStreamAnalytics;

import com.smart.system.commonlib.ScreenUtils;

import util.ListParamUtils;

import app.channel.CardConfigBuilder;

import analytics.Analytics;

public class NewsCardView extends AbsNewsCardView implements NewsCardPresenterView {

    /**
     * The constructor appends the channel name to this tag, so log lines from several cards can be
     * told apart.
     */
    private String cardLogTag = "NewsCardView";
    private NewsCardPagerErrorView errorView;
    private ReturnTopView returnTopView;
    /**
     * Assigned in initViews; most methods return early while it is null.
     */
    volatile PullToRefreshRecyclerView recyclerView;
    private NewsCardAdapter adapter;
    private boolean darkMode;
    /**
     * Cleared in onResumeCard and set after the first scroll end reports the card-show event, so
     * that event goes out once per resume.
     */
    private boolean hasReportedExposure = false;

    private boolean hotWordCard = false;
    private final InfoStreamPresenterImpl presenter;

    /**
     * Only the "enter_refresh" trigger in pullFromTop reads this flag; every other trigger passes
     * false.
     */
    private boolean allowClearDataWhenRefresh = true;  // 是否允许在刷新的时候清空数据

    private boolean refreshing = false;

    public NewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull CardConfigBuilder newsCardParams) {
        super(context, multiChannel, newsCardParams);
        cardLogTag = cardLogTag + "-" + multiChannel.getChannelName();
        setBackgroundResource(R.color.smart_info_card_background_color);
        RelativeLayout.inflate(context, R.layout.smart_info_news_card_view_layout_merge, this);
        // The presenter receives this card as its view and calls back into the
        // NewsCardPresenterView methods below.
        presenter = new InfoStreamPresenterImpl(getContext(), multiChannel, newsCardParams, this);
        initViews();
        presenter.onCardCreate();
    }

    protected void initViews() {
        returnTopView = findViewById(R.id.card_return_top_view);
        recyclerView = findViewById(R.id.pull_refresh_recycler_view);
        // Header style 2 selects the horizontal animated header, 3 selects the vertical animated
        // header, and any other value selects the default header with a progress bar.
        int refrshHeaderStyle = ChannelType.getInstance().getRefreshHeaderStyle();
        if (refrshHeaderStyle == 2) {
            recyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else if (refrshHeaderStyle == 3) {
            recyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader2(getContext()));
        } else {
            recyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        ChannelDataProvider channelDataProvider = newsCardParams.getCallback();
        // List style 1 spaces items 5 dp apart; any other style uses the decoration's default
        // spacing.
        if (channelDataProvider.getListStyle() == 1) {
            recyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), ScreenUtils.dp2px(getContext(), 5)));
        } else {
            recyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        recyclerView.setRecyclerViewListener(new RecyclerViewListener());
        recyclerView.setPullToRefreshEnable(true);

        //是否要取消手一放下时终止Fling的动画
        recyclerView.getSmartInfoRecyclerView().setCancelScrollStateSettlingWhenTouchDown(channelDataProvider.isCancelScrollStateSettlingWhenTouchDown());
        getLifecycleViewManager().register(recyclerView.getSmartInfoRecyclerView());

        errorView = findViewById(R.id.errorView);
        // The return-top button does not scroll; it starts an auto refresh tagged
        // "click_btn_refresh", which pullFromTop handles as a top refresh that never clears data.
        returnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.autoRefresh("click_btn_refresh");
                returnTopView.hide();
            }
        });

        if (hotWordCard) {
            ListParamUtils.applyListParams(recyclerView, 30);
        }

        // The reported count is capped at 51, so 80 child views are sent as 51 and 50 is sent as
        // 50.
        recyclerView.getSmartInfoRecyclerView().setOnChildViewCountChangedListener(new StrictVisibleToUserRecyclerView.OnChildViewCountChangedListener() {
            @Override
            public void onChildViewCountChanged(String callScene, int size) {
                Logger.debugFormat(cardLogTag, "onChildViewCountChanged callScene[%s], count:%d", callScene, size);
                Analytics.onEvent(AppContext.getContext(), "rv_child_view_changed", DataMap.create()
                        .putNullableString("channelName", multiChannel.getChannelName())
                        .putNullableString("callScene", callScene)
                        .putInt("position", size > 50 ? 51 : size)
                );
            }
        });
    }

    /**
     * A threshold of unseen items read from the global stream data; onScrollEnd asks for a bottom
     * load once fewer than this many items remain.
     */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getStreamData().getData().getNeedRefreshCount();
    }

    @Override
    protected void onPauseCard() {
        super.onPauseCard();
        if (presenter != null) {
            presenter.onCardStop();
        }
    }

    @Override
    protected void onResumeCard() {
        super.onResumeCard();
        presenter.onReadyToShow(true);
        // Clearing the flag lets the next scroll end report the card-show event again for this
        // resume.
        hasReportedExposure = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(cardLogTag, "onDetachedFromWindow");
    }

    @Override
    public void scrollToPosition(int position) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(position);
        // The return-top button is rechecked 50 ms later rather than at once, because its
        // visibility depends on the first visible position after the jump has taken effect.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateReturnTopVisibility();
            }
        }, 50);

    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    @Override
    public boolean isForeground() {
        return isResumed();
    }

    @Override
    public boolean isResume() {
        return isResumed();
    }

    /**
     * The adapter is stored even when the list is missing, because onScrollEnd reads its item
     * count; it is attached only when the list exists.
     */
    @Override
    public void setAdapter(NewsCardAdapter adapter) {
        this.adapter = adapter;
        if (recyclerView == null) {
            return;
        }
        recyclerView.setAdapter(this.adapter);
        this.adapter.attachRecyclerView(recyclerView.getSmartInfoRecyclerView());
    }

    public void setAllowClearDataWhenRefresh(boolean allowClearData) {
        this.allowClearDataWhenRefresh = allowClearData;
    }

    @Override
    public void setAutoReadTextEnable(boolean enable) {
        super.setAutoReadTextEnable(enable);
        Logger.debugFormat(cardLogTag, "setAutoReadTextEnable %s", enable);
        presenter.setAutoReadTextEnable(enable);

    }

    public void setIgnoreJumpOtherPage(boolean ignore) {
        presenter.setJumpingOtherPage(ignore);
    }

    public void setContainerType(int containerType) {
        if (presenter instanceof InfoStreamPresenterImpl) {
            presenter.setPageIndex(containerType);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader2 dataLoader) {
        if (presenter != null) {
            presenter.setCardListener(dataLoader);
        }
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        recyclerView.setDarkMode(darkMode);
        if (presenter != null) {
            presenter.setNeedRefresh(darkMode);
        }
    }

    /**
     * initViews has already run by the time this is called, so the list parameters are applied
     * here directly.
     */
    public void setHotWordCardView(boolean hotWordCard) {
        this.hotWordCard = hotWordCard;
        if (hotWordCard) {
            ListParamUtils.applyListParams(recyclerView, 30);
        }
    }

    public void setNoTitle(boolean noTitle) {
    }

    /**
     * Called by the presenter when a refresh ends: the tips text is set in the header before the
     * header collapses.
     */
    @Override
    public void setRefreshComplete(String refreshResultTips) {
        if (recyclerView == null) {
            return;
        }
        Logger.debug(cardLogTag, "下拉刷新结束");
        refreshing = false;
        recyclerView.setHintText(refreshResultTips);
        recyclerView.refreshComplete();
    }

    public void setSideMargin(int margin) {
    }

    @Override
    public void setSupportReadTxt(boolean supportReadTxt) {
        super.setSupportReadTxt(supportReadTxt);
        Logger.debugFormat(cardLogTag, "setSupportReadTxt %s", supportReadTxt);
        if (adapter != null) {
            adapter.setVideoMuted(supportReadTxt);
        }
    }

    /**
     * The error view is given retryClickListener, so tapping it hides the error and starts a new
     * refresh.
     */
    @Override
    public void showEmptyView(boolean show) {
        Logger.debugFormat(cardLogTag, "showEmptyView show[%s]", show);
        if (show) {
            errorView.showError(retryClickListener);
        } else {
            errorView.hide();
        }
    }

    private View.OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.debug(cardLogTag, "点击重试");
            errorView.hide();
            // The null tag is not a String, so if it reaches pullFromTop it takes the
            // "top_refresh" branch.
            showRefreshView(null);
        }
    };

    @Override
    public void showRefreshView(Object tag) {
        Logger.debugFormat(cardLogTag, "showRefreshView %s, mPullToRefreshRecyclerView:%s", tag, recyclerView);
        if (recyclerView == null) {
            return;
        }
        // The loading indicator appears only when the card has no data, so existing items stay
        // visible while they are refreshed.
        int dataCount = presenter.countData();
        Logger.debugFormat(cardLogTag, "showRefreshView tag:%s, dataCount[%d]", tag, dataCount);
        if (dataCount == 0) {
            errorView.showLoading();
        }
        refreshing = true;
        recyclerView.startRefresh(tag);
    }

    /**
     * Connects list events to the presenter and, when one is configured, to the channel's
     * LpContentCallback.
     */
    class RecyclerViewListener implements PullToRefreshRecyclerView.ScrollListener {
        @Override
        public void onScrollBegin() {
            ChannelDataProvider channelDataProvider = newsCardParams.getCallback();
            if (channelDataProvider == null || channelDataProvider.getLpContentCallback() == null) {
                return;
            }
            channelDataProvider.getLpContentCallback().onScrollBegin();
        }

        @Override
        public void onScrollEnd() {
            if (recyclerView == null) {
                return;
            }

            updateReturnTopVisibility();

            // Position of the end of the visible range, for example first visible 10 plus 6 item
            // views gives 16; with 20 items that leaves 4 unseen, and if needRefreshCount is 5
            // then 4 < 5 and a bottom load starts.
            int curPosition = recyclerView.getItemViewCount() + recyclerView.getFirstVisibleItemPosition();
            // The adapter must already have been set by the presenter before a scroll ends.
            int itemCount = adapter.getItemCount();
            int remainVisibleCountNoLoad = itemCount - curPosition;
            int needRefreshCount = getNeedRefreshCount();

            if (presenter != null) {
                presenter.onCardScrollEnd(curPosition);
                Logger.debug(cardLogTag, "onScrollEnd current Count:" + curPosition
                        + " total Count:" + itemCount
                        + " needRefreshCount:" + needRefreshCount);

                if (remainVisibleCountNoLoad < needRefreshCount) {
                    presenter.onCardBottomRefresh();
                }
            }

            if (!hasReportedExposure) {
                InfoStreamAnalytics.reportCardShow(getContext(), "3.0.20", getPositionId(), getChannel().getId());
                hasReportedExposure = true;
            }
        }

        @Override
        public void pullFromTop(Object tag) {
            Logger.debug(cardLogTag, "pullFromTop tag:" + tag);
            if (presenter != null) {
                LpContentCallback callback = newsCardParams.getCallback().getLpContentCallback();
                if (tag instanceof String) {
                    if (tag.equals("enter_refresh")) {
                        presenter.onCardTopRefresh(allowClearDataWhenRefresh, (String) tag);
                        if (callback != null) {
                            callback.onRefresh("enter_refresh");
                        }
                    } else if (tag.equals("click_refresh") || tag.equals("click_btn_refresh") || tag.equals("back_refresh")) {
                        presenter.onCardTopRefresh(false, (String) tag);
                        if (callback != null) {
                            callback.onRefresh((String) tag);
                        }
                    }
                } else {
                    presenter.onCardTopRefresh(false, "top_refresh");
                    if (callback != null) {
                        callback.onRefresh("top_refresh");
                    }
                }
            }
        }
    }

    /**
     * The button shows once the first visible item is past index 0 and hides when the list is back
     * at the top.
     */
    private void updateReturnTopVisibility() {
        if (recyclerView == null || returnTopView == null) {
            return;
        }
        Logger.debug(cardLogTag, "showReturnTopIfNeed:" + recyclerView.getFirstVisibleItemPosition());
        if (recyclerView.getFirstVisibleItemPosition() > 0) {
            returnTopView.setVisibility(VISIBLE);
            returnTopView.show();
        } else {
            returnTopView.hide();
        }
    }

    @Override
    public void destroy() {
        Logger.debug(cardLogTag, "destroy");
        // The first visible position goes to the presenter on destroy, and stays 0 when the list
        // was never bound.
        int position = 0;
        if (recyclerView != null) {
            position = recyclerView.getFirstVisibleItemPosition();
        }
        if (presenter != null) {
            presenter.onCardDestroy(position);
            presenter.releaseImages();
        }
    }

    @Override
    public boolean onBackPressed(boolean realExit) {
        Logger.debug(cardLogTag, "onBackPressed realExit：" + realExit);
        // When the back press does not exit, the list refreshes with "back_refresh"; the method
        // returns false in both cases.
        if (!realExit) {
            recyclerView.autoRefresh("back_refresh");
        }
        return false;
    }
}
