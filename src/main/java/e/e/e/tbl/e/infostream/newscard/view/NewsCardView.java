/*
 * Shows one channel's news feed as a pull-to-refresh list with a return-to-top button and a
 * load-error page. The card's lifecycle calls and user actions go to an InfoStreamPresenterImpl
 * that this view creates, and the presenter calls back into it through NewsCardViewCallback.
 * Refreshes start in showRefreshView, the back key or the return-top button.
 * RecyclerViewListenerImpl.pullFromTop picks the presenter's top-refresh call by tag, and
 * setRefreshComplete ends the refresh. Scroll ends update the return-top button, trigger bottom
 * loading and send a scroll statistic once per show.
 */
package e.e.e.tbl.e.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.e.e.tbl.e.infostream.InfoStreamManager;
import e.e.e.tbl.e.infostream.R$color;
import e.e.e.tbl.e.infostream.R$id;
import e.e.e.tbl.e.infostream.R$layout;
import e.e.e.tbl.e.infostream.SmartInfoPage;
import e.e.e.tbl.e.infostream.SmartInfoStream;
import e.e.e.tbl.e.infostream.SmartInfoWidgetParams;
import e.e.e.tbl.e.infostream.baiducpu.CpuNativeDataLoader;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.infostream.common.util.DeviceUtils;
import e.e.e.tbl.e.infostream.entity.MultiChannel;
import e.e.e.tbl.e.infostream.newscard.presenter.InfoStreamPresenterImpl;
import e.e.e.tbl.e.infostream.newscard.presenter.NewsCardViewCallback;
import e.e.e.tbl.e.infostream.stats.InfoStreamStatisticsPolicy;
import e.e.e.tbl.e.infostream.widget.NewsCardPagerErrorView;

/**
 * 信息流卡片View
 */
public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    /**
     * Replaced in the constructor with a channel-name suffix, so log lines from several cards can
     * be told apart.
     */
    private String TAG = "NewsCardView";
    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;
    /**
     * RecyclerView
     */
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    /**
     * 加载错误View
     */
    private NewsCardPagerErrorView mErrorView;
    private RecyclerViewBaseAdapter mAdapter;
    /**
     * 回到顶部按钮View
     */
    private ReturnTopView mReturnTopView;

    /**
     * Cleared on every show and set by the first scroll end that sends the scroll statistic, so
     * that statistic goes out at most once per show.
     */
    private boolean mIsFirstScrollChanged = false;

    private boolean mIsHotWordCardView = false;
    /**
     * Used only for "enter_refresh" pulls; every other refresh tag passes false to the presenter.
     */
    private boolean mAllowClearDataWhenRefresh = true;

    private boolean darkMode;
    public NewsCardView(Context context, @NonNull MultiChannel channel, @NonNull SmartInfoPage smartInfoPage, int index) {
        super(context, channel, smartInfoPage);
        TAG = "NewsCardView-" + channel.getName();

        ((View) this).setBackgroundResource(R$color.smart_info_card_background_color);

        // The layout must be inflated before setupView, because setupView finds its views by id.
        // Subclasses can supply another layout through getLayoutResId.
        RelativeLayout.inflate(context, getLayoutResId(), this);
        // The presenter is built before setupView and gets this view as its callback.
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(),channel , smartInfoPage, this);
        setupView();
    }

    /**
     * Shows the return-top button once the list is scrolled past the first item, and hides it
     * otherwise. For example, a first visible position of 3 makes the button visible and starts
     * its appear animation, while 0 runs the disappear animation.
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        if (mReturnTopView == null) {
            return;
        }
        int firstVisibleItemPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + firstVisibleItemPosition);
        if (firstVisibleItemPosition > 0) {
            // 第一条数据的位置大于0，展示回到顶部按钮
            mReturnTopView.setVisibility(android.view.View.VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView. disappearAnima();
        }
    }
    @Override
    @Deprecated
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        if (mInfoStreamPresenter == null) {
            return;
        }
        mInfoStreamPresenter.onCardResume();
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Read before the presenter check and passed to onCardExit. It is 0 when there is no
        // recycler view.
        int firstVisibleItemPosition = mPullToRefreshRecyclerView != null ? mPullToRefreshRecyclerView.getFirstVisibleItemPosition() : 0;
        if (mInfoStreamPresenter == null) {
            return;
        }
        mInfoStreamPresenter.onCardExit(firstVisibleItemPosition);
        // Card images are released after the exit position has been reported.
        mInfoStreamPresenter.releaseCardImage();
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        if (mInfoStreamPresenter == null) {
            return;
        }
        mInfoStreamPresenter.onCardHide();
    }

    @Override
    public boolean onBackPressed(boolean realExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + realExit);
        // A back press that doesn't exit scrolls to the top and refreshes with the "back_refresh"
        // tag, except on hot-word channels. It always returns false.
        if (!realExit && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        if (mInfoStreamPresenter == null) {
            return;
        }
        mInfoStreamPresenter.onCardCreate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
        if (mReturnTopView != null) {
            mReturnTopView.release();
            mReturnTopView = null;
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The return-top check is posted 50 ms later instead of running at once, so it reads the
        // first visible position after the scroll request rather than in the same pass.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object obj) {
        // The button is hidden right away, because the list is heading to the top.
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(obj);
        if (mReturnTopView != null) {
            mReturnTopView.disappearAnima();
        }
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // Stored even when there is no recycler view, because onScrollEnd reads the item count
        // from this field.
        this.mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    public void setAllowClearDataWhenRefresh(boolean allow) {
        this.mAllowClearDataWhenRefresh = allow;
    }

    public void setContainerType(int containerType) {
        // instanceof on the field's own type is false only for null, so this works as a null
        // check.
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(containerType);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader loader){
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(loader);
        }
    }
    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(this.darkMode);
        }
    }

    public void setHotWordCardView(boolean isHotWordCardView) {
        this.mIsHotWordCardView = isHotWordCardView;
        if (isHotWordCardView) {
            // The 30 corner radius is applied at once, because setupView has already run by the
            // time this is called.
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void setRefreshComplete(String refreshText) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Cleared here and set in showRefreshView. show() reads it to decide whether the card
        // already has content on the way.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(refreshText);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    public void setSupportCache(boolean supportCache) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(supportCache);
        }
    }

    public void setSideMargin(int sideMargin) {
    }

    protected void setupView() {
        mReturnTopView = (ReturnTopView) findViewById(R$id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R$id.pull_refresh_recycler_view);
        // Refresh header style 2 selects the animated header; any other value falls back to the
        // progress-bar header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        //底部间距配置
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            // Divider style 1 spaces rows with a 5 dp decoration; any other style uses the
            // decoration's default divider.
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            //分割线设置
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels can't pull to refresh, which matches the return-top and back-key
        // handlers that skip refreshing for them.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());

        mErrorView = (NewsCardPagerErrorView) findViewById(R$id.errorView);
        //设置回到顶部按钮点击listener
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getMultiChannel().isHotWordChannel()) {//热词频道不响应刷新
                    mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                } else {
                    // Hot-word channels only jump back to the first row, with no refresh.
                    mPullToRefreshRecyclerView.scrollToPosition(0);
                }
                mReturnTopView.disappearAnima();
            }
        });
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }


    @Override
    public void show(boolean isInSight) {
        // Both flags are read before super.show, so they hold the state from before this call, as
        // the log labels them.
        boolean isEverForeground = isCardForeground();
        boolean isEverResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isEverResume + ", mIsForeground(last)=" + isEverForeground + ", mIsForeground(cur)=" + isInSight + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isInSight);
        // A card that was resumed and already has data, or is refreshing, only starts auto-play
        // when it moves from background into sight. Otherwise the presenter prepares the card to
        // show, passing whether it is in sight.
        if (isEverResume && (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
            if (!isEverForeground && isInSight) {//如果切到前台，确认是否自动播放
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        } else {
            mInfoStreamPresenter.onReadyToShow(isInSight);
        }
        // Reset so the next scroll end sends the scroll statistic again.
        mIsFirstScrollChanged = false;
    }

    @Override
    public void showEmptyView(boolean isShow) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", isShow);
        if (isShow) {
            // The error page's retry button uses mOnErrorClickListener, which starts a new
            // refresh.
            mErrorView.showLoadErrorPage(mOnErrorClickListener);
        } else {
            mErrorView.setGone();
        }
    }

    @Override
    public void showRefreshView(Object extra) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        int dataSize = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", extra, dataSize);
        // The full loading page covers the list only when there is no data, so rows already loaded
        // stay visible during a refresh.
        if (dataSize == 0) {
            mErrorView.showLoadingPage();
        }
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(extra);
    }

    @Override
    @Deprecated
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        if (mInfoStreamPresenter == null) {
            return;
        }
        mInfoStreamPresenter.onCardStop();
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    protected int getLayoutResId() {
        return R$layout.smart_info_news_card_view_layout_merge;
    }

    @Override
    public boolean isForeground() {
        return isCardForeground();
    }

    @Override
    public boolean isResume() {
        return isCardResume();
    }

    @Override
    @Deprecated
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
    }

    @Override
    @Deprecated
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    public void setIgnoreJumpOtherPage(boolean ignore) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignore);
    }

    public void setNoTitle(boolean show) {
    }

    /**
     * Turns scroll and pull events from the recycler view into presenter calls, event callbacks
     * and statistics.
     */
    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void onScrollBegin() {
            // The page's event callback is optional, so both the widget params and the callback
            // are null-checked.
            SmartInfoWidgetParams widgetParams = getSmartInfoPage().getSmartInfoWidgetParams();
            if (widgetParams != null && widgetParams.getSmartInfoEventCallback() != null) {
                widgetParams.getSmartInfoEventCallback().onScrollBegin();
            }
        }

        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) {
                return;
            }
            showReturnTopIfNeed();
            // Rows seen so far are the visible rows plus the first visible position. For example,
            // 8 visible rows from position 20 give 28; with 30 items in total, 2 remain.
            int curCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            int restAdCount = totalCount - curCount;
            int reLoadCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(curCount);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + curCount + " total Count:" + totalCount + " needRefreshCount:" + reLoadCount);
                // Bottom loading starts once fewer rows remain than the configured threshold. With
                // 2 left and a threshold of 5, 2 < 5 triggers onCardBottomRefresh.
                if (restAdCount < reLoadCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                    if (restAdCount == 0) {
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }
            }
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object extraData) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + extraData);
            if (mInfoStreamPresenter == null) {
                return;
            }
            // String tags choose whether data may be cleared: "enter_refresh" follows
            // mAllowClearDataWhenRefresh, and the click, click-button and back tags pass false.
            // Any other string does nothing.
            if (extraData instanceof String) {
                if (extraData.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) extraData);
                } else if (extraData.equals("click_refresh") || extraData.equals("click_btn_refresh") || extraData.equals("back_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) extraData);
                }
            } else {
                // A non-string extra, null included, counts as a plain top pull with the
                // "top_refresh" tag, and data is never cleared.
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }
        }
    }

    private int getNeedRefreshCount() {
        // Reads the remaining-row threshold for bottom loading from the manager's config response
        // on every scroll end.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    /**
     * Set in showRefreshView and cleared in setRefreshComplete.
     */
    private boolean mIsPullRefreshing = false;//是否处于刷新中

    /**
     * On retry, the error page is hidden first and then showRefreshView(null) runs.
     * showRefreshView shows the loading page again if there is still no data.
     */
    private View.OnClickListener mOnErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            mErrorView.setGone();
            showRefreshView(null);
        }
    };
}
