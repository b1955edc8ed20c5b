/*
 * Hosts one channel's pull-to-refresh news list and connects it to an InfoStreamPresenterImpl. The
 * constructor inflates the merged layout and creates the presenter with this view as its
 * NewsCardViewCallback. setupView then wires the list, refresh header, divider, error view and
 * return-to-top button. Lifecycle calls such as show, hide, stop and destroy are forwarded to the
 * presenter, while setAdapter, showRefreshView, setRefreshComplete and showEmptyView update the
 * list and the error view. RecyclerViewListenerImpl turns scroll and pull gestures into bottom
 * loads, top refreshes and a scroll statistic that is sent once per show.
 */
package b.b.b.tbl.b.infostream.newscard.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.b.tbl.b.infostream.InfoStreamManager;
import b.b.b.tbl.b.infostream.R;
import b.b.b.tbl.b.infostream.SmartInfoPage;
import b.b.b.tbl.b.infostream.SmartInfoStream;
import b.b.b.tbl.b.infostream.SmartInfoWidgetParams;
import b.b.b.tbl.b.infostream.baiducpu.CpuNativeDataLoader;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.infostream.common.util.DeviceUtils;
import b.b.b.tbl.b.infostream.entity.MultiChannel;
import b.b.b.tbl.b.infostream.newscard.presenter.InfoStreamPresenterImpl;
import b.b.b.tbl.b.infostream.newscard.presenter.NewsCardViewCallback;
import b.b.b.tbl.b.infostream.stats.InfoStreamStatisticsPolicy;
import b.b.b.tbl.b.infostream.widget.NewsCardPagerErrorView;

/**
 * 内容card view实现
 */
public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    /**
     * Suffixed with the channel name in the constructor so log lines from several cards can be
     * told apart.
     */
    private String TAG = "NewsCardView";
    private View.OnClickListener mOnErrorClickListener;

    /**
     * 返回顶部按钮
     */
    private ReturnTopView mReturnTopView;
    // 下拉刷新list
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    // 出错界面
    private NewsCardPagerErrorView mErrorView;

    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;
    /**
     * Kept here so onScrollEnd can read the item count; setAdapter stores it even when the list is
     * missing.
     */
    private RecyclerViewBaseAdapter mAdapter;
    private boolean darkMode;
    /**
     * Guards the scroll statistic so it is sent once per show(): show() clears it and the first
     * onScrollEnd after that sets it.
     */
    private boolean mIsFirstScrollChanged = false;

    /**
     * Read in setupView, which runs from this constructor while the flag is still false, so at
     * construction the clip there is skipped; setHotWordCardView applies the clip itself.
     */
    private boolean mIsHotWordCardView = false;
    /**
     * Decides whether an enter_refresh top refresh may clear existing data; the other refresh tags
     * never clear it.
     */
    private boolean mAllowClearDataWhenRefresh = true;

    /**
     * True from showRefreshView until setRefreshComplete; show() treats a refresh in progress like
     * data that is already loaded.
     */
    private boolean mIsPullRefreshing = false;

    /**
     * Order matters: the layout must be inflated into this view before setupView looks its
     * children up by id.
     */
    public NewsCardView(@NonNull Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage, int uiIndex) {
        super(context, multiChannel, smartInfoPage);
        // Retry hides the error page and restarts the refresh with a null tag; showRefreshView
        // then brings the loading page back if there is still no data.
        this.mOnErrorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLogUtil.d(TAG, "点击重试");
                mErrorView.setGone();
                showRefreshView(null);
            }
        };

        TAG = TAG + "-" + multiChannel.getName();
        setBackgroundResource(R.color.smart_info_card_background_color);
        inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, smartInfoPage, this);
        setupView();
    }

    public void setNoTitle(boolean noTitle) {
    }

    public void setSideMargin(int sideMargin) {
    }

    /**
     * The button appears once the first visible position is past 0, for example when row 3 is at
     * the top, and animates away again at position 0.
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }
        int offset = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + offset);
        if (offset > 0) {
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    /**
     * 实际实现：只会做onCardResume
     */
    @Override
    @Deprecated
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardResume();
        }
    }

    /**
     * Forwards only onCardCreate; no load is requested here, and loading goes through the
     * presenter calls made from show().
     */
    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardCreate();
        }
    }


    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Falls back to position 0 when the list is absent, so onCardExit always gets a position
        // before the card images are released.
        int firstVisibleItem = 0;
        if (mPullToRefreshRecyclerView != null) {
            firstVisibleItem = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(firstVisibleItem);
            mInfoStreamPresenter.releaseCardImage();
        }
    }

    @Override
    @Deprecated
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    @Override
    @Deprecated
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardStop();
        }
    }

    @Override
    @Deprecated
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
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
    public void show(boolean isForeground) {
        // Both flags are read before super.show(), so they describe the card state from before
        // this call.
        boolean wasResume = isCardResume();
        boolean wasForeground = isCardForeground();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + wasResume + ", mIsForeground(last)=" + wasForeground + ", mIsForeground(cur)=" + isForeground + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isForeground);
        // 检查是否已经加载数据, 如果有数据就不再重新拉
        if (wasResume && (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
            if (!wasForeground && isForeground) {
                // 暂停后再显示,需要重新触发自动播放
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        } else {
            // 从nonresume到resume说明是第一次
            mInfoStreamPresenter.onReadyToShow(isForeground);
        }
        // Re-arms the once-per-show scroll statistic checked in onScrollEnd.
        mIsFirstScrollChanged = false;
    }

    /**
     * 停止刷新
     *
     * @param refreshHint 提示的header content
     */
    @Override
    public void setRefreshComplete(String refreshHint) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Clears mIsPullRefreshing and sets the header hint before ending the refresh; with no
        // list, none of this happens.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(refreshHint);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    /**
     * setupView has already run by this point, so the corner clip is applied directly when the
     * flag is enabled; passing false leaves an existing clip in place.
     */
    public void setHotWordCardView(boolean flag) {
        mIsHotWordCardView = flag;
        if (flag) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    /**
     * Threshold for how many items may remain below the viewport before a bottom load; read from
     * the global config on every call.
     */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    /**
     * 设置adapter
     */
    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    /**
     * 显示刷新中界面，没有数据时同时显示加载页
     */
    @Override
    public void showRefreshView(Object args) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }

        int count = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", args, count);
        // An empty list also gets the full loading page; when data exists, only the header refresh
        // is shown.
        if (count == 0) {
            mErrorView.showLoadingPage();
        }

        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(args);
    }

    /**
     * 初始化所有的view，在构造方法中调用。
     */
    protected void setupView() {
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);

        // Header style 2 selects the animated header; any other value uses the default
        // progress-bar header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        // Divider style 1 uses a 5 dp decoration, converted to pixels for this device; other
        // styles use the decoration's own default.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot word channels cannot be pulled to refresh; the return-top button and the back key
        // also skip refreshing for them.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorView = (NewsCardPagerErrorView) findViewById(R.id.errorView);
        // For normal channels, the tag click_btn_refresh matches a case in pullFromTop that
        // refreshes without clearing data; hot word channels only jump to position 0.
        mReturnTopView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * 出错时显示，点击可重试
     *
     * @param show 是否显示
     */
    @Override
    public void showEmptyView(boolean show) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", show);
        // When show is true, the load error page is shown with the retry listener; otherwise the
        // error view is hidden.
        if (show) {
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

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_view_layout_merge;
    }

    @Override
    public void scrollToPosition(final int headLineIndex) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        // The return-top check is posted 50 ms later through the view's queue rather than run
        // right after the list is asked to move.
        mPullToRefreshRecyclerView.scrollToPosition(headLineIndex);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object args) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(args);
        // The button is hidden directly instead of waiting for the next onScrollEnd check.
        if (mReturnTopView != null) {
            mReturnTopView.disappearAnima();
        }
    }

    /**
     * Returns false in every case; on a back press that is not a real exit, for a normal channel,
     * it also scrolls to the top and refreshes with the back_refresh tag.
     */
    @Override
    public boolean onBackPressed(boolean realExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + realExit);
        boolean handle = false;
        if (!realExit && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return handle;
    }

    /**
     * 下拉列表及事件回调监听
     */
    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void onScrollBegin() {
            // Forwards to the host's event callback only when both the widget params and the
            // callback are set.
            SmartInfoWidgetParams params = getSmartInfoPage().getSmartInfoWidgetParams();
            if (params != null
                    && params.getSmartInfoEventCallback() != null) {
                params.getSmartInfoEventCallback().onScrollBegin();
            }
        }

        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) {
                return;
            }

            showReturnTopIfNeed();

            // Position just past the visible rows: with getItemViewCount() at 5 and the first
            // visible position at 12 this gives 17. With 20 items, lastTwoCount is 3, and a
            // threshold of 4 asks the presenter for a bottom load.
            int currentPosition = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            int lastTwoCount = totalCount - currentPosition;
            int needRefreshCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null) {
                // The presenter gets the scroll position before any bottom load is requested; when
                // lastTwoCount is 0, onCardBottomRefresh is called a second time in the same pass.
                mInfoStreamPresenter.onCardScrollEnd(currentPosition);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentPosition + " total Count:" + totalCount + " needRefreshCount:" + needRefreshCount);
                if (lastTwoCount < needRefreshCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                    if (lastTwoCount == 0) {
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }
            }

            // Statistic sent on the first scroll end after each show().
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object args) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + args);
            if (mInfoStreamPresenter != null) {
                // Routing by tag: enter_refresh clears data only if mAllowClearDataWhenRefresh
                // allows it. The three click and back tags never clear, and any other string does
                // nothing. A tag that is not a String, null included, refreshes as top_refresh
                // without clearing.
                if (args instanceof String) {
                    if (args.equals("enter_refresh")) { // enter
                        mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) args);
                    } else if (args.equals("click_refresh")
                            || args.equals("click_btn_refresh")
                            || args.equals("back_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(false, (String) args);
                    }
                } else {
                    mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
                }
            }
        }

    }

    @Override
    public void setDarkMode(boolean darkMode) {
        // Stored, then passed on to both the list and the presenter.
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(darkMode);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
        }
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }


    /**
     * 释放资源，清除返回顶部按钮的引用
     */
    @Override
    public void releaseCard() {
        // Only the return-top button is released; the null it leaves makes showReturnTopIfNeed and
        // scrollToTopAndShowRefreshView skip the button afterwards.
        DebugLogUtil.d(TAG, "releaseCard source");
        if (mReturnTopView != null) {
            mReturnTopView.release();
            mReturnTopView = null;
        }

    }

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public void setSupportCache(boolean mSupportCache) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(mSupportCache);
        }
    }

    public void setContainerType(int type) {
        // instanceof is false for null, so this check also skips the call when there is no
        // presenter.
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(type);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }
}
