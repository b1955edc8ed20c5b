/*
 * Shows one channel's news feed as a pull-to-refresh list and forwards card lifecycle and list
 * events to an InfoStreamPresenterImpl, which answers through NewsCardViewCallback. The
 * constructor inflates the layout, creates the presenter, then runs setupView, so the list, error
 * view and return-to-top button exist before other calls. RecyclerViewListenerImpl turns scroll
 * ends into bottom loads and statistics, and top pulls into presenter refreshes keyed by a string
 * tag. mIsPullRefreshing, set by showRefreshView and cleared by setRefreshComplete, together with
 * the data count decides in show whether the card reloads or only resumes autoplay.
 */
package a.a.a.tbl.a.infostream.newscard.view;

import a.a.a.tbl.a.infostream.InfoStreamManager;
import a.a.a.tbl.a.infostream.R$color;
import a.a.a.tbl.a.infostream.R$id;
import a.a.a.tbl.a.infostream.R$layout;
import a.a.a.tbl.a.infostream.SmartInfoPage;
import a.a.a.tbl.a.infostream.SmartInfoStream;
import a.a.a.tbl.a.infostream.SmartInfoWidgetParams;
import a.a.a.tbl.a.infostream.baiducpu.CpuNativeDataLoader;
import a.a.a.tbl.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.common.util.DeviceUtils;
import a.a.a.tbl.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.infostream.newscard.presenter.InfoStreamPresenterImpl;
import a.a.a.tbl.a.infostream.newscard.presenter.NewsCardViewCallback;
import a.a.a.tbl.a.infostream.stats.InfoStreamStatisticsPolicy;
import a.a.a.tbl.a.infostream.widget.NewsCardPagerErrorView;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 典型的 MVP View 层
 */
public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    /**
     * Per-instance log tag; the constructor appends the channel name so logs from several cards
     * can be told apart.
     */
    private String TAG = "NewsCardView";
    /**
     *  ReturnTopView 的显示由滚动位置控制
     *  {@link #showReturnTopIfNeed()}
     */
    private ReturnTopView mReturnTopView;

    /**
     * False until the first scroll end after each show; onScrollEnd sends the page-scroll
     * statistic only while it is false and show resets it, so the statistic goes out at most once
     * per show.
     */
    private boolean mIsFirstScrollChanged = false;
    private boolean mIsHotWordCardView = false;
    /**
     * Read only by pullFromTop for the enter_refresh tag; every other tag refreshes without
     * clearing.
     */
    private boolean mAllowClearDataWhenRefresh = true; //顶栏进入刷新时是否允许清空数据
    /**
     * True from showRefreshView until setRefreshComplete; show checks it so an empty card in the
     * middle of a refresh is not asked to load again.
     */
    private boolean mIsPullRefreshing = false;

    private RecyclerViewBaseAdapter mAdapter;
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private NewsCardPagerErrorView mErrorView;
    private boolean darkMode;

    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;

    /**
     * Order matters: the layout must be inflated before setupView looks up its child views, and
     * getLayoutResId can be overridden to supply a different layout.
     */
    public NewsCardView(Context context, @NonNull MultiChannel channelInfo, @NonNull SmartInfoPage smartInfoPage, int newsPosid) {
        super(context, channelInfo, smartInfoPage);
        TAG += "-" + channelInfo.getName();
        setBackgroundResource(R$color.smart_info_card_background_color);
        inflate(context, getLayoutResId(), this);

        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(),
                channelInfo, smartInfoPage, this);
        setupView();
    }

    /**
     * Uses the list's first visible position: any position above 0 makes the button visible and
     * plays its appear animation, while position 0 plays only the disappear animation. Returns
     * early if either view is missing, e.g. after releaseCard has cleared mReturnTopView.
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }

        DebugLogUtil.d(TAG,"showReturnTopIfNeed:" +mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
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
        DebugLogUtil.d(TAG,"create channel="+getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardResume();
        }
    }

    /**
     * Reports the first visible position to the presenter on exit, 0 when the list view is
     * missing, and then releases card images.
     */
    @Override
    public void destroy() {
        DebugLogUtil.d(TAG,"destroy");
        int currentPostion = 0;
        if (mPullToRefreshRecyclerView != null) {
            currentPostion =  mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(currentPostion);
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
        if (!realExit) {//退到后台不刷新
            if (!getMultiChannel().isHotWordChannel()) {
                // Hot-word channels keep their scroll position; others jump to the top and start a
                // refresh tagged back_refresh, one of the tags pullFromTop handles without
                // clearing data. Both branches return false.
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
            }
            return false;
        }
        return false;
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG,"onCardCreateNoLoad channel="+getMultiChannel());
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
     * Only releases the return-to-top button; nulling it makes showReturnTopIfNeed and
     * scrollToTopAndShowRefreshView skip it afterwards.
     */
    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG,"releaseCard source");
        if (mReturnTopView != null) {
            mReturnTopView.release();
            mReturnTopView = null;
        }
    }

    @Override
    public void scrollToPosition(int dstPosition) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(dstPosition);

        // The visibility check is posted 50 ms later so the first visible position is read after
        // the scroll has had time to take effect.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void scrollToTopAndShowRefreshView(@Nullable Object tag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
        if (mReturnTopView != null) {
            mReturnTopView.disappearAnima();
        }
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        this.mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    public void setContainerType(int containerType) {
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(containerType);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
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
     * 作为热词卡片视图时，为列表裁剪圆角
     */
    public void setHotWordCardView(boolean isHotWordCardView) {
        this.mIsHotWordCardView = isHotWordCardView;
        // The corner clip of 30 is applied only when turning the flag on; passing false leaves any
        // existing clip in place.
        if (isHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void setRefreshComplete(String hintText) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(hintText);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    public void setNoTitle(boolean noTitle) {
    }

    public void setSideMargin(int margin) {
    }

    public void setSupportCache(boolean supportCache) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(supportCache);
        }
    }

    protected void setupView() {
        mReturnTopView = findViewById(R$id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R$id.pull_refresh_recycler_view);

        // Refresh header style 2 selects the Lottie animated header; any other value uses the
        // default ProgressBar header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        // Divider style 1 builds the decoration with 5 dp converted to pixels; any other style
        // uses the decoration's default constructor.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }

        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh; the return-top click below follows the
        // same rule by only scrolling them to position 0.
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
        // When setupView runs from the constructor this flag is still false, so the clip here only
        // matters if setupView runs after setHotWordCardView(true).
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void show(boolean isCardForeground) {
        // Both flags are read before super.show so they describe the card's state from before this
        // call.
        boolean isResumeBefore = isCardResume();
        boolean isForegroundBefore = isCardForeground();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isResumeBefore
                + ", mIsForeground(last)=" + isForegroundBefore
                + ", mIsForeground(cur)=" + isCardForeground
                +", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isCardForeground);

        // && binds tighter than ||, so the presenter reloads when the card was never resumed, or
        // when no pull refresh is running and calculateDataSize returns 0. For example a resumed
        // card with no data and mIsPullRefreshing false reloads, while the same card mid-refresh
        // falls to the else branch.
        if (!isResumeBefore
                || !mIsPullRefreshing&&mInfoStreamPresenter.calculateDataSize() == 0) {//首次显示或没有数据
            mInfoStreamPresenter.onReadyToShow(isCardForeground);
        } else {

            //之前是隐藏的，现在切换过来的,就跑一次自动播放
            if(!isForegroundBefore && isCardForeground){
                mInfoStreamPresenter.autoPlayIfNeed();
            }

        }
        mIsFirstScrollChanged = false;
    }

    @Override
    public void showEmptyView(boolean show) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", show);
        if (show) {
            // The error page gets mOnErrorClickListener, so tapping it retries through
            // showRefreshView.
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

        // With a data count of 0 the full-page loading view is shown along with the pull header;
        // otherwise only the header appears over the existing list.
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
     * Threshold from the manager's config response: onScrollEnd triggers a bottom load when fewer
     * than this many items lie beyond the visible ones.
     */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    public MultiChannel getChannel(){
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

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        this.mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }
    /**
     * Retry hides the error view first, then calls showRefreshView with a null tag, which also
     * brings back the loading page while the data count is 0.
     */
    private OnClickListener mOnErrorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            mErrorView.setGone();
            showRefreshView(null);
        }
    };


    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void onScrollBegin() {
            // Forwards the scroll start to the page's event callback; skipped when there are no
            // widget params or no callback.
            SmartInfoPage page = getSmartInfoPage();
            SmartInfoWidgetParams params = page.getSmartInfoWidgetParams();
            if (params == null) {
                return;
            }
            if (params.getSmartInfoEventCallback() != null) {
                params.getSmartInfoEventCallback().onScrollBegin();
            }
        }

        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) return;

            showReturnTopIfNeed();

            // currentCount is the first visible position plus getItemViewCount, and goneCount is
            // how many adapter items lie beyond that. For example first visible 20, item view
            // count 5 and 30 items give currentCount 25 and goneCount 5; with a threshold of 8, 5
            // < 8 triggers a bottom load.
            int currentCount = mPullToRefreshRecyclerView.getFirstVisibleItemPosition()
                    + mPullToRefreshRecyclerView.getItemViewCount();
            int totalCount = mAdapter.getItemCount();

            int goneCount = totalCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(currentCount);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:"
                        + totalCount + " needRefreshCount:" + needRefreshCount);
                if (goneCount < needRefreshCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                    // When goneCount is exactly 0, onCardBottomRefresh is called a second time
                    // within the same scroll end.
                    if (goneCount == 0) {
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }
            }

            // Sends the page-scroll statistic with the position id and channel id only on the
            // first scroll end since the last show.
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(),
                        "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }

        }

        @Override
        public void pullFromTop(Object obj) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + obj);
            if (mInfoStreamPresenter != null) {
                // enter_refresh is the only tag that may clear data, depending on
                // mAllowClearDataWhenRefresh; click_refresh, click_btn_refresh and back_refresh
                // refresh without clearing, and any other string does nothing. A non-string tag,
                // including null, refreshes without clearing under the tag top_refresh.
                if (obj instanceof String) {
                    if (obj.equals("enter_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) obj);
                    } else if (obj.equals("click_refresh") || obj.equals("click_btn_refresh") || obj.equals("back_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(false, (String) obj);
                    }
                } else {
                    mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
                }
            }

        }


    }
}
