/*
 * Shows one feed channel as a card. It wraps a pull-to-refresh RecyclerView, a return-to-top
 * button and an error or loading view. Loading, caching and lifecycle work go to an
 * InfoStreamPresenterImpl, created in the constructor with this view as its NewsCardViewCallback.
 * Work returns through the callback methods here (showRefreshView, setRefreshComplete,
 * showEmptyView, scrollToPosition). User actions reach the presenter through
 * RecyclerViewListenerImpl as top or bottom refreshes: pulls, scroll ends, return-top taps, back
 * presses and error retries. mIsPullRefreshing is set when a refresh view is shown and cleared on
 * completion, and show() reads it to decide whether to reload.
 */
package a.a.a.tbl.a.a.infostream.newscard.view;

import a.a.a.tbl.a.a.infostream.InfoStreamManager;
import a.a.a.tbl.a.a.infostream.SmartInfoPage;
import a.a.a.tbl.a.a.infostream.SmartInfoStream;
import a.a.a.tbl.a.a.infostream.SmartInfoWidgetParams;
import app.sdk.lib.tbl.feed.module.infostream.baiducpu.CpuNativeDataLoader;
import app.sdk.lib.tbl.feed.module.infostream.common.debug.DebugLogUtil;
import app.sdk.lib.tbl.feed.module.infostream.common.util.CommonUtils;
import app.sdk.lib.tbl.feed.module.infostream.common.util.DeviceUtils;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import app.sdk.lib.tbl.feed.module.infostream.newscard.presenter.InfoStreamPresenterImpl;
import app.sdk.lib.tbl.feed.module.infostream.newscard.presenter.NewsCardViewCallback;
import a.a.a.tbl.a.a.infostream.stats.InfoStreamStatisticsPolicy;
import a.a.a.tbl.a.a.infostream.widget.NewsCardPagerErrorView;
import app.sdk.lib.tbl.feed.infostream.R;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback  {
    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;
    /**
     * Cleared on every show() and set after the first scroll-end statistic, so at most one scroll
     * statistic is sent per show.
     */
    private boolean mIsFirstScrollChanged = false;
    private boolean mIsHotWordCardView = false;
    /**
     * Read only for the "enter_refresh" tag in pullFromTop. Every other refresh tag is sent with
     * clearing off.
     */
    private boolean mAllowClearDataWhenRefresh = true;

    private NewsCardPagerErrorView mErrorView;
    private ReturnTopView mReturnTopView;
    private boolean mIsPullRefreshing = false;
    /**
     * Kept so onScrollEnd can read the total item count. It is stored even when the list is not
     * set up yet.
     */
    private RecyclerViewBaseAdapter mAdapter;

    private String TAG = "NewsCardView";
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private boolean darkMode;

    public NewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage, int mSideMargin) {
        super(context, multiChannel, smartInfoPage);
        // Adding the channel name to the tag keeps log lines from several channel cards apart.
        TAG = TAG + "-" + multiChannel.getName();

        setBackgroundResource(R.color.smart_info_card_background_color);

        // The layout must be inflated before setupView, which finds card_return_top_view,
        // pull_refresh_recycler_view and errorView in it. A layout from an overriding
        // getLayoutResId must hold the same ids.
        inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, smartInfoPage, this);
        setupView();
    }

    protected void setupView() {
        mReturnTopView = findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R.id.pull_refresh_recycler_view);

        // Refresh header style 2 picks the animated header. Any other value falls back to the
        // progress-bar header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        // Divider style 1 adds a decoration built with a 5dp size. Other styles use the
        // decoration's default.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        //我们搜索热词这个频道不能下拉刷新的
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());


        mErrorView = findViewById(R.id.errorView);

        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normal channels jump to the top and start a "click_btn_refresh" pull. The
                // hot-word channel, which cannot pull to refresh, only scrolls to position 0.
                if (!getMultiChannel().isHotWordChannel()) {
                    mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                } else {
                    mPullToRefreshRecyclerView.scrollToPosition(0);
                }
                mReturnTopView.disappearAnima();
            }
        });

        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    /**
     * The button shows once the first visible item index is above 0, meaning the top row has
     * scrolled out of view. At index 0 it plays its disappear animation.
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) return;
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(View.VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) return;
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    public void setNoTitle(boolean noTitle) {
    }

    public void setSideMargin(int sideMargin) {
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_view_layout_merge;
    }

    @Deprecated
    @Override
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardResume();
        }
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardCreate();
        }
    }

    /**
     * The bottom-load threshold comes from the server config, read fresh on every scroll end, so
     * the config response and its data must be loaded by then.
     */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    @Override
    public void releaseCard() {
        // Only the return-top view is released here. Presenter cleanup happens in destroy().
        DebugLogUtil.d(TAG, "releaseCard source");
        if (mReturnTopView != null) {
            mReturnTopView.release();
            mReturnTopView = null;
        }
    }

    @Deprecated
    @Override
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardStop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    @Deprecated
    @Override
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    @Deprecated
    @Override
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // The first visible item index is passed to onCardExit, or 0 when the list view is
        // missing.
        int mOrientation = 0;
        if (mPullToRefreshRecyclerView != null) {
            mOrientation = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(mOrientation);
            mInfoStreamPresenter.releaseCardImage();
        }
    }

    @Override
    public void show(boolean isForeground) {
        // Both flags are read before super.show, so they describe the card as it was before this
        // call.
        boolean mLastForeground = isCardForeground();
        boolean mLastResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + mLastResume + ", mIsForeground(last)=" +
                mLastForeground + ", mIsForeground(cur)=" + isForeground + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isForeground);
        // The presenter prepares the card when it had not been resumed before, or when no refresh
        // is running and it holds no data. Otherwise, moving from background to foreground only
        // asks for autoplay. For example, a resumed card with 10 items, going from hidden to
        // foreground, only gets autoPlayIfNeed.
        if (!mLastResume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {
            mInfoStreamPresenter.onReadyToShow(isForeground);
        } else if (!mLastForeground && isForeground) {
            mInfoStreamPresenter.autoPlayIfNeed();
        }
        mIsFirstScrollChanged = false;
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardHide();
        }
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(darkMode);
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshTag refresh reason
     */
    @Override
    public void showRefreshView(Object refreshTag) {
        if (mPullToRefreshRecyclerView == null) return;
        int dataCount = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", refreshTag, dataCount);
        // With no data there is nothing to show under the refresh header, so the full loading page
        // covers the list.
        if (dataCount == 0) {
            mErrorView.showLoadingPage();
        }
        // The flag stays true until setRefreshComplete. Until then, show() does not start another
        // load for an empty card.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(refreshTag);
    }

    @Override
    public void scrollToPosition(int pos) {
        if (mPullToRefreshRecyclerView == null) return;
        mPullToRefreshRecyclerView.scrollToPosition(pos);
        // The 50ms delay lets the list lay out after the jump before the first visible position is
        // read for the return-top button.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object refreshTag) {
        // The list view is not null-checked here, unlike the other callbacks, so this must not be
        // called before setupView has run.
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(refreshTag);
        if (mReturnTopView != null) {
            mReturnTopView.disappearAnima();
        }
    }


    /**
     * 刷新完成--加载完成
     *
     * @param result hint text shown in the refresh header
     */
    @Override
    public void setRefreshComplete(String result) {
        if (mPullToRefreshRecyclerView == null) return;
        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Clearing the flag lets a later show() reload if the card is still empty after this
        // refresh.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(result);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    @Override
    public void showEmptyView(boolean show) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", show);
        if (show) {
            // The error page gets the retry listener, so a tap hides it and starts a new refresh.
            mErrorView.showLoadErrorPage(mOnErrorClickListener);
        } else {
            mErrorView.setGone();
        }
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
    public boolean onBackPressed(boolean isCardBack) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + isCardBack);
        // If the back press is not a real exit, normal channels scroll to the top and refresh with
        // "back_refresh". The method always returns false, leaving back handling to the caller.
        if (!isCardBack && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    public void setSupportCache(boolean supportCache) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(supportCache);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
        }
    }

    public void setContainerType(int containerType) {
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(containerType);
        }
    }

    /**
     * 设置是否忽略跳转到其他页面
     */
    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }

    public void setAllowClearDataWhenRefresh(boolean allowClear) {
        this.mAllowClearDataWhenRefresh = allowClear;
    }

    /**
     * The 30 corner radius is applied at once if the list exists. setupView applies it only if
     * this flag is already true at that time.
     */
    public void setHotWordCardView(boolean isHotWordCardView) {
        this.mIsHotWordCardView = isHotWordCardView;
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void pullFromTop(Object refreshTag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + refreshTag);
            if (mInfoStreamPresenter != null) {
                // "enter_refresh" follows mAllowClearDataWhenRefresh, and the three click and back
                // tags always keep existing data. Any other String tag starts no presenter
                // refresh. A null or non-String tag refreshes as "top_refresh" without clearing.
                if (refreshTag instanceof String) {
                    if (refreshTag.equals("enter_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) refreshTag);
                    } else if (refreshTag.equals("click_refresh") || refreshTag.equals("click_btn_refresh") || refreshTag.equals("back_refresh")) {
                        //不用清除数据--直接刷新
                        mInfoStreamPresenter.onCardTopRefresh(false, (String) refreshTag);
                    }
                } else {
                    mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
                }
            }
        }

        @Override
        public void onScrollBegin() {
            // This only forwards scroll start to the host's event callback. It does nothing if the
            // widget params or the callback are missing.
            SmartInfoWidgetParams smartInfoWidgetParams = getSmartInfoPage().getSmartInfoWidgetParams();

            if (smartInfoWidgetParams == null || smartInfoWidgetParams.getSmartInfoEventCallback() == null)
                return;
            smartInfoWidgetParams.getSmartInfoEventCallback().onScrollBegin();
        }

        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) return;
            //滑动到某个位置后显示mReturnTopView

            showReturnTopIfNeed();

            // The visible item count plus the first visible position gives the index just past the
            // last visible row. With first visible 20, 6 visible and 30 total, currentCount is 26
            // and remaining is 4. If the threshold is 5, a bottom refresh starts.
            int currentCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            int currentRemainCount = totalCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(currentCount);

                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalCount + " needRefreshCount:" + needRefreshCount);
                if (currentRemainCount < needRefreshCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                    // When no items remain below the view, onCardBottomRefresh is called a second
                    // time.
                    if (currentRemainCount == 0) {
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }
            }
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18",
                        getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }
    }

    /**
     * A retry hides the error page and calls showRefreshView(null). If there is still no data,
     * that puts the loading page back up.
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
