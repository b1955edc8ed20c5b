/*
 * Hosts one channel's news feed: a pull-to-refresh RecyclerView with a return-to-top button and an
 * error/loading page, driven by an InfoStreamPresenterImpl that gets this view as its
 * NewsCardViewCallback. The constructor inflates the layout, creates the presenter and then calls
 * setupView, which finds the child views and installs RecyclerViewListenerImpl. Scroll and pull
 * events go from the list through that listener to the presenter, which answers through
 * setAdapter, showRefreshView, setRefreshComplete and showEmptyView. Host lifecycle calls become
 * presenter card events, and mIsPullRefreshing decides in show whether the presenter must prepare
 * the card again.
 */
package d.d.d.tbl.d.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.d.d.tbl.d.infostream.InfoStreamManager;
import d.d.d.tbl.d.infostream.R;
import d.d.d.tbl.d.infostream.SmartInfoPage;
import d.d.d.tbl.d.infostream.SmartInfoStream;
import d.d.d.tbl.d.infostream.SmartInfoWidgetParams;
import d.d.d.tbl.d.infostream.baiducpu.CpuNativeDataLoader;
import d.d.d.tbl.d.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.infostream.common.util.DeviceUtils;
import d.d.d.tbl.d.infostream.entity.MultiChannel;
import d.d.d.tbl.d.infostream.newscard.presenter.InfoStreamPresenterImpl;
import d.d.d.tbl.d.infostream.newscard.presenter.NewsCardViewCallback;
import d.d.d.tbl.d.infostream.stats.InfoStreamStatisticsPolicy;
import d.d.d.tbl.d.infostream.widget.NewsCardPagerErrorView;

public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    private String TAG = "NewsCardView";
    // 返回顶部按钮
    private ReturnTopView mReturnTopView;
    // 统计用参数：标示是否是第一次滚动
    private boolean mIsFirstScrollChanged = false;
    private RecyclerViewBaseAdapter mAdapter;
    private NewsCardPagerErrorView mErrorView;
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private boolean mIsHotWordCardView = false;
    /**
     * Only the enter_refresh pull passes this to the presenter; every other top refresh uses
     * false.
     */
    private boolean mAllowClearDataWhenRefresh = true;
    /**
     * True from showRefreshView until setRefreshComplete; show treats a refresh in progress like
     * loaded data and skips onReadyToShow.
     */
    private boolean mIsPullRefreshing = false;
    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;

    public NewsCardView(Context context, @NonNull MultiChannel channel, @NonNull SmartInfoPage page, int containerType) {
        super(context, channel, page);
        // Per-channel log tag, e.g. NewsCardView-<channel name>, so logs from several cards can be
        // told apart.
        TAG = "NewsCardView-" + channel.getName();
        setBackgroundResource(R.color.smart_info_card_background_color);
        // Inflation must come before setupView, which looks up card_return_top_view,
        // pull_refresh_recycler_view and errorView in this layout; a subclass overriding
        // getLayoutResId has to keep those ids.
        RelativeLayout.inflate(context, getLayoutResId(), this);

        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, page, this);
        setupView();
    }


    /**
     * 根据滚动显示，隐藏返回顶部动画
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) return;
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());

        // A first visible position above 0 means the top item has scrolled out: position 3 shows
        // the button, while position 0 hides it with its animation.
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            //滑出屏幕外，需要展现图标
            mReturnTopView.setVisibility(View.VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            //不展现图标
            mReturnTopView.disappearAnima();
        }
    }


    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void onScrollBegin() {
            SmartInfoWidgetParams smartInfoWidgetParams = getSmartInfoPage().getSmartInfoWidgetParams();
            // The host may supply no widget params or no event callback; the scroll start is then
            // simply not reported.
            if (smartInfoWidgetParams != null && smartInfoWidgetParams.getSmartInfoEventCallback() != null) {
                smartInfoWidgetParams.getSmartInfoEventCallback().onScrollBegin();
            }
        }

        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) {
                return;
            }
            showReturnTopIfNeed();
            // Counts the items left after the visible window. With first visible 12 and 5 visible,
            // endPosition is 17; with 20 items remainingCount is 3, and a configured threshold of
            // 5 triggers a bottom load because 3 < 5. mAdapter is read here, so setAdapter must
            // have run before the first scroll ends.
            int endPosition = mPullToRefreshRecyclerView.getItemViewCount()+ mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int itemCount = mAdapter.getItemCount();
            int remainingCount = itemCount - endPosition;
            int needRefreshCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(endPosition);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + endPosition + " total Count:" + itemCount + " needRefreshCount:" + needRefreshCount);
                if (remainingCount < needRefreshCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();

                    // At the very end of the list the bottom refresh is requested a second time.
                    if(remainingCount == 0) {
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }
            }
            // The scroll statistic is sent once per showing, because show resets this flag.
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18",
                        getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
            if (mInfoStreamPresenter != null) {
                // enter_refresh follows mAllowClearDataWhenRefresh; click_refresh,
                // click_btn_refresh and back_refresh never clear data; any other string tag starts
                // no refresh. A non-string tag, null included, refreshes as top_refresh without
                // clearing.
                if (tag instanceof String) {
                    if (tag.equals("enter_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) tag);
                    } else if (tag.equals("click_refresh") ||
                            tag.equals("click_btn_refresh") ||
                            tag.equals("back_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(false, (String) tag);
                    }
                } else {
                    mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
                }
            }
        }
    }

    ;

    private int getNeedRefreshCount() {
        // The threshold of remaining items that triggers a bottom load is read from the loaded
        // config on every scroll end, so the config response and its data must be present.
        int needRefreshCount = InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
        return needRefreshCount;
    }


    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_view_layout_merge;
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

    @Override
    @Deprecated
    public void create() {
        // This forwards to the presenter's onCardResume; the presenter's onCardCreate is reached
        // through onCardCreateNoLoad instead.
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

    @Override
    @Deprecated
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardStop();
        }
    }


    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Defaults to 0 when the list was never set up, so the presenter always receives a
        // position on exit.
        int lastViewPosition = 0;
        if (mPullToRefreshRecyclerView != null) {
            lastViewPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(lastViewPosition);
            mInfoStreamPresenter.releaseCardImage();
        }

    }

    @Override
    public boolean onBackPressed(boolean showToast) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + showToast);
        // With showToast false, a back press scrolls to the top and refreshes with back_refresh,
        // which pullFromTop sends as a non-clearing top refresh. Hot word channels are left alone.
        // The method always returns false, leaving the back press to the caller.
        if (!showToast && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardHide();
        }
    }

    public void setSupportCache(boolean supportCache) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(supportCache);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public void show(boolean isForeground) {
        // The previous resume and foreground states are read before super.show runs.
        final boolean isLastResume = isCardResume();
        final boolean isLastForeground = isCardForeground();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isLastResume + ", mIsForeground(last)=" + isLastForeground +
                ", mIsForeground(cur)=" + isForeground+", mIsPullRefreshing:"+mIsPullRefreshing);
        super.show(isForeground);
        // A card that was already resumed and either holds data or is mid-refresh keeps its
        // content, and only auto plays when it moves from background to foreground. Any other card
        // asks the presenter to get ready to show.
        if (isLastResume && (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
            if (!isLastForeground && isForeground) {
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        } else {
            mInfoStreamPresenter.onReadyToShow(isForeground);
        }
        // Lets the next scroll end report the scroll statistic again for this showing.
        mIsFirstScrollChanged = false;
    }

    protected void setupView() {
        mReturnTopView = ((ReturnTopView) findViewById(R.id.card_return_top_view));
        // 为recycler view添加刷新上拉
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);
        // Header style 2 selects the Lottie-based PullToRefreshAnimHeader; every other value gets
        // PullToRefreshDefaultHeader.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        // Divider style 1 gives a decoration built with 5 dp converted to pixels, and other styles
        // use the default decoration. getSmartInfoWidgetParams must return non-null here, unlike
        // in onScrollBegin.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }

        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorView = (NewsCardPagerErrorView) findViewById(R.id.errorView);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normal channels refresh after scrolling up, tagged click_btn_refresh; hot word
                // channels, which cannot be pulled to refresh, just jump to position 0.
                if (!getMultiChannel().isHotWordChannel()) {
                    mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                } else {
                    mPullToRefreshRecyclerView.scrollToPosition(0);
                }
                mReturnTopView.disappearAnima();
            }
        });

        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView,30);
        }
    }



    /**
     * Retry on the error page hides it and restarts loading through showRefreshView with a null
     * tag, which also shows the loading page while no data is held.
     */
    private OnClickListener mOnErrorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            mErrorView.setGone();
            showRefreshView(null);
        }
    };


    @Override
    public void scrollToPosition(int position) {
        if(mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The return-top button is checked again 50 ms after the jump is requested, rather than at
        // once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50L);
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // Stored even when the list is missing, because onScrollEnd reads mAdapter for the item
        // count.
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object tag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
        mReturnTopView.disappearAnima();
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
        }
    }




    public void setContainerType(int type) {
        // The instanceof test is false for null, so it also serves as the null check for the
        // presenter.
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(type);
        }
    }



    @Override
    public void showEmptyView(boolean isShow) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", isShow);
        if (isShow) {
            mErrorView.showLoadErrorPage(mOnErrorClickListener);
        } else {
            mErrorView.setGone();
        }
    }

    @Override
    public void showRefreshView(Object tag) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        int dataCount = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", tag, dataCount);
        // The full-page loading state appears only for an empty card; a card with items keeps them
        // visible while the header refreshes.
        if (dataCount == 0) {
            mErrorView.showLoadingPage();
        }
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(tag);
    }

    public void setAllowClearDataWhenRefresh(boolean isAllowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = isAllowClearDataWhenRefresh;
    }


    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(darkMode);
        }
    }

    public void setNoTitle(boolean noTitle) {

    }

    public void setHotWordCardView(boolean hotWordCardView) {
        this.mIsHotWordCardView = hotWordCardView;
        // setupView runs in the constructor before this setter can be called, so the corner clip
        // for hot word cards, radius 30, is applied here.
        if(mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    public void setSideMargin(int margin) {
    }

    private boolean darkMode;

    public void setIgnoreJumpOtherPage(boolean ignore) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignore);
    }

    @Override
    public void setRefreshComplete(String hintText) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG,"下拉刷新结束");
        // Clearing the flag lets a later show with no data call onReadyToShow again; the hint text
        // is set before the header completes.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(hintText);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

}
