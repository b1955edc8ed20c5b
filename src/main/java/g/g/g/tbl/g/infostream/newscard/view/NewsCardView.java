/*
 * Hosts one channel's news feed: a pull-to-refresh RecyclerView, a return-to-top button and an
 * error/loading view, driven by an InfoStreamPresenterImpl that receives lifecycle and scroll
 * events and calls back through NewsCardViewCallback. The constructor inflates the layout, creates
 * the presenter and then wires the views in setupView, so the layout must exist before setupView
 * runs. Refreshes carry string tags such as "click_btn_refresh" or "back_refresh", which
 * RecyclerViewListenerImpl.pullFromTop turns into presenter refresh calls. The mIsPullRefreshing
 * flag, set in showRefreshView and cleared in setRefreshComplete, lets show choose between
 * reloading and only resuming autoplay.
 */
package g.g.g.tbl.g.infostream.newscard.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.g.g.tbl.g.infostream.InfoStreamManager;
import app.news.feed.tbl.core.infostream.R$color;
import app.news.feed.tbl.core.infostream.R$id;
import app.news.feed.tbl.core.infostream.R$layout;
import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.SmartInfoStream;
import g.g.g.tbl.g.infostream.SmartInfoWidgetParams;
import app.news.feed.tbl.core.infostream.baiducpu.CpuNativeDataLoader;
import app.news.feed.tbl.core.infostream.common.debug.DebugLogUtil;
import app.news.feed.tbl.core.infostream.common.util.CommonUtils;
import app.news.feed.tbl.core.infostream.common.util.DeviceUtils;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import app.news.feed.tbl.core.infostream.newscard.presenter.InfoStreamPresenterImpl;
import app.news.feed.tbl.core.infostream.newscard.presenter.NewsCardViewCallback;
import g.g.g.tbl.g.infostream.stats.InfoStreamStatisticsPolicy;
import app.news.feed.tbl.core.infostream.widget.NewsCardPagerErrorView;

public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    private String TAG = "NewsCardView";
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ReturnTopView mReturnTopView;
    /**
     * Kept so onScrollEnd can read the total item count; setAdapter stores it even when the list
     * view is missing, and it has to be set before any scroll end arrives.
     */
    private RecyclerViewBaseAdapter mAdapter;
    /**
     * False until the first scroll end after each show, so the scroll statistic is sent at most
     * once per show.
     */
    private boolean mIsFirstScrollChanged = false;
    /**
     * 当前频道是否为热点广告频道
     */
    private boolean mIsHotWordCardView = false;

    private NewsCardPagerErrorView mErrorView;

    /**
     * Only read for the "enter_refresh" tag; every other refresh tag passes false to the
     * presenter.
     */
    private boolean mAllowClearDataWhenRefresh = true;

    /**
     * 下拉正在刷新
     */
    private boolean mIsPullRefreshing = false;

    private boolean darkMode;
    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;

    public NewsCardView(Context context, @NonNull MultiChannel channel,
                        @NonNull SmartInfoPage smartInfoPage, int sideMargin) {
        super(context, channel, smartInfoPage);
        // Suffixing the channel name keeps log lines from different channel cards apart.
        TAG = TAG + "-" + channel.getName();
        setBackgroundResource(R$color.smart_info_card_background_color);
        inflate(context, getLayoutResId(), this);
        // Created after the inflate and before setupView, with this view as its callback, so it
        // can call showRefreshView, setAdapter and the other callback methods below.
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, smartInfoPage, this);
        setupView();
    }


    //展示返回顶部按钮
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        // Any first visible position above 0 counts as scrolled away from the top; position 0
        // hides the button again.
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    @Deprecated
    @Override
    public void create() {
        // Although deprecated, this still forwards to onCardResume, so calling create is reported
        // to the presenter as a resume.
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardResume();
        }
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

    @Deprecated
    @Override
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardStop();
        }
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Defaults to 0 when the list view is missing; the position is read before onCardExit so
        // the presenter gets where the user stopped, and card images are released afterwards.
        int firstPosition = 0;
        if (mPullToRefreshRecyclerView != null) {
            firstPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(firstPosition);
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
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    private int getNeedRefreshCount() {
        // Reads the threshold that onScrollEnd compares against from the InfoStreamManager config,
        // so that config has to be available once the user scrolls.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
        // After release the field is null, which the null checks in showReturnTopIfNeed and
        // scrollToTopAndShowRefreshView tolerate.
        if (mReturnTopView != null) {
            mReturnTopView.release();
            mReturnTopView = null;
        }
    }

    /**
     * A subclass overriding this must supply a layout with the card_return_top_view,
     * pull_refresh_recycler_view and errorView ids, since setupView looks them up.
     */
    protected int getLayoutResId() {
        return R$layout.smart_info_news_card_view_layout_merge;
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    public void setContainerType(int containerType) {
        // The instanceof test is also false for null, so it doubles as the null check the other
        // forwarding setters make explicitly.
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(containerType);
        }
    }

    public void setNoTitle(boolean needNoTitle) {
        // 资讯流无需需此方法
    }

    public void setSupportCache(boolean enable) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(enable);
        }
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardCreate();
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
        }
    }

    protected void setupView() {
        mReturnTopView = findViewById(R$id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R$id.pull_refresh_recycler_view);
        //下拉刷新头部风格
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        //分割线风格
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(
                    new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }

        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorView = findViewById(R$id.errorView);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "click_btn_refresh" is one of the tags pullFromTop maps to a refresh that passes
                // false for clearing data; hot word channels, which cannot be pulled, only jump to
                // the top.
                if (!getMultiChannel().isHotWordChannel()) {
                    mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                } else {
                    // 热点频道不刷新，只回到顶部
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
    public boolean onBackPressed(boolean isRealExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + isRealExit);
        // A back press that is not a real exit, on a normal channel, scrolls up and refreshes with
        // "back_refresh"; the method returns false in every case.
        if (!isRealExit && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    @Override
    public void show(boolean isForeground) {
        // Both previous states are read before super.show, so the branches below compare against
        // the state the card had before this call.
        boolean mLastIsForeground = isForeground();
        boolean mLastIsResume = isResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + mLastIsResume + ", mIsForeground(last)=" + mLastIsForeground
                + ", mIsForeground(cur)=" + isForeground + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isForeground);
        // Reload through onReadyToShow when the card was not yet resumed, or when no pull refresh
        // is running and the presenter holds no data; otherwise only a background-to-foreground
        // switch acts, resuming autoplay. Example: a resumed card holding 20 items coming to the
        // foreground calls autoPlayIfNeed.
        if (!mLastIsResume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {
            mInfoStreamPresenter.onReadyToShow(isForeground);
        } else {
            if (!mLastIsForeground && isForeground) {
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        }
        // Resetting lets the first scroll after this show send the scroll statistic again.
        mIsFirstScrollChanged = false;
    }

    /**
     * 空数据页面
     *
     * @param show
     */
    @Override
    public void showEmptyView(boolean show) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", show);
        if (show) {
            // The error page gets the retry listener below, which hides the page and starts a
            // refresh with a null tag.
            mErrorView.showLoadErrorPage(mOnErrorClickListener);
        } else {
            mErrorView.setGone();
        }
    }

    //点击重试按钮
    private View.OnClickListener mOnErrorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            mErrorView.setGone();
            // A null tag is not a String, so if it reaches pullFromTop it is handled as
            // "top_refresh".
            showRefreshView(null);
        }
    };

    /**
     * @param refreshType 刷新类型
     */
    @Override
    public void showRefreshView(Object refreshType) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        int dataCount = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", refreshType, dataCount);
        // The full loading page is shown only for an empty list; with data already present only
        // the pull-to-refresh header is used.
        if (dataCount == 0) {
            mErrorView.showLoadingPage();
        }
        // Stays true until setRefreshComplete clears it; show reads it so it does not start
        // another load while a refresh runs.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(refreshType);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object tag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
        if (mReturnTopView != null) {
            mReturnTopView.disappearAnima();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // 延迟 50 毫秒后再判断是否展示返回顶部
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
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
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setRefreshComplete(String hint) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Clearing the flag here re-enables the empty-data reload path in show.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(hint);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    public void setSideMargin(int sideMargin) {
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }

    public void setHotWordCardView(boolean hotWordCardView) {
        this.mIsHotWordCardView = hotWordCardView;
        // The corner clip of 30 is applied at once; passing false only clears the flag and leaves
        // an earlier clip in place.
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    /**
     * Turns the list view's pull, scroll-begin and scroll-end events into presenter calls and
     * external callbacks.
     */
    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
            if (mInfoStreamPresenter != null) {
                // String tags: "enter_refresh" passes mAllowClearDataWhenRefresh, the three click
                // and back tags pass false, and any other String triggers nothing. Non-String
                // tags, null included, become a "top_refresh" with false.
                if (tag instanceof String) {
                    if (tag.equals("enter_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, "enter_refresh");
                    } else if (tag.equals("click_refresh")
                            || tag.equals("click_btn_refresh")
                            || tag.equals(
                            "back_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(false, (String) tag);
                    }
                } else {
                    mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
                }
            }
        }

        @Override
        public void onScrollBegin() {
            //通知外部滑动开始
            SmartInfoWidgetParams mSmartInfoWidgetParams =
                    getSmartInfoPage().getSmartInfoWidgetParams();
            // Both the widget params and their event callback are optional, so the scroll-begin
            // notice goes out only when both exist.
            if (mSmartInfoWidgetParams != null
                    && mSmartInfoWidgetParams.getSmartInfoEventCallback() != null) {
                mSmartInfoWidgetParams.getSmartInfoEventCallback().onScrollBegin();
            }
        }

        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) {
                return;
            }
            showReturnTopIfNeed();
            // curIndex is the position just past the last visible row: first visible 10 with 6
            // visible rows gives 16, and with 20 items remainCount is 4.
            int curIndex =
                    mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView
                            .getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            int remainCount = totalCount - curIndex;
            int refreshCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(curIndex);
                DebugLogUtil.d(TAG,
                        "onScrollEnd current Count:" + curIndex + " total Count:" + totalCount
                                + " needRefreshCount:" + refreshCount);
                // Below the config threshold (say 5, with 4 remaining) the next page is requested;
                // at exactly 0 remaining, onCardBottomRefresh is called a second time.
                if (remainCount < refreshCount) {
                    //剩余条目不足时自动加载
                    mInfoStreamPresenter.onCardBottomRefresh();
                    if (remainCount == 0) {
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }
            }
            //第一次滑动触发统计
            if (!mIsFirstScrollChanged) {
                // Carries the position id and channel id, and is sent once per show because
                // mIsFirstScrollChanged guards it.
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(),
                        "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }
    }

    public void setAllowClearDataWhenRefresh(boolean isAllowClearDataWhenRefresh) {
        this.mAllowClearDataWhenRefresh = isAllowClearDataWhenRefresh;
    }

    /**
     * 设置夜间模式
     * @param darkMode 是否夜间模式
     */
    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        // The mode goes to both the list view and the presenter; the presenter call is skipped
        // when it is null.
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(darkMode);
        }
    }

}
