/*
 * Shows one news channel as a pull-to-refresh list, with a return-to-top button and an
 * error/loading overlay, and passes scrolling, refresh and lifecycle events to an
 * InfoStreamPresenterImpl that it creates for itself in the constructor. The presenter calls back
 * through NewsCardViewCallback to set the adapter, show refresh or empty states, and end a
 * refresh. A scroll end near the bottom asks the presenter for more items, and a pull or a tagged
 * refresh request from the top asks it to reload. mIsPullRefreshing is set by showRefreshView and
 * cleared by setRefreshComplete, and show() reads it to decide whether to ask the presenter to
 * load again.
 */
package e.e.e.tbl.e.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.e.e.tbl.e.a.infostream.InfoStreamManager;
import e.e.e.tbl.e.a.infostream.SmartInfoPage;
import e.e.e.tbl.e.a.infostream.SmartInfoStream;
import e.e.e.tbl.e.a.infostream.SmartInfoWidgetParams;
import e.e.e.tbl.e.a.infostream.baiducpu.CpuNativeDataLoader;
import e.e.e.tbl.e.a.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.a.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.a.infostream.common.util.DeviceUtils;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;
import e.e.e.tbl.e.a.infostream.newscard.presenter.InfoStreamPresenterImpl;
import e.e.e.tbl.e.a.infostream.newscard.presenter.NewsCardViewCallback;
import e.e.e.tbl.e.a.infostream.stats.InfoStreamStatisticsPolicy;
import e.e.e.tbl.e.a.infostream.widget.NewsCardPagerErrorView;
import e.e.e.tbl.e.infostream.R$color;
import e.e.e.tbl.e.infostream.R$id;
import e.e.e.tbl.e.infostream.R$layout;

public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    private String TAG = NewsCardView.class.getSimpleName();
    /**
     * Marked volatile because it is read both from listener callbacks and from the delayed
     * runnable in scrollToPosition; it is null-checked before most uses.
     */
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ReturnTopView mReturnTopView;
    private RecyclerViewBaseAdapter mAdapter;
    /**
     * Reset to false on every show(), so the scroll statistic in onScrollEnd is sent at most once
     * per show.
     */
    private boolean mIsFirstScrollChanged = false;
    private NewsCardPagerErrorView mErrorView;
    private boolean mIsHotWordCardView = false;

    private @Nullable
    InfoStreamPresenterImpl mInfoStreamPresenter;

    /**
     * Only the "enter_refresh" path in pullFromTop passes this flag on; every other refresh tag
     * passes false.
     */
    private boolean mAllowClearDataWhenRefresh = true;
    private boolean mIsPullRefreshing = false;

    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void onScrollBegin() {
            SmartInfoWidgetParams smartInfoWidgetParams = getSmartInfoPage().getSmartInfoWidgetParams();

            // 通过widget接口 通知外部滑动开始
            if (smartInfoWidgetParams != null) {
                if (smartInfoWidgetParams.getSmartInfoEventCallback() != null) {
                    smartInfoWidgetParams.getSmartInfoEventCallback().onScrollBegin();
                }
            }
        }

        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) {
                return;
            }

            showReturnTopIfNeed();

            // Counts items up to the bottom of the viewport: for example, first visible position
            // 10 plus 6 visible views gives 16, and with 20 items in total forwardCount is 4.
            int currentCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            int forwardCount = totalCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();


            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(currentCount);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalCount + " needRefreshCount:" + needRefreshCount);

                // With a threshold of 5, forwardCount 4 triggers a bottom load. When forwardCount
                // is 0, meaning the last item is already visible, onCardBottomRefresh is called a
                // second time.
                if (forwardCount < needRefreshCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                    if (forwardCount == 0) {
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
        public void pullFromTop(Object method) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + method);

            if (mInfoStreamPresenter != null) {
                // Only four string tags are recognized, and any other string does nothing. A
                // non-String tag, including null, is treated as a plain pull from the top and
                // reported as "top_refresh".
                if (method instanceof String) {
                    if (method.equals("enter_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) method);
                    } else if (method.equals("click_refresh") || method.equals("click_btn_refresh") || method.equals("back_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(false, (String) method);
                    }
                } else {
                    mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
                }
            }
        }
    }

    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }

        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        // The button shows whenever the first visible item is past position 0, and hides at the
        // very top. Because visibility is set to VISIBLE before appearAnima, the appear animation
        // has a visible view to run on.
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    private NewsCardView.OnClickListener mOnErrorClickListener = new NewsCardView.OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            // The error view is hidden before showRefreshView runs; if the presenter holds no
            // data, showRefreshView puts the loading page back on it.
            mErrorView.setGone();
            showRefreshView(null);
        }
    };

    public NewsCardView(final Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage page, int position) {
        super(context, multiChannel, page);

        // The channel name is added to the tag so that log lines from several cards can be told
        // apart.
        TAG = TAG + "-" + multiChannel.getName();
        // init view
        setBackgroundResource(R$color.smart_info_card_background_color);
        // The layout is inflated before the presenter is built and before setupView, because
        // setupView looks up child views by id and would get null otherwise.
        RelativeLayout.inflate(context, getLayoutResId(), this);

        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, page, this);

        setupView();
    }

    protected int getLayoutResId() {
        return R$layout.smart_info_news_card_view_layout_merge;
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");

        // If the list is missing, 0 is reported as the exit position. The exit position is sent
        // before the card images are released.
        int currentIndex = 0;
        if (mPullToRefreshRecyclerView != null) {
            currentIndex = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }

        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(currentIndex);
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
    @Deprecated
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardStop();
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

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    public void setContainerType(int containerType) {
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            // The instanceof check also acts as a null check here, because instanceof is false for
            // null.
            mInfoStreamPresenter.setContainerType(containerType);
        }
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        // Unlike the neighboring setters, this one calls the presenter without checking it for
        // null.
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }

    public void setSupportCache(boolean supportCache) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(supportCache);
        }
    }

    public void setNoTitle(boolean isNoTitle) {
    }

    public void setSideMargin(int margin) {
    }

    @Override
    public boolean onBackPressed(boolean realExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + realExit);
        // Only a back press that does not exit triggers a scroll to top and refresh, and never on
        // hot-word channels. The method always returns false, and its "back_refresh" tag is one of
        // the strings pullFromTop accepts.
        if (!realExit && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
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
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    protected void setupView() {
        mReturnTopView = findViewById(R$id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R$id.pull_refresh_recycler_view);

        // Header style 2 selects the animated header, and any other value selects the default one.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        // Divider style 1 uses a decoration built with a 5 dp value converted to pixels for this
        // device; any other style uses the single-argument constructor.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Pull-to-refresh is turned off for hot-word channels. The return-top click below keeps
        // the same split: it only scrolls for those channels instead of also refreshing.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());

        mErrorView = findViewById(R$id.errorView);

        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getMultiChannel().isHotWordChannel()) {
                    mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                } else {
                    mPullToRefreshRecyclerView.scrollToPosition(0);
                }
                mReturnTopView.disappearAnima();
            }
        });

        // At construction time the field still holds its initial false value, so this normally
        // applies nothing. setHotWordCardView applies the same 30 radius when the flag is set
        // later.
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The return-top check waits 50 ms, so the first visible position is read after the scroll
        // request has been handed to the list rather than in the same call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // The adapter is stored even when the list view is null, because onScrollEnd reads
        // mAdapter's item count.
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) return;
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showEmptyView(boolean showEmptyView) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", showEmptyView);
        if (showEmptyView) {
            mErrorView.showLoadErrorPage(mOnErrorClickListener);
        } else {
            mErrorView.setGone();
        }
    }

    @Override
    public void showRefreshView(Object method) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        // An empty data set also brings up the loading page in the error view, so the screen is
        // not left blank while the first load runs.
        int count = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", method, count);

        if (count == 0) {
            mErrorView.showLoadingPage();
        }

        // Set before the refresh starts and cleared only in setRefreshComplete. While it is true,
        // show() does not restart the load just because the data is empty.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(method);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object method) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(method);
        if (mReturnTopView != null) {
            mReturnTopView.disappearAnima();
        }
    }

    @Override
    public void setRefreshComplete(String text) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(text);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        darkMode = isDarkMode;
        mPullToRefreshRecyclerView.setDarkMode(isDarkMode);

        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(isDarkMode);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        if (mInfoStreamPresenter != null) {
            ((InfoStreamPresenterImpl)mInfoStreamPresenter).setCpuNativeDataLoader(cpuNativeDataLoader);
        }
    }

    private boolean darkMode;

    private int getNeedRefreshCount() {
        // The threshold of items left below the viewport that triggers a bottom load comes from
        // the shared config response on each call.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    @Override
    public void show(boolean foreground) {

        // These are read before super.show(foreground) so that they hold the card's state from
        // before this call.
        boolean lastForeground = isCardForeground();
        boolean lastResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + lastResume + ", mIsForeground(last)=" + lastForeground + ", mIsForeground(cur)=" + foreground + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(foreground);

        // The presenter is asked to get ready to show when the card was not resumed before, or
        // when no refresh is running and it holds no data. Otherwise only a move from background
        // to foreground triggers autoPlayIfNeed.
        if (lastResume == false || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {
            mInfoStreamPresenter.onReadyToShow(foreground);
        } else {
            if (lastForeground == false && foreground) {
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        }

        mIsFirstScrollChanged = false;
    }

    @Override
    public boolean isForeground() {
        return isCardForeground();
    }

    @Override
    public boolean isResume() {
        return isCardResume();
    }

    public void setHotWordCardView(boolean isHotWordCardView) {
        this.mIsHotWordCardView = isHotWordCardView;
        // The corner radius is applied only when the flag is turned on; turning it off leaves any
        // clipping already applied in place.
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        this.mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

}
