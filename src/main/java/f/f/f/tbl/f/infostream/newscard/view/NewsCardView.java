/*
 * Hosts one channel's news feed in a pull-to-refresh list, with a return-to-top button and an
 * error/loading view. Lifecycle, scroll and refresh events go to an InfoStreamPresenterImpl built
 * in the constructor. The presenter drives the view back through NewsCardViewCallback methods such
 * as showRefreshView, setRefreshComplete, setAdapter and showEmptyView. mIsPullRefreshing is set
 * when the refresh view appears and cleared on completion; show() reads it together with the
 * presenter's data size to choose between a first load and a simple return. Scroll ends drive
 * bottom loading, the return-to-top button and a statistics event sent once per show.
 */
package f.f.f.tbl.f.infostream.newscard.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.f.f.tbl.f.infostream.InfoStreamManager;
import f.f.f.tbl.f.infostream.R;
import f.f.f.tbl.f.infostream.SmartInfoPage;
import f.f.f.tbl.f.infostream.SmartInfoStream;
import f.f.f.tbl.f.infostream.SmartInfoWidgetParams;
import f.f.f.tbl.f.infostream.baiducpu.CpuNativeDataLoader;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.infostream.common.util.DeviceUtils;
import f.f.f.tbl.f.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.newscard.presenter.InfoStreamPresenterImpl;
import f.f.f.tbl.f.infostream.newscard.presenter.NewsCardViewCallback;
import f.f.f.tbl.f.infostream.stats.InfoStreamStatisticsPolicy;
import f.f.f.tbl.f.infostream.widget.NewsCardPagerErrorView;

public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    /**
     * Rewritten in the constructor to include the channel name, so log lines from several cards
     * can be told apart.
     */
    private String TAG = "NewsCardView";
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerViewBaseAdapter mAdapter;
    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;
    private ReturnTopView mReturnTopView;
    private NewsCardPagerErrorView mErrorView; // 空状态显示布局

    /**
     * Reset to false on every show() and set after the first scroll end, so the scroll statistic
     * fires once per show.
     */
    private boolean mIsFirstScrollChanged = false;

    /**
     * When true, the list is clipped to a corner radius of 30, as in setHotWordCardView.
     */
    private boolean mIsHotWordCardView = false; // 热点搜索卡片
    private boolean darkMode;

    public NewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage, int configType) {
        super(context, multiChannel, smartInfoPage);
        TAG = "NewsCardView-" + multiChannel.getName();
        setBackgroundResource(R.color.smart_info_card_background_color);
        // The layout must be inflated before setupView(), which looks up the list, the error view
        // and the return-top button by id.
        inflate(context, getLayoutResId(), this);
        // This card is passed as the callback target, so the presenter can drive the
        // NewsCardViewCallback methods below.
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, smartInfoPage, this);
        setupView();
    }

    /**
     * Read only for the "enter_refresh" tag in pullFromTop; every other refresh tag passes false
     * as the clear flag.
     */
    private boolean mAllowClearDataWhenRefresh = true; // 默认允许清除

    /**
     * 是否允许刷新时清除数据
     * @param allowClearDataWhenRefresh
     */
    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        this.mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public void setIgnoreJumpOtherPage(boolean isIgnore) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(isIgnore);
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_view_layout_merge;
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    @Override
    public boolean onBackPressed(boolean b) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + b);
        if (!b) { // 没有真正推出新闻流
            if (!getMultiChannel().isHotWordChannel()) {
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
    public void showEmptyView(boolean show) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", show);
        // The error page gets the retry listener, whose click hides the page and calls
        // showRefreshView(null).
        if (show) {
            mErrorView.showLoadErrorPage(mOnErrorClickListener);
        } else {
            mErrorView.setGone();
        }
    }

    @Override
    public boolean isResume() {
        return isCardResume();
    }

    @Override
    public boolean isForeground() {
        return isCardForeground();
    }

    @Override
    public void setRefreshComplete(String msg) {
        if (null == mPullToRefreshRecyclerView) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Clearing this flag lets a later show() treat an empty list as needing a fresh load
        // again.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(msg);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    @Override
    public void scrollToPosition(int position) {
        if (null == mPullToRefreshRecyclerView) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The return-top check runs 50 ms later so that the first visible position is read after
        // the jump has been applied.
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
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
        if (mReturnTopView != null) {
            mReturnTopView.release();
            // After release the button reference is null, which showReturnTopIfNeed and
            // scrollToTopAndShowRefreshView check for.
            mReturnTopView = null;
        }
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
    @Deprecated
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    @Override
    @Deprecated
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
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
        // The position is captured before the presenter's exit call so it can be handed over; 0 is
        // used when the list is absent.
        int firstVisiblePosition = mPullToRefreshRecyclerView != null ? mPullToRefreshRecyclerView.getFirstVisibleItemPosition() : 0;
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(firstVisiblePosition);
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
    public void show(boolean isForeground) {
        // The previous states must be read before super.show() updates them.
        boolean lastForeground = isCardForeground();
        boolean lastResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)="
                + lastResume
                + ", mIsForeground(last)="
                + lastForeground
                + ", mIsForeground(cur)="
                + isForeground
                + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isForeground);
        // A full load runs when the card was not resumed before, or when no refresh is in progress
        // and the presenter holds no data. For example, returning to a card whose earlier load
        // left 0 items, with no refresh pending, takes this branch again.
        if (!lastResume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) { // 进入页面初始化
            mInfoStreamPresenter.onReadyToShow(isForeground);
        } else { // 重新回来显示
            // Only a background-to-foreground change triggers autoplay; showing a card that was
            // already in the foreground does nothing here.
            if (!lastForeground && isForeground) { // " 后台->前台"切换
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        }
        mIsFirstScrollChanged = false;
    }

    /**
     * True from showRefreshView until setRefreshComplete.
     */
    private boolean mIsPullRefreshing = false;

    @Override
    public void showRefreshView(Object tag) {
        if (null == mPullToRefreshRecyclerView) {
            return;
        }
        int dataCount = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", tag, dataCount);
        // With no items yet, the full loading page is shown instead of an empty list.
        if (dataCount == 0) {
            mErrorView.showLoadingPage();
        }
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(tag);
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // Stored even when the list is missing, because onScrollEnd reads mAdapter for the total
        // item count.
        this.mAdapter = adapter;
        if (null == mPullToRefreshRecyclerView) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    public void setSideMargin(int margin) {

    }

    public void setNoTitle(boolean isNoTitle) {

    }

    public void setSupportCache(boolean supportCache) {
        if (null != mInfoStreamPresenter) {
            mInfoStreamPresenter.setSupportCache(supportCache);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
        }
    }

    public void setContainerType(int type) {
        // instanceof is false for null, so this test also skips a null presenter.
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(type);
        }
    }

    /**
     * A null tag is not a String, so if it reaches pullFromTop it refreshes as "top_refresh"
     * without clearing data.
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
    public void setDarkMode(boolean darkMode){
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        if (null != mInfoStreamPresenter) {
            mInfoStreamPresenter.setDarkMode(darkMode);
        }
    }



    protected void setupView() {
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);
        // Header style 2 selects the animated header; any other value uses the default header with
        // a progress bar.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        // item 间距
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            // Divider style 1 gives a 5 dp gap converted to pixels; other styles use the
            // decoration's default spacing.
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }

        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot word channels cannot be pulled to refresh, and their return-top click only scrolls.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorView = (NewsCardPagerErrorView) findViewById(R.id.errorView);

        mReturnTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other channels refresh on a return-top click, while hot word channels just jump
                // to position 0.
                if (!getMultiChannel().isHotWordChannel()) {
                    mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                } else {
                    mPullToRefreshRecyclerView.scrollToPosition(0);
                }
                mReturnTopView.disappearAnima();
            }
        });

        // Same clipping as setHotWordCardView, applied when the flag is already true at setup.
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    private int getNeedRefreshCount() {
        // The threshold comes from the loaded config; onScrollEnd starts bottom loading when fewer
        // items than this remain below the visible ones.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        // Any first visible position past 0 means the top item has scrolled away, so the button
        // appears; at 0 it is hidden.
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    public void setHotWordCardView(boolean hotWordCardView) {
        mIsHotWordCardView = hotWordCardView;
        if (hotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    /**
     * Receives list events from PullToRefreshRecyclerView and turns them into presenter calls and
     * host callbacks.
     */
    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void onScrollBegin() {
            // The scroll start is forwarded only when both the widget params and their event
            // callback are set.
            SmartInfoWidgetParams smartInfoWidgetParams = getSmartInfoPage().getSmartInfoWidgetParams();
            if (smartInfoWidgetParams != null && smartInfoWidgetParams.getSmartInfoEventCallback() != null) {
                smartInfoWidgetParams.getSmartInfoEventCallback().onScrollBegin();
            }
        }

        @Override
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
            if (mInfoStreamPresenter != null) {
                // "enter_refresh" passes the configured clear flag, the three click and back tags
                // pass false, and other strings do nothing. A non-String tag, null included,
                // refreshes as "top_refresh" without clearing.
                if (tag instanceof String) {
                    if (tag.equals("enter_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) tag);
                    } else if (tag.equals("click_refresh") || tag.equals("click_btn_refresh") || tag.equals("back_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(false, (String) tag);
                    }
                } else {
                    mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
                }
            }
        }

        @Override
        public void onScrollEnd() {
            if (null == mPullToRefreshRecyclerView) {
                return;
            }
            showReturnTopIfNeed();
            // Items reached is the count of item views plus the first visible index; first visible
            // 10 with 6 views gives 16, and with 20 items remainNum is 4.
            int currentNum = mPullToRefreshRecyclerView.getItemViewCount()
                    + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalNum = mAdapter.getItemCount();
            int remainNum = totalNum - currentNum;
            int needRefreshCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(currentNum);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentNum + " total Count:" + totalNum + " needRefreshCount:" + needRefreshCount);
                // 底部上拉刷新事件
                if (remainNum < needRefreshCount) {
                    // With a threshold of 5, remainNum 4 requests one bottom load; when remainNum
                    // is 0 the request is made a second time.
                    mInfoStreamPresenter.onCardBottomRefresh();
                    if (remainNum == 0) {
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }
            }
            // Sent on the first scroll end after each show().
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }
    }

}
