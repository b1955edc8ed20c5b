/*
 * Hosts one channel's news list, made of a pull-to-refresh RecyclerView, an error/loading view and
 * a return-to-top button, with an InfoStreamPresenterImpl doing the data work. The view forwards
 * lifecycle calls and settings to the presenter. The presenter calls back through
 * NewsCardViewCallback to set the adapter, show refresh or empty states, and finish a refresh.
 * Scroll events arrive through RecyclerViewListenerImpl, which decides when to load more and maps
 * pull tags to top refreshes. mIsPullRefreshing is set when a refresh view is shown and cleared on
 * completion; show() reads it so that it skips onReadyToShow while a refresh is running.
 */
package b.b.b.tbl.b.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.feed.tbl.sdk.core.infostream.InfoStreamManager;
import com.app.feed.tbl.sdk.core.infostream.SmartInfoPage;
import com.app.feed.tbl.sdk.core.infostream.SmartInfoStream;
import com.app.feed.tbl.sdk.core.infostream.SmartInfoWidgetParams;
import com.app.feed.tbl.sdk.core.infostream.baiducpu.CpuNativeDataLoader;
import com.app.feed.tbl.sdk.core.infostream.common.debug.DebugLogUtil;
import com.app.feed.tbl.sdk.core.infostream.common.util.CommonUtils;
import com.app.feed.tbl.sdk.core.infostream.common.util.DeviceUtils;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import com.app.feed.tbl.sdk.core.infostream.newscard.presenter.InfoStreamPresenterImpl;
import com.app.feed.tbl.sdk.core.infostream.newscard.presenter.NewsCardViewCallback;
import b.b.b.tbl.b.a.infostream.stats.InfoStreamStatisticsPolicy;
import com.app.feed.tbl.sdk.core.infostream.widget.NewsCardPagerErrorView;
import com.app.feed.tbl.sdk.infostream.R;

/**
 * 信息流频道内容控件
 *
 */
public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    private RecyclerViewBaseAdapter mAdapter;
    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;
    private String TAG = "NewsCardView";
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ReturnTopView mReturnTopView;
    private boolean mIsFirstScrollChanged = false;      // 是否是滑动时的第一次回调
    private NewsCardPagerErrorView mErrorView;
    private boolean darkMode;
    private boolean mIsHotWordCardView = false;

    /**
     * Only the enter_refresh tag reads this flag; the other refresh tags never clear old data.
     */
    private boolean mAllowClearDataWhenRefresh = true;  // 通过下拉刷新是否允许清除旧数据

    public void setNoTitle(boolean noTitle) {
    }

    public void setSideMargin(int sideMargin) {
    }

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        this.mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public NewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage page, int containerType) {
        super(context, multiChannel, page);
        // The channel name is appended so log lines from several cards can be told apart; for
        // example, channel "news" gives "NewsCardView-news".
        TAG = TAG + "-" + multiChannel.getName();
        setBackgroundResource(R.color.smart_info_card_background_color);
        //动态创建
        RelativeLayout.inflate(context, getLayoutResId(), this);
        // The presenter is built after the layout is inflated and before setupView. It receives
        // this view as its NewsCardViewCallback.
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, page, this);
        mInfoStreamPresenter.setContainerType(containerType);
        // setupView must come after the inflate, because its findViewById calls need the merged
        // children. At this point mIsHotWordCardView is still false.
        setupView();
    }

    @Override
    @Deprecated
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardResume();
        }
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Stays 0 when the list view is absent, so the presenter is then told the top position on
        // exit.
        int firstVisibleItemPosition = 0;
        if (mPullToRefreshRecyclerView != null) {
            firstVisibleItemPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        if (mInfoStreamPresenter != null) {
            // The exit position is reported before the card images are released.
            mInfoStreamPresenter.onCardExit(firstVisibleItemPosition);
            mInfoStreamPresenter.releaseCardImage();
        }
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
    public boolean onBackPressed(boolean realExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + realExit);
        // Only a non-real exit scrolls up and refreshes, and hot-word channels skip even that. The
        // method returns false on every path.
        if (!realExit) {
            if (getMultiChannel().isHotWordChannel()) {
                return false;//此处暂不刷新
            } else {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
            }
        }
        return false;
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardCreate();
        }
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
            // Nulled so that showReturnTopIfNeed and scrollToTopAndShowRefreshView skip the button
            // after release.
            mReturnTopView = null;
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // Deferred by 50 ms so the first visible position is read after the scroll has had time to
        // apply.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object tag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
        if (mReturnTopView != null) {
            mReturnTopView.disappearAnima();
        }
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // Stored even when the list view is missing, because onScrollEnd reads the item total from
        // mAdapter.
        this.mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    public void setContainerType(int containerType) {
        // The instanceof test is also false for null, so it acts as a null check on the presenter.
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(containerType);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
        }
    }

    /**
     * 是否开启夜间模式
     *
     * @param darkMode
     */
    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(darkMode);
        }
    }

    public void setHotWordCardView(boolean hotWordCardView) {
        this.mIsHotWordCardView = hotWordCardView;
        // Rounding is applied at once because setupView has already run in the constructor.
        // Passing false leaves any earlier rounding in place.
        if (hotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    /**
     * True from showRefreshView until setRefreshComplete; show() treats a running refresh like
     * existing data.
     */
    private boolean mIsPullRefreshing = false;

    @Override
    public void setRefreshComplete(String statsData) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;
        // The stats text becomes the header hint before the refresh is ended.
        mPullToRefreshRecyclerView.setHintText(statsData);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    public void setSupportCache(boolean supportCache) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(supportCache);
        }
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }

    protected void setupView() {
        mReturnTopView = findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R.id.pull_refresh_recycler_view);

        // Refresh header style 2 selects the Lottie header; any other value uses the default
        // header with a progress bar.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        // Divider style 1 passes a 5 dp size to the decoration; any other style uses its default
        // constructor.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh. This matches the back-press and
        // return-top paths, which only scroll for them.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());

        mErrorView = findViewById(R.id.errorView);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside hot-word channels, the button also triggers a refresh tagged
                // click_btn_refresh. Hot-word lists only jump to position 0.
                if (!getMultiChannel().isHotWordChannel()) {
                    mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                } else {
                    mPullToRefreshRecyclerView.scrollToPosition(0);
                }
                mReturnTopView.disappearAnima();
            }
        });

        // At construction the flag is still false, so this branch has effect only when setupView
        // runs after setHotWordCardView(true).
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void show(boolean userVisible) {
        // Both flags are read before super.show runs, so they describe the card as it was before
        // this call.
        boolean isForeground = isCardForeground();
        boolean isResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isResume + ", mIsForeground(last)=" + isForeground + ", mIsForeground(cur)=" + userVisible + ", mIsPullRefreshing:" + mIsPullRefreshing);

        super.show(userVisible);
        // A resumed card that has data, or has a refresh in flight, does not go through
        // onReadyToShow; it only auto-plays when it goes from background to visible. For example,
        // resumed with 0 items and no refresh calls onReadyToShow. Resumed with 12 items, last
        // foreground false and userVisible true calls autoPlayIfNeed.
        if (isResume && (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
            if (!isForeground && userVisible) {
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        } else {
            mInfoStreamPresenter.onReadyToShow(userVisible);
        }
        // Cleared so that the first scroll end after this show records the scroll statistic again.
        mIsFirstScrollChanged = false;
    }

    private View.OnClickListener mOnErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            mErrorView.setGone();
            // A null tag is passed here. If it reaches pullFromTop, it is not a String, so it maps
            // to a top_refresh that keeps old data.
            showRefreshView(null);
        }
    };

    @Override
    public void showEmptyView(boolean show) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", (show));
        if (show) {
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
        // The full loading page is shown only when there is no data. With items present, the list
        // stays visible and only the header refreshes.
        if (dataCount == 0) {
            mErrorView.showLoadingPage();
        }
        // Set before the header is shown, so a show() arriving in between already sees the refresh
        // as running.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(tag);
    }

    @Override
    @Deprecated
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardStop();
        }
    }

    private int getNeedRefreshCount() {
        // The count of items remaining below the last visible one at which more data is requested.
        return InfoStreamManager.getInstance().getConfigResponse().getData()
                .getRemainNumberLoad();
    }

    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }
        int firstVisibleItemPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + firstVisibleItemPosition);
        // Any first visible position past the first item shows the button; position 0 hides it.
        if (firstVisibleItemPosition > 0) {
            mReturnTopView.setVisibility(View.VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    @Override
    @Deprecated
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    @Override
    @Deprecated
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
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

    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void onScrollBegin() {
            SmartInfoWidgetParams smartInfoWidgetParams = getSmartInfoPage().getSmartInfoWidgetParams();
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
            // First visible position plus the visible view count gives the number of items up to
            // the last visible one.
            final int currentCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            final int totalData = mAdapter.getItemCount();
            final int curLast2totalData = totalData - currentCount;
            final int loadCount = getNeedRefreshCount();
            // 回调加载更多
            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(currentCount);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalData + " needRefreshCount:" + loadCount);
                // More data is requested when fewer than loadCount items remain. Example: with
                // first visible 10, 5 views and 20 items, currentCount is 15 and the remainder is
                // 5. With loadCount 8 a bottom refresh is requested, and with a remainder of 0 it
                // is requested twice.
                if (curLast2totalData < loadCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                    if (curLast2totalData == 0) {
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }
            }

            // The scroll statistic is sent on the first scroll end after each show, then held back
            // until show resets the flag.
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
            if (mInfoStreamPresenter != null) {
                // Only enter_refresh honours mAllowClearDataWhenRefresh. The three click and back
                // tags always keep old data, and any other string does nothing. A non-String tag,
                // including null, becomes top_refresh.
                if (tag instanceof String) {
                    if (tag.equals("enter_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) tag);
                    } else if (tag.equals("click_refresh")
                            || tag.equals("click_btn_refresh")
                            || tag.equals("back_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(false, (String) tag);
                    }
                } else {
                    mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
                }
            }
        }
    }
}
