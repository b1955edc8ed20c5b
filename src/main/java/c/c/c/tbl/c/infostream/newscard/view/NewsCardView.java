/*
 * Shows one channel's news feed as a card holding a pull-to-refresh list, a return-to-top button
 * and an error/loading page. The constructor inflates the layout into the card, creates the
 * InfoStreamPresenterImpl with this card as its callback, and then calls setupView to look up the
 * child views. Lifecycle calls (show, hide, destroy, back press) are passed to the presenter.
 * mIsPullRefreshing is set by showRefreshView and cleared by setRefreshComplete, and show() reads
 * it to decide whether to ask for data again. Scroll-end events reach RecyclerViewListenerImpl,
 * which loads more items as the remaining rows run low and reports a scroll statistic once per
 * show.
 */
package c.c.c.tbl.c.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smartinfo.sdk.tbl.core.infostream.InfoStreamManager;
import com.smartinfo.sdk.tbl.core.infostream.R;
import com.smartinfo.sdk.tbl.core.infostream.SmartInfoPage;
import com.smartinfo.sdk.tbl.core.infostream.SmartInfoStream;
import com.smartinfo.sdk.tbl.core.infostream.SmartInfoWidgetParams;
import com.smartinfo.sdk.tbl.core.infostream.baiducpu.CpuNativeDataLoader;
import com.smartinfo.sdk.tbl.core.infostream.common.debug.DebugLogUtil;
import com.smartinfo.sdk.tbl.core.infostream.common.util.CommonUtils;
import com.smartinfo.sdk.tbl.core.infostream.common.util.DeviceUtils;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import com.smartinfo.sdk.tbl.core.infostream.newscard.presenter.InfoStreamPresenterImpl;
import com.smartinfo.sdk.tbl.core.infostream.newscard.presenter.NewsCardViewCallback;
import c.c.c.tbl.c.infostream.stats.InfoStreamStatisticsPolicy;
import com.smartinfo.sdk.tbl.core.infostream.widget.NewsCardPagerErrorView;

public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    private String TAG = "NewsCardView";

    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ReturnTopView mReturnTopView;
    private NewsCardPagerErrorView mErrorView;

    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;

    /**
     * show() resets this to false and the first scroll end after that sets it to true, so the
     * scroll statistic is sent once per show.
     */
    private boolean mIsFirstScrollChanged = false;
    /**
     * Read only for the "enter_refresh" source. Every other refresh source passes false and keeps
     * the existing data.
     */
    private boolean mAllowClearDataWhenRefresh = true;
    /**
     * True from showRefreshView until setRefreshComplete. show() treats a card in this window as
     * having data on the way.
     */
    private boolean mIsPullRefreshing = false;
    private boolean mIsHotWordCardView = false;
    private boolean darkMode;
    /**
     * Kept even when the list is missing, because onScrollEnd reads its item count.
     */
    private RecyclerViewBaseAdapter mAdapter;
    /**
     * Retry hides the error page first and then starts a refresh with a null source.
     */
    private View.OnClickListener mOnErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            mErrorView.setGone();
            showRefreshView(null);
        }
    };

    public NewsCardView(Context context, @NonNull MultiChannel channel, @NonNull SmartInfoPage page, int index) {
        super(context, channel, page);

        // Appending the channel name gives each card's log lines their own tag.
        TAG = TAG + "-" + channel.getName();
        this.setBackgroundResource(R.color.smart_info_card_background_color);
        // Inflates into this card. This must come before setupView, which finds the children by
        // id.
        RelativeLayout.inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(this.getContext(), channel, page, this);

        setupView();
    }

    /**
     * Shows the button with its appear animation once the first visible position is past 0, and
     * otherwise plays the disappear animation. It does nothing when either view is missing, for
     * example after releaseCard has cleared the return-top view.
     */
    private void showReturnTopIfNeed() {
        if (null != mPullToRefreshRecyclerView && null != mReturnTopView) {
            DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
            if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
                mReturnTopView.setVisibility(VISIBLE);
                mReturnTopView.appearAnima();
            } else {
                mReturnTopView.disappearAnima();
            }
        }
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
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Falls back to position 0 when the list is missing. The position is passed to onCardExit
        // before the card's images are released.
        int firstVisiblePos = 0;
        if (mPullToRefreshRecyclerView != null) {
            firstVisiblePos = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }

        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(firstVisiblePos);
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
     * 返回前先关闭还是直接退出
     */
    @Override
    public boolean onBackPressed(boolean realExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + realExit);
        // A back press that is not a real exit scrolls to the top and refreshes with source
        // "back_refresh". Hot-word channels are skipped because pull refresh is off for them. The
        // method returns false in every case.
        if (!realExit && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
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
        DebugLogUtil.d(TAG,"onDetachedFromWindow");
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
        // Only the return-top view is released. The null checks in showReturnTopIfNeed and
        // scrollToTopAndShowRefreshView cover the cleared field.
        if (null != mReturnTopView) {
            mReturnTopView.release();
            mReturnTopView = null;
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (null == mPullToRefreshRecyclerView) {
            return;
        }

        mPullToRefreshRecyclerView.scrollToPosition(position);

        // The 50 ms delay gives the list time to lay out the new position before the first visible
        // item is read for the return-top check.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object source) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(source);
        if (mReturnTopView != null) {
            mReturnTopView.disappearAnima();
        }
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // 保存下来
        mAdapter = adapter;
        // When the list is missing, the adapter is only stored.
        if (null == mPullToRefreshRecyclerView) {
            return;
        }

        mPullToRefreshRecyclerView.setAdapter(mAdapter);
    }

    public void setContainerType(int containerType) {
        // instanceof is false for null, so this check only guards against a missing presenter.
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(containerType);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader nativeDataLoader) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(nativeDataLoader);
        }
    }

    @Override
    // 日夜间模式回调
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(darkMode);
        }
    }

    public void setHotWordCardView(boolean isHotWordCardView) {
        mIsHotWordCardView = isHotWordCardView;
        // Clipping is applied as soon as the flag is set to true. Setting the flag back to false
        // does not undo it.
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView,30);
        }
    }

    public void setNoTitle(boolean noTitle) {
    }

    @Override
    public void setRefreshComplete(String text) {
        if (null == mPullToRefreshRecyclerView) {
            return;
        }

        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Cleared before the header is told to finish, so a show() that runs during this call
        // already sees the refresh as over.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(text);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    public void setSideMargin(int margin) {
    }

    public void setSupportCache(boolean supportCache) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(supportCache);
        }
    }

    protected void setupView() {
        mReturnTopView = (ReturnTopView)findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView)findViewById(R.id.pull_refresh_recycler_view);

        // Header style 2 selects the animated header. Any other value gets the default header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));

        }

        // Divider style 1 builds the decoration with 5 dp converted to pixels for this device. Any
        // other style uses the decoration's default spacing.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh, which is why onBackPressed and the
        // return-top click treat them differently.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());

        mErrorView = (NewsCardPagerErrorView)findViewById(R.id.errorView);
        // For normal channels a click scrolls to the top and refreshes with source
        // "click_btn_refresh". Hot-word channels only jump to position 0 because refresh is off
        // for them.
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

        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView,30);
        }
    }

    @Override
    public void show(boolean isFragmentForeground) {
        // Both states are read before super.show so the comparisons below use the earlier values,
        // as the log labels show.
        boolean lastFragmentForeground = isCardForeground();
        boolean lastResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + lastResume + ", mIsForeground(last)=" + lastFragmentForeground + ", mIsForeground(cur)=" + isFragmentForeground + ", mIsPullRefreshing:" + mIsPullRefreshing);

        super.show(isFragmentForeground);
        // A card that was not resumed before, or one that is resumed but holds no data and is not
        // refreshing, asks the presenter to prepare data. Otherwise a move from background to
        // foreground only triggers autoPlayIfNeed. For example, a resumed card with 20 items that
        // comes back to the foreground only auto-plays.
        if (!lastResume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {
            mInfoStreamPresenter.onReadyToShow(isFragmentForeground);
        } else {
            // 切换前台
            if (!lastFragmentForeground && isFragmentForeground) {
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        }
        // Resetting the flag lets the next scroll end report the scroll statistic again.
        mIsFirstScrollChanged = false;
    }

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
     * 下拉刷新View
     * @param obj 请求来源
     */
    @Override
    public void showRefreshView(Object obj) {
        if (null == mPullToRefreshRecyclerView) {
            return;
        }

        int dataCount = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", obj, dataCount);
        // With no data the full loading page is shown as well as the pull header. When items
        // already exist, only the header shows.
        if (dataCount == 0) {
            mErrorView.showLoadingPage();
        }
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(obj);
    }

    @Deprecated
    @Override
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardStop();
        }
    }

    /**
     * Handles list scroll and pull events by notifying the host callback, updating the return-top
     * button, requesting more items near the bottom and mapping refresh sources to presenter
     * calls.
     */
    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {
        @Override
        public void onScrollBegin() {
            SmartInfoWidgetParams params = getSmartInfoPage().getSmartInfoWidgetParams();
            // The host callback is optional, so the event is forwarded only when both the params
            // and the callback exist.
            if (null != params && null != params.getSmartInfoEventCallback()) {
                params.getSmartInfoEventCallback()
                        .onScrollBegin();
            }
        }

        @Override
        public void onScrollEnd() {
            if (null == mPullToRefreshRecyclerView) {
                return;
            }

            showReturnTopIfNeed();

            // The row count reached is the first visible position plus the number of visible rows.
            // Example: first visible 12 with 5 rows shown gives 17. With 20 items in total, 3
            // remain, and if the configured threshold is 5 then 3 < 5 asks for a bottom refresh.
            int curFillCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            int remainCount = totalCount - curFillCount;
            int refreshRemainCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(curFillCount);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + curFillCount + " total Count:" + totalCount + " needRefreshCount:" + refreshRemainCount);
                if (remainCount < refreshRemainCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                    // When no rows remain, the bottom refresh is requested a second time.
                    if (remainCount == 0) {
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }
            }

            if (!mIsFirstScrollChanged) {
                // Sent only on the first scroll end after each show.
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object reqSource) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + reqSource);
            if (mInfoStreamPresenter != null) {
                // "enter_refresh" uses the clear-data flag. The three click and back sources never
                // clear data, and any other String does nothing. A non-String source, including
                // null, refreshes as "top_refresh" without clearing.
                if (reqSource instanceof String) {
                    if (reqSource.equals("enter_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) reqSource);
                    } else if (reqSource.equals("click_refresh")
                            || reqSource.equals("click_btn_refresh")
                            || reqSource.equals("back_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(false, (String) reqSource);
                    }
                } else {
                    mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
                }
            }
        }
    }

    /**
     * The threshold is read from the global config response on every scroll end, so a config
     * change applies to the next scroll.
     */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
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

    @Deprecated
    @Override
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
    }

    @Deprecated
    @Override
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    /**
     * Read only when a pull comes from the "enter_refresh" source.
     */
    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public void setIgnoreJumpOtherPage(boolean isIgnore) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(isIgnore);
    }
}
