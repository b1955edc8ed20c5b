/*
 * A single feed channel card that combines a pull-to-refresh RecyclerView, a return-to-top button
 * and an error/loading view, and hands all data work to an InfoStreamPresenterImpl created in the
 * constructor with this card as its callback. The presenter drives the UI back through overrides
 * such as showRefreshView, setRefreshComplete and showEmptyView. Scroll and pull events come in
 * through RecyclerViewListenerImpl, which requests bottom loading when few items remain below the
 * screen and maps each pull source to a top refresh that either clears or keeps the old data.
 * mIsPullRefreshing is set by showRefreshView and cleared by setRefreshComplete, and show() reads
 * it to choose between autoplay and a fresh onReadyToShow.
 */
package d.d.d.tbl.d.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.feed.tbl.lib.core.infostream.InfoStreamManager;
import app.sdk.feed.tbl.lib.core.infostream.SmartInfoPage;
import app.sdk.feed.tbl.lib.core.infostream.SmartInfoStream;
import app.sdk.feed.tbl.lib.core.infostream.SmartInfoWidgetParams;
import app.sdk.feed.tbl.lib.core.infostream.baiducpu.CpuNativeDataLoader;
import app.sdk.feed.tbl.lib.core.infostream.common.debug.DebugLogUtil;
import app.sdk.feed.tbl.lib.core.infostream.common.util.CommonUtils;
import app.sdk.feed.tbl.lib.core.infostream.common.util.DeviceUtils;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;
import app.sdk.feed.tbl.lib.core.infostream.newscard.presenter.InfoStreamPresenterImpl;
import app.sdk.feed.tbl.lib.core.infostream.newscard.presenter.NewsCardViewCallback;
import app.sdk.feed.tbl.lib.core.infostream.stats.InfoStreamStatisticsPolicy;
import app.sdk.feed.tbl.lib.core.infostream.widget.NewsCardPagerErrorView;
import app.sdk.feed.tbl.lib.infostream.R$color;
import app.sdk.feed.tbl.lib.infostream.R$id;
import app.sdk.feed.tbl.lib.infostream.R$layout;

/**
 * 新闻卡片显示View
 */
public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    /**
     * Not static, because the constructor appends the channel name so that logs from several cards
     * can be told apart.
     */
    private String TAG = NewsCardView.class.getSimpleName();

    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;

    /**
     * Reset by every show() and set by the first onScrollEnd afterwards, so the scroll statistic
     * is sent at most once per show.
     */
    private boolean mIsFirstScrollChanged = false;

    private ReturnTopView mReturnTopView;

    private NewsCardPagerErrorView mErrorView;

    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    /**
     * Is false while the constructor runs setupView; setHotWordCardView sets it later and applies
     * the corner clipping itself.
     */
    private boolean mIsHotWordCardView = false;

    /**
     * 本次刷新是否需要清除之前的数据
     */
    private boolean mAllowClearDataWhenRefresh = true;

    private RecyclerViewBaseAdapter mAdapter;

    private boolean darkMode;

    private boolean mIsPullRefreshing = false;

    public NewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage page,
                        int cardType) {
        super(context, multiChannel, page);
        TAG = TAG + "-" + multiChannel.getName();
        setBackgroundResource(R$color.smart_info_card_background_color);
        // The layout must be inflated before setupView runs, since setupView looks up its views
        // with findViewById.
        RelativeLayout.inflate(context, getLayoutResId(), this);
        //创建presenter
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, page, this);
        // setupView registers a listener that calls the presenter, which is why the presenter is
        // created first.
        setupView();
    }

    protected int getLayoutResId() {
        return R$layout.smart_info_news_card_view_layout_merge;
    }

    private int getNeedRefreshCount() {
        // Remaining-item threshold from the global config; onScrollEnd compares the count of items
        // below the screen with it.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    /**
     * 展示或者隐藏 回到顶部View
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" +
                mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        // A first visible position above 0 means the top row has scrolled off, for example
        // position 3 shows the button and position 0 hides it with an animation.
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) { //显示出来回到顶部按钮
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    protected void setupView() {
        mReturnTopView = (ReturnTopView) findViewById(R$id.card_return_top_view);

        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R$id.pull_refresh_recycler_view);
        int type = SmartInfoStream.getInstance().getRefreshHeaderStyle();
        // 2 为动画刷新头
        if (type == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            // Divider style 1 passes an extra size of 5 dp, converted to pixels, to the
            // decoration.
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(),
                    DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh; the return-top click and onBackPressed
        // also only scroll for them.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorView = (NewsCardPagerErrorView) findViewById(R$id.errorView);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getMultiChannel().isHotWordChannel()) {
                    // "click_btn_refresh" is a source that pullFromTop refreshes without clearing
                    // the existing data.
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
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(darkMode);
        }
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    /**
     * 用于区分NewsCardView-热点和热点合辑
     */
    public void setHotWordCardView(boolean isHotWordCardView) {
        mIsHotWordCardView = isHotWordCardView;
        if (isHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    /**
     * 设置 RecyclerView 的 Adapter
     */
    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // The adapter is kept even when the list is missing, and onScrollEnd reads mAdapter for
        // the total item count, so it must be set before scrolling starts.
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void show(boolean foreground) {
        // The previous resume and foreground states are captured before super.show runs.
        boolean lastForeground = isCardForeground();
        boolean lastResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)="+ lastResume +
                ", mIsForeground(last)=" + lastForeground + ", mIsForeground(cur)=" + foreground +
                ", mIsPullRefreshing:"+mIsPullRefreshing);
        super.show(foreground);
        // A card that was already resumed and is refreshing or holds data only needs autoplay when
        // it moves from background to foreground; any other case, such as the first show with
        // lastResume false, asks the presenter to get ready to show.
        if (lastResume && (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
            if (!lastForeground && foreground) {
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        } else {
            mInfoStreamPresenter.onReadyToShow(foreground);
        }
        // Lets the next onScrollEnd send the scroll statistic again.
        mIsFirstScrollChanged = false;
    }

    /**
     * 恢复 卡片
     */
    @Deprecated
    @Override
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    /**
     * 卡片走到暂停。
     */
    @Deprecated
    @Override
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
    }

    /**
     * 结束舞台卡片，释放舞台卡片 占用的资源。
     */
    @Deprecated
    @Override
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        // Although deprecated, stop still notifies the presenter.
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardStop();
        }
    }

    /**
     * 销毁卡片，上报退出位置并释放图片
     */
    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Falls back to position 0 when there is no list; the exit position is reported to the
        // presenter before the card images are released.
        int firstVisiblePosition = mPullToRefreshRecyclerView != null
                ? mPullToRefreshRecyclerView.getFirstVisibleItemPosition() : 0;
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardExit(firstVisiblePosition);
            mInfoStreamPresenter.releaseCardImage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    /**
     * 释放卡片
     */
    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
        if (mReturnTopView != null) {
            mReturnTopView.release();
            // Cleared so that showReturnTopIfNeed and scrollToTopAndShowRefreshView skip the
            // button from now on.
            mReturnTopView = null;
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
     * 创建卡片
     */
    @Override
    @Deprecated
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            // Calls onCardResume, not onCardCreate; onCardCreateNoLoad is the path that calls
            // onCardCreate.
            mInfoStreamPresenter.onCardResume();
        }
    }

    /**
     * 卡片创建。
     */
    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardCreate();
        }
    }

    /**
     * 返回键：非真正退出且不是热点频道时，回到顶部并刷新
     */
    @Override
    public boolean onBackPressed(boolean realExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + realExit);
        // Returns false in every case, so the back press is never consumed here; the
        // "back_refresh" source keeps existing data.
        if (!realExit && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    /**
     * @param state 刷新来源标记
     */
    @Override
    public void showRefreshView(Object state) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        int count = mInfoStreamPresenter.getDataCount();
        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]", state, count);
        // With no data, the loading page covers the empty list while the refresh runs.
        if (count == 0) {
            //如果 count == 0 ，就显示加载中。
            mErrorView.showLoadingPage();
        }
        // Stays true until setRefreshComplete, and show() uses it to treat the card as having
        // content.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(state);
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

    @Override
    public void setRefreshComplete(String text) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;
        // The hint text is set before the refresh is completed.
        mPullToRefreshRecyclerView.setHintText(text);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    private OnClickListener mOnErrorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            mErrorView.setGone();
            // null is not a String, so if it reaches pullFromTop it is handled as "top_refresh"
            // without clearing data.
            showRefreshView(null);
        }
    };

    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {


        @Override
        public void onScrollBegin() {
            SmartInfoWidgetParams smartInfoWidgetParams = getSmartInfoPage().getSmartInfoWidgetParams();
            // Forwarded only when the host page supplied widget params with an event callback.
            if (smartInfoWidgetParams != null && smartInfoWidgetParams.getSmartInfoEventCallback() != null) {
                smartInfoWidgetParams.getSmartInfoEventCallback().onScrollBegin();
            }
        }

        /**
         * 滚动完成，展示或者隐藏 回到顶部的 View
         */
        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) {
                return;
            }

            showReturnTopIfNeed();

            // Visible item views plus the first visible position give the index just past the
            // screen; for example first visible 8 with 5 views gives 13, a total of 20 leaves 7,
            // and a threshold of 10 triggers bottom loading.
            int currentItemCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView
                    .getFirstVisibleItemPosition();
            int totalItemCount = mAdapter.getItemCount();
            int leftItemCount = totalItemCount - currentItemCount;
            int needRefreshCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null) {
                // The presenter is told the current count on every scroll end, whether or not
                // loading is triggered.
                mInfoStreamPresenter.onCardScrollEnd(currentItemCount);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentItemCount
                        + " total Count:" + totalItemCount + " needRefreshCount:" + needRefreshCount);
                //如果当前可显示的item总数减去当前可见的item位置，小于刷新条度，就刷新
                if (leftItemCount < needRefreshCount) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                    if (leftItemCount == 0) {
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }
            }
            if (!mIsFirstScrollChanged) {
                //infos页上下滑动打点
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(),
                        "1.34.18",
                        getPositionId(),
                        getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        /**
         * 下拉刷新
         */
        @Override
        public void pullFromTop(Object o) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + o);
            if (mInfoStreamPresenter == null) {
                return;
            }
            // "enter_refresh" follows mAllowClearDataWhenRefresh, the three click and back sources
            // never clear, other Strings trigger nothing, and non-String sources, null included,
            // refresh as "top_refresh" without clearing.
            if (o instanceof String) {
                if (o.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) o);
                } else if (o.equals("click_refresh")
                        || o.equals("click_btn_refresh")
                        || o.equals("back_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) o);
                }
            } else {
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }
        }
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object o) {
        // Unlike the return-top click, this does not check for a hot-word channel.
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(o);
        if (mReturnTopView != null) {
            mReturnTopView.disappearAnima();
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

    public void setIgnoreJumpOtherPage(boolean isIgnoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(isIgnoreJumpOtherPage);
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
        }
    }

    public void setContainerType(int containerType) {
        // instanceof is false for null, so this also acts as the null check.
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(containerType);
        }
    }

    public void setSupportCache(boolean need) {
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setSupportCache(need);
        }
    }

    public void setNoTitle(boolean hasTitle) {
        // do nothing
    }

    public void setSideMargin(int sideMarginDp) {
        // do nothing
    }

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        this.mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    /**
     * 让列表滚动到position位置
     */
    @Override
    public void scrollToPosition(int position){
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // Waits 50 ms so the return-top check reads the first visible position after the scroll
        // has taken effect.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }
}
