/*
 * Hosts one channel's card in the info stream: a pull-to-refresh list, an error or loading view,
 * and a return-to-top button, all wired to a presenter that owns the data. The constructor
 * inflates the layout, builds the presenter with this view as its callback, and then looks up the
 * child views in setupView, so that order must hold. Lifecycle calls such as show, hide and
 * destroy are forwarded to the presenter. The list listener turns scroll ends into bottom loads
 * and pull gestures into top refreshes keyed by a source string. The mIsPullRefreshing flag is set
 * in showRefreshView and cleared in setRefreshComplete, and it decides whether show may start a
 * fresh load.
 */
package c.c.c.tbl.c.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.c.c.tbl.c.a.infostream.InfoStreamManager;
import c.c.c.tbl.c.a.infostream.SmartInfoPage;
import c.c.c.tbl.c.a.infostream.SmartInfoStream;
import c.c.c.tbl.c.a.infostream.SmartInfoWidgetParams;
import c.c.c.tbl.c.a.infostream.baiducpu.CpuNativeDataLoader;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.common.util.DeviceUtils;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;
import c.c.c.tbl.c.a.infostream.newscard.presenter.InfoStreamPresenterImpl;
import c.c.c.tbl.c.a.infostream.newscard.presenter.NewsCardViewCallback;
import c.c.c.tbl.c.a.infostream.stats.InfoStreamStatisticsPolicy;
import c.c.c.tbl.c.a.infostream.widget.NewsCardPagerErrorView;
import c.c.c.tbl.c.infostream.R;

/**
 * 资讯流中单个频道Card的界面View，
 * 主要用于处理Card的刷新、加载更多，以及不同的样式Item的显示
 * @see BaseMultiItemAdapter
 * @see InfoStreamPresenterImpl
 */
public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    /** Tag */
    private String TAG = NewsCardView.class.getSimpleName();
    /** 下拉刷新列表 */
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    /**
     * Kept apart from the list so onScrollEnd can read the total item count; it is stored even
     * when the list view is missing.
     */
    private RecyclerViewBaseAdapter mAdapter;
    /** 是否为深色模式 */
    private boolean darkMode;
    private NewsCardPagerErrorView mErrorView;
    /** 首次滑动统计是否已上报 */
    private boolean mIsFirstScrollChanged = false;
    /** 是否是热榜Card */
    private boolean mIsHotWordCardView = false;
    /**
     * Passed to the presenter only for an enter_refresh pull; every other pull source refreshes
     * without clearing.
     */
    private boolean mAllowClearDataWhenRefresh = true;
    /**
     * 是否正在刷新
     */
    private boolean mIsPullRefreshing = false;
    /**
     * 回到顶部按钮
     */
    private ReturnTopView mReturnTopView;

    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;


    /**
     * Retry hides the error page and goes through showRefreshView, which puts the loading page
     * back up while the presenter still has no data.
     */
    private View.OnClickListener mOnErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            mErrorView.setGone();
            showRefreshView(null);
        }
    };

    /**
     * The channel name is appended to TAG so logs from several cards can be told apart. The layout
     * must be inflated before setupView runs, because setupView finds its children by id inside
     * this view.
     */
    public NewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage, int positionIndex) {
        super(context, multiChannel, smartInfoPage);
        TAG = NewsCardView.class.getSimpleName() + "-" + multiChannel.getName();
        // 卡片背景
        setBackgroundResource(R.color.smart_info_card_background_color);
        RelativeLayout.inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, smartInfoPage, this);
        // 初始化View
        setupView();

    }


    @Deprecated
    @Override
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null)
            mInfoStreamPresenter.onCardResume();
    }

    /**
     * The first visible position falls back to 0 when the list is missing, and it is handed to the
     * presenter before the card images are released.
     */
    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        int firstVisiblePosition = 0;
        if (mPullToRefreshRecyclerView != null) {
            firstVisiblePosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(firstVisiblePosition);
            mInfoStreamPresenter.releaseCardImage();
        }
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();

        if (mInfoStreamPresenter != null)
            mInfoStreamPresenter.onCardHide();
    }

    /**
     * Always returns false, so the caller still handles the back press. Outside the home case and
     * the hot word channel, it also scrolls to the top and starts a refresh tagged back_refresh,
     * which pullFromTop turns into a refresh that keeps existing data.
     */
    @Override
    public boolean onBackPressed(boolean isHome) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + isHome);
        if (isHome || getMultiChannel().isHotWordChannel()) return false;

        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        return false;
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());

        if (mInfoStreamPresenter != null) mInfoStreamPresenter.onCardCreate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    /**
     * 释放Card资源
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
     * The return-to-top check runs 50 ms later, giving the scroll time to be laid out before the
     * first visible position is read.
     */
    @Override
    public void scrollToPosition(int scrollPosition) {
        if (mPullToRefreshRecyclerView == null) return;

        mPullToRefreshRecyclerView.scrollToPosition(scrollPosition);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object tabScrollOperate) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tabScrollOperate);
        if (mReturnTopView != null) {
            mReturnTopView.disappearAnima();
        }
    }

    /**
     * The adapter is stored even if the list is missing, because onScrollEnd reads its count.
     */
    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) return;
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    public void setContainerType(int containerType) {
        // The instanceof test also rejects a null presenter.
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
     * 是否需要设置自定义的深色模式背景
     */
    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);

        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(darkMode);
        }
    }

    public void setHotWordCardView(boolean hotWordCard) {
        mIsHotWordCardView = hotWordCard;
        // The corner clip is applied here directly, because setupView already ran in the
        // constructor before this flag could be set.
        if (hotWordCard) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    /**
     * Clearing mIsPullRefreshing lets a later show reload the card when it holds no data.
     */
    @Override
    public void setRefreshComplete(String msg) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(msg);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    public void setSupportCache(boolean supportCache) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(supportCache);
        }
    }


    /**
     * Header style 2 from the stream singleton selects the animated header, and any other value
     * selects the default one. Divider style 1 builds the decoration with 5 dp converted to
     * pixels, while other styles use the decoration's default spacing. Pull-to-refresh is turned
     * off for the hot word channel.
     */
    protected void setupView() {
        mReturnTopView = findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R.id.pull_refresh_recycler_view);
        if(SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2){
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        }else{
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());

        mErrorView = (NewsCardPagerErrorView) findViewById(R.id.errorView);
        // The hot word channel has refresh disabled, so its button only jumps to position 0; other
        // channels scroll up and start a refresh tagged click_btn_refresh.
        mReturnTopView.setOnClickListener(new View.OnClickListener() {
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
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }

    }


    @Override
    public void show(boolean isForeground) {
        // The previous resume and foreground states are read before super.show runs, so the checks
        // below compare against the state from the last call.
        boolean isLastForeground = isCardForeground();
        boolean isLastResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isLastResume + ", mIsForeground(last)=" + isLastForeground + ", mIsForeground(cur)=" + isForeground + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isForeground);
        // The presenter is asked to load when the card was not resumed before, or when no refresh
        // is running and it holds no data. Otherwise, a move from background to foreground only
        // triggers autoplay. For example, a resumed card with 10 items going from false to true
        // autoplays, while one that was already in the foreground does nothing.
        if (!isLastResume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {
            mInfoStreamPresenter.onReadyToShow(isForeground);
        } else if (!isLastForeground && isForeground) {// 由后台切到前台时自动播放
            mInfoStreamPresenter.autoPlayIfNeed();
        }
        // Reset so that the first scroll after every show is reported again.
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
     * 显示下拉刷新的UI效果
     */
    @Override
    public void showRefreshView(Object secondaryOperate) {
        if (mPullToRefreshRecyclerView == null) return;

        int dataCount = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", secondaryOperate, dataCount);
        if (dataCount == 0)
            mErrorView.showLoadingPage();

        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(secondaryOperate);
    }


    @Deprecated
    @Override
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        if (mInfoStreamPresenter != null)
            mInfoStreamPresenter.onCardStop();
    }

    /**
     * The button is shown once the first visible item is past position 0 and animates away when
     * the list is at the top.
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) return;

        int firstVisiblePosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();


        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + firstVisiblePosition);
        if (firstVisiblePosition > 0) {
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();

        } else {
            mReturnTopView.disappearAnima();
        }

    }

    /** 距列表底部剩余多少条时触发加载更多 */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    /**
     * Called from the constructor, so an override cannot rely on subclass fields that are assigned
     * later.
     */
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
     * Read only when a pull with source enter_refresh arrives, so the change affects the next such
     * refresh.
     */
    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public void setIgnoreJumpOtherPage(boolean ignore){
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignore);
    }

    public void setNoTitle(boolean visible) {

    }

    public void setSideMargin(int marginSide) {

    }

    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        /**
         * Forwards to the host's event callback only when both the widget params and the callback
         * are set.
         */
        @Override
        public void onScrollBegin() {
            SmartInfoWidgetParams params = getSmartInfoPage().getSmartInfoWidgetParams();
            if (params != null && params.getSmartInfoEventCallback() != null) {
                params.getSmartInfoEventCallback().onScrollBegin();
            }
        }

        /**
         * Items left below the viewport equal the total minus the sum of the first visible
         * position and the visible count. For example, with first visible 20 and 5 shown, the
         * current count is 25; with 30 items, 5 remain, and a threshold of 6 triggers a bottom
         * load. When nothing remains, the bottom refresh is called a second time.
         */
        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null)
                return;

            showReturnTopIfNeed();
            int firstVisiblePosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();

            int currentCount = firstVisiblePosition + mPullToRefreshRecyclerView.getItemViewCount();
            int totalCount = mAdapter.getItemCount();
            int lastCount = totalCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null) {
                mInfoStreamPresenter.onCardScrollEnd(currentCount);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalCount + " needRefreshCount:" + needRefreshCount);
                if (lastCount < needRefreshCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                    if (lastCount == 0) mInfoStreamPresenter.onCardBottomRefresh();
                }
            }

            // 首次滑动时上报统计
            if (!mIsFirstScrollChanged) {
                // Reported once per show, since show clears the flag.
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object source) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + source);

            if (mInfoStreamPresenter != null) {
                if (source instanceof String) {
                    if (source.equals("enter_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) source);
                    } else if (source.equals("click_refresh")
                            || source.equals("click_btn_refresh")
                            || source.equals("back_refresh")) {
                        mInfoStreamPresenter.onCardTopRefresh(false, (String) source);
                    }
                } else {
                    mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
                }
            }
        }
    }
}
