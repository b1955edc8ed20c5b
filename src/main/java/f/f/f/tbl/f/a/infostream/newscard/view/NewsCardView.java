/*
 * Shows one news channel as a pull-to-refresh list with a "return to top" button and an
 * error/loading view. It forwards lifecycle and scroll events to an InfoStreamPresenterImpl, and
 * the presenter calls back through NewsCardViewCallback to show refresh state, empty pages and the
 * adapter. Layout inflation in the constructor must come before setupView, which looks the child
 * views up by id. Refresh requests are tagged strings, and pullFromTop turns the tag into a choice
 * of whether old data is cleared. mIsPullRefreshing links showRefreshView, setRefreshComplete and
 * show, so a card that is mid-refresh is not asked to load again when it becomes visible.
 */
package f.f.f.tbl.f.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.f.f.tbl.f.a.infostream.InfoStreamManager;
import f.f.f.tbl.f.a.infostream.SmartInfoPage;
import f.f.f.tbl.f.a.infostream.SmartInfoStream;
import f.f.f.tbl.f.a.infostream.SmartInfoWidgetParams;
import f.f.f.tbl.f.a.infostream.baiducpu.CpuNativeDataLoader;
import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.a.infostream.common.util.DeviceUtils;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;
import f.f.f.tbl.f.a.infostream.newscard.presenter.InfoStreamPresenterImpl;
import f.f.f.tbl.f.a.infostream.newscard.presenter.NewsCardViewCallback;
import f.f.f.tbl.f.a.infostream.stats.InfoStreamStatisticsPolicy;
import f.f.f.tbl.f.a.infostream.widget.NewsCardPagerErrorView;
import f.f.f.tbl.f.infostream.R;

public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    private String TAG = "NewsCardView";
    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;
    private NewsCardPagerErrorView mErrorView;
    /**
     * Unlike the other view fields, this one is volatile. Almost every method dereferences it,
     * some without a null check.
     */
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ReturnTopView mReturnTopView;
    private RecyclerViewBaseAdapter mAdapter;
    /**
     * Reset to false on every show() and set on the first onScrollEnd after that, so the scroll
     * statistic is sent at most once per show.
     */
    private boolean mIsFirstScrollChanged = false; // 是否首次滚动
    private boolean mIsHotWordCardView = false; // 是否是HotWordCardView
    private boolean darkMode;
    /**
     * Only affects the "enter_refresh" tag in pullFromTop. Every other refresh tag passes false.
     */
    private boolean mAllowClearDataWhenRefresh = true;
    /**
     * True from showRefreshView until setRefreshComplete. show() reads it so that a card with no
     * data is not re-triggered while a refresh is already running.
     */
    private boolean mIsPullRefreshing = false;

    /**
     * TAG gets the channel name so log lines of several cards can be told apart. The presenter is
     * created before setupView and is given this view as its callback.
     */
    public NewsCardView(Context context, @NonNull final MultiChannel mmChannel, @NonNull final SmartInfoPage dispatchedSmartInfoPage, final int positionId) {
        super(context, mmChannel, dispatchedSmartInfoPage);
        this.TAG = "NewsCardView-" + mmChannel.getName();
        setBackgroundResource(R.color.smart_info_card_background_color);
        inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), mmChannel, dispatchedSmartInfoPage, this);
        setupView();
    }


    /**
     * Position 0 means the list is at the top. Any later first item, for example 3, makes the
     * button visible with its appear animation, and otherwise it only plays the disappear
     * animation.
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) return;

        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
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

    /**
     * The first visible position is reported to the presenter on exit, falling back to 0 when
     * there is no list, and then card images are released.
     */
    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");

        int idx = 0;
        if (mPullToRefreshRecyclerView != null) {
            idx = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }

        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(idx);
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

    /**
     * Always returns false, so the caller still handles the back press. For a non-real exit on a
     * normal channel it scrolls up and refreshes with "back_refresh", which pullFromTop runs
     * without clearing data.
     */
    @Override
    public boolean onBackPressed(boolean needRealExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + needRealExit );

        boolean processed = false;
        if (!needRealExit && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }

        return processed;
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

    /**
     * After this, mReturnTopView is null, so showReturnTopIfNeed returns early and
     * scrollToTopAndShowRefreshView skips the animation.
     */
    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
        if (mReturnTopView != null) {
            mReturnTopView.release();
            mReturnTopView = null;
        }
    }

    /**
     * The button state is checked 50 ms after the scroll call rather than at once, so it uses the
     * first visible position read after that delay.
     */
    @Override
    public void scrollToPosition(int index) {
        if (mPullToRefreshRecyclerView == null) return;
        mPullToRefreshRecyclerView.scrollToPosition(index);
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

    /**
     * The adapter is kept even when the list view is absent, because onScrollEnd reads its item
     * count from mAdapter.
     */
    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        this.mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) return;
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    public void setContainerType(int containerType) {
        // The instanceof test also rejects a null presenter, since null is never an instance.
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            ((InfoStreamPresenterImpl) mInfoStreamPresenter).setContainerType(containerType);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader dataLoader) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(dataLoader);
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
     * A radius of 30 is applied only when the flag is true. Passing false later leaves existing
     * rounding as it is.
     */
    public void setHotWordCardView(boolean isHotWordCardView) {
        mIsHotWordCardView = isHotWordCardView;
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    /**
     * Clears the refreshing flag before the list hides its header, and the given string becomes
     * the header's hint text.
     */
    @Override
    public void setRefreshComplete(String str) {
        if (mPullToRefreshRecyclerView == null) return;
        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(str);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    public void setSupportCache(boolean mSupportCache) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(mSupportCache);
        }
    }

    /**
     * Header style 2 from the global stream settings selects the animated header, and any other
     * value selects the default one. Divider style 1 gives dividers 5 dp tall converted to pixels,
     * and other values use the decoration's own default. Hot-word channels cannot be pulled to
     * refresh.
     */
    protected void setupView() {
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorView = findViewById(R.id.errorView);
        // On a normal channel a tap scrolls up and refreshes with the "click_btn_refresh" tag,
        // keeping data. On a hot-word channel it only jumps to item 0, matching the disabled
        // pull-to-refresh there.
        mReturnTopView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!getMultiChannel().isHotWordChannel()) {
                            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                        } else {
                            mPullToRefreshRecyclerView.scrollToPosition(0);
                        }
                        mReturnTopView.disappearAnima();
                    }
                }
        );

        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void show(boolean isForeground) {

        // Both flags are read before super.show, and the log labels them as the previous state.
        boolean isVisible = isCardForeground();
        boolean isResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isResume + ", mIsForeground(last)=" + isVisible + ", mIsForeground(cur)=" + isForeground + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isForeground);
        // The presenter loads when the card was not resumed before, or when no refresh is running
        // and it has no data. Otherwise, a card moving from background to foreground (was not
        // foreground, isForeground now true) only gets autoPlayIfNeed. For example, a resumed card
        // with 20 items coming to the front just auto-plays.
        if (!isResume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {
            mInfoStreamPresenter.onReadyToShow(isForeground);
        } else {
            if (!isVisible && isForeground) {
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        }
        mIsFirstScrollChanged = false;
    }

    /**
     * The load-error page gets the retry listener below, so a tap on it starts a new refresh.
     */
    @Override
    public void showEmptyView(boolean show) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", show);
        if (show) {
            mErrorView.showLoadErrorPage(mOnErrorClickListener);
        } else {
            mErrorView.setGone();
        }
    }

    /**
     * The full loading page appears only when the presenter has no data. With existing items only
     * the pull header is shown, over the old list.
     */
    @Override
    public void showRefreshView(Object tag) {
        if (mPullToRefreshRecyclerView == null) return;
        int dataCount = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", tag, dataCount);
        if (dataCount == 0) {
            mErrorView.showLoadingPage();
        }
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

    /**
     * The remaining-item threshold comes from the shared config response and is read on every
     * scroll end.
     */
    private int getNeedRefreshCount() {
        int needRefreshCount = InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
        return needRefreshCount;
    }

    /**
     * Retry hides the error page first, then calls showRefreshView with a null tag. That shows the
     * loading page again if there is still no data.
     */
    private OnClickListener mOnErrorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            mErrorView.setGone();
            showRefreshView(null);
        }
    };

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

    public void setAllowClearDataWhenRefresh(boolean mAllowClearDataWhenRefresh) {
        this.mAllowClearDataWhenRefresh = mAllowClearDataWhenRefresh;
    }

    public void setIgnoreJumpOtherPage(boolean isIgnore) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(isIgnore);
    }

    public void setNoTitle(boolean noTitle) {

    }

    public void setSideMargin(int margin) {

    }

    /**
     * Turns list scroll and pull events into host callbacks, presenter calls and one statistics
     * event.
     */
    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void onScrollBegin() {
            // The host's scroll-begin callback is optional: nothing happens when the params or
            // their callback are null.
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

            // currentCount is one past the last visible index. For example, 5 visible items
            // starting at position 12 give 17.
            int showCount = mPullToRefreshRecyclerView.getItemViewCount();
            int firstVisibleItemPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int currentCount = showCount + firstVisibleItemPosition;
            int totalCount = mAdapter.getItemCount();
            int diffcount = totalCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();

            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(currentCount);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalCount + " needRefreshCount:" + needRefreshCount);

                // 迫使预加载
                if (diffcount < needRefreshCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                    if (diffcount == 0) {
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
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
            if (mInfoStreamPresenter == null) {
                return;
            }
            // "enter_refresh" honours mAllowClearDataWhenRefresh. The click and back tags never
            // clear data. Any other String does nothing, and any non-String tag, null included,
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
}
