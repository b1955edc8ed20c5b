/*
 * Hosts one channel's news list inside a pull-to-refresh recycler view and sits between that view
 * and an InfoStreamPresenterImpl. The constructor inflates the layout, creates the presenter with
 * this view as its NewsCardViewCallback, and then wires the widgets in setupView. The presenter
 * later calls back into setAdapter, showRefreshView, setRefreshComplete, showEmptyView and
 * scrollToPosition. Scroll and pull events flow the other way through RecyclerViewListenerImpl,
 * which turns them into top and bottom refresh requests on the presenter. Lifecycle calls such as
 * show, hide and destroy are forwarded too, and mIsPullRefreshing decides whether show starts a
 * new load.
 */
package g.g.g.tbl.g.a.infostream.newscard.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.g.g.tbl.g.a.infostream.InfoStreamManager;
import g.g.g.tbl.g.a.infostream.SmartInfoPage;
import g.g.g.tbl.g.a.infostream.SmartInfoStream;
import g.g.g.tbl.g.a.infostream.SmartInfoWidgetParams;
import g.g.g.tbl.g.a.infostream.baiducpu.CpuNativeDataLoader;
import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.a.infostream.common.util.DeviceUtils;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;
import g.g.g.tbl.g.a.infostream.newscard.presenter.InfoStreamPresenterImpl;
import g.g.g.tbl.g.a.infostream.newscard.presenter.NewsCardViewCallback;
import g.g.g.tbl.g.a.infostream.stats.InfoStreamStatisticsPolicy;
import g.g.g.tbl.g.a.infostream.widget.NewsCardPagerErrorView;
import g.g.g.tbl.g.infostream.R;

public class NewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    /**
     * Suffixed with the channel name in the constructor, so log lines from several cards can be
     * told apart.
     */
    private String TAG = "NewsCardView";

    @Nullable
    private InfoStreamPresenterImpl mInfoStreamPresenter;

    // 下拉刷新控件
    private ReturnTopView mReturnTopView;
    volatile PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerViewBaseAdapter mAdapter;
    private NewsCardPagerErrorView mErrorView;

    /**
     * Reset on every show. The first scroll end after that reports a page-scroll statistic and
     * sets this flag, so the statistic fires once per show.
     */
    private boolean mIsFirstScrollChanged = false;
    private boolean mIsHotWordCardView = false;
    /**
     * Only consulted for the "enter_refresh" pull, where it is passed to the presenter as the
     * clear-data flag; every other refresh tag passes false.
     */
    private boolean mAllowClearDataWhenRefresh = true;

    /**
     * True from showRefreshView until setRefreshComplete; while it is set, a show of an already
     * resumed card does not ask the presenter to load again.
     */
    private boolean mIsPullRefreshing = false;
    private boolean darkMode;


    /**
     * Receives scroll and pull events from the PullToRefreshRecyclerView; it is registered in
     * setupView.
     */
    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {
        @Override
        public void onScrollBegin() {
            SmartInfoWidgetParams smartInfoWidgetParams = getSmartInfoPage().getSmartInfoWidgetParams();
            if(smartInfoWidgetParams != null && smartInfoWidgetParams.getSmartInfoEventCallback() != null){
                smartInfoWidgetParams.getSmartInfoEventCallback().onScrollBegin();
            }
        }

        @Override
        public void onScrollEnd() {

            if(mPullToRefreshRecyclerView == null) return;

            showReturnTopIfNeed();

            // First visible position plus visible item count is the position just past the last
            // visible item. With first visible 10, 5 items visible and 20 items in the adapter,
            // current is 15 and remain is 5.
            int current = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalSeven = mAdapter.getItemCount();
            int remain = totalSeven - current;
            // The threshold is the remain-number-load value from the config response. When fewer
            // items than that are left below the viewport, the presenter is asked to load more at
            // the bottom; for example, remain 5 against a threshold of 6 triggers it.
            int needRefreshCount = getNeedRefreshCount();
            if (mInfoStreamPresenter != null){
                mInfoStreamPresenter.onCardScrollEnd(current);
                DebugLogUtil.d(TAG, "onScrollEnd current Count:"+current+" total Count:"+totalSeven+" needRefreshCount:"+needRefreshCount);
                if (remain < needRefreshCount){
                    mInfoStreamPresenter.onCardBottomRefresh();
                    if (remain == 0){
                        mInfoStreamPresenter.onCardBottomRefresh();
                    }
                }

            }

            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18",getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
            if (mInfoStreamPresenter != null){
                // "enter_refresh" may clear existing data, depending on
                // mAllowClearDataWhenRefresh. The click and back tags never clear. A non-String
                // tag, including null, is reported as "top_refresh". Any other String tag triggers
                // no refresh at all.
                if (tag instanceof String) {
                    if (tag.equals("enter_refresh")){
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

    /**
     * Shows the return-to-top button with its appear animation once the list has scrolled past the
     * first item, and plays the disappear animation when the first item is at the top again.
     */
    private void showReturnTopIfNeed () {
        if (mPullToRefreshRecyclerView != null && mReturnTopView != null) {
            DebugLogUtil.d(TAG,"showReturnTopIfNeed:"+mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
            if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
                mReturnTopView.setVisibility(View.VISIBLE);
                mReturnTopView.appearAnima();
            } else {
                mReturnTopView.disappearAnima();
            }
        }
    }

    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    /**
     * @see NewsCardView#onCardCreateNoLoad()
     */
    @Override
    @Deprecated
    public void create() {
        // Unlike onCardCreateNoLoad, this resumes the presenter instead of creating it.
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.onCardResume();
        }
    }

    @Override
    public void setRefreshComplete(String noNewsHint) {
        if(mPullToRefreshRecyclerView == null) return;
        DebugLogUtil.d(TAG, "下拉刷新结束");

        // Clearing the flag lets the next show ask the presenter for data again.
        mIsPullRefreshing = false;

        mPullToRefreshRecyclerView.setHintText(noNewsHint);

        //end the pull refresh
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    @Override
    public void showRefreshView(Object tag) {
        if(mPullToRefreshRecyclerView == null) return;

        int totalCount = mInfoStreamPresenter.getDataCount();

        DebugLogUtil.d(TAG, "showRefreshView tag:%s, dataCount[%d]",tag, totalCount);
        // An empty card also shows the error view's loading page; a card that already has data
        // shows only the pull header.
        if (totalCount == 0){
            mErrorView.showLoadingPage();
        }
        mIsPullRefreshing = true;

        mPullToRefreshRecyclerView.showRefreshView(tag);
    }

    @Override
    public void showEmptyView(boolean showEmpty) {
        DebugLogUtil.d(TAG, "showEmptyView show[%s]", showEmpty);
        // The error page gets mOnErrorClickListener, so a tap there hides the page and starts a
        // refresh with a null tag.
        if (showEmpty){
            mErrorView.showLoadErrorPage(mOnErrorClickListener);
        }else {
            mErrorView.setGone();
        }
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
        if(mInfoStreamPresenter != null){
            mInfoStreamPresenter.onCardStop();
        }
    }

    @Override
    @Deprecated
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }


    public NewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage, int containerType) {
        // Order matters here: the layout must be inflated before setupView looks up its children.
        // getLayoutResId and setupView run inside the constructor, so subclass overrides run
        // before the subclass's own fields are initialized.
        super(context, multiChannel, smartInfoPage);
        TAG = TAG + "-"+ multiChannel.getName();
        setBackgroundResource(R.color.smart_info_card_background_color);
        inflate(context, getLayoutResId(), this);

        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, smartInfoPage, this);
        mInfoStreamPresenter.setContainerType(containerType);
        setupView();
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_view_layout_merge;
    }

    private OnClickListener mOnErrorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLogUtil.d(TAG, "点击重试");
            mErrorView.setGone();
            showRefreshView(null);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    protected void setupView() {
        mReturnTopView = findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R.id.pull_refresh_recycler_view);

        // Header style 2 from SmartInfoStream selects the animated header; any other value uses
        // the default header with a progress bar.
        if(SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2){
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        // Divider style 1 gives a decoration sized at 5 dp converted to pixels; other styles use
        // the decoration's default.
        if(mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1){
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }

        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot word channels cannot be pulled to refresh. Their return-to-top button only scrolls
        // to position 0 instead of refreshing.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorView = findViewById(R.id.errorView);

        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!getMultiChannel().isHotWordChannel()){
                    mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                } else {
                    mPullToRefreshRecyclerView.scrollToPosition(0);
                }
                mReturnTopView.disappearAnima();
            }
        });

        if(mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // The adapter is stored even when the recycler view is missing, because onScrollEnd reads
        // its item count.
        mAdapter = adapter;

        if(mPullToRefreshRecyclerView == null) return;
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void scrollToPosition(int position) {
        if(mPullToRefreshRecyclerView == null) return;

        mPullToRefreshRecyclerView.scrollToPosition(position);


        // The return-top check is posted 50 ms later, so it reads the first visible position after
        // the scroll has been laid out rather than before.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        if (mInfoStreamPresenter != null) {
            mInfoStreamPresenter.setDarkMode(darkMode);
        }
    }

    @Override
    public boolean onBackPressed(boolean realExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + realExit);

        // A back press that does not exit scrolls a regular channel to the top and refreshes it
        // with "back_refresh". The method returns false in every case.
        if(!realExit && !getMultiChannel().isHotWordChannel()){
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }

        return false;
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object tag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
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

    public void setHotWordCardView(boolean isHotWordCardView) {
        mIsHotWordCardView = isHotWordCardView;
        // Clips the list to rounded corners right away, because setupView already ran during
        // construction, when this flag was still false.
        if(mIsHotWordCardView){
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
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
    public void show(boolean foreground) {
        // The previous foreground and resume state are captured before super.show updates them, so
        // the branch below compares the old state with the new one.
        boolean lastIsForeground = isCardForeground();
        boolean lastIsResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)="+lastIsResume+
                ", mIsForeground(last)="+lastIsForeground+", mIsForeground(cur)="+foreground+
                ", mIsPullRefreshing:" + mIsPullRefreshing);

        super.show(foreground);

        // An already resumed card that is refreshing or holds data skips loading; it only
        // autoplays when moving from background to foreground. In every other case, such as the
        // first show or an empty card, onReadyToShow lets the presenter decide what to load.
        if (lastIsResume && (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)){ //下拉刷新中不在打开时请求数据
            if (!lastIsForeground && foreground) {
                mInfoStreamPresenter.autoPlayIfNeed();
            }
        } else {
            mInfoStreamPresenter.onReadyToShow(foreground);
        }

        mIsFirstScrollChanged = false;
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();

        if (mInfoStreamPresenter != null){
            mInfoStreamPresenter.onCardHide();
        }
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // The first visible position, or 0 when there is no recycler view, is handed to the
        // presenter on exit before the card images are released.
        int firstVisibleItemPosition = 0;
        if(mPullToRefreshRecyclerView != null){
            firstVisibleItemPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }

        if(mInfoStreamPresenter != null){
            mInfoStreamPresenter.onCardExit(firstVisibleItemPosition);
            mInfoStreamPresenter.releaseCardImage();
        }
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
        // Only the return-top view is released and nulled here; the null checks in
        // showReturnTopIfNeed and scrollToTopAndShowRefreshView skip it afterwards.
        if(mReturnTopView != null){
            mReturnTopView.release();
            mReturnTopView = null;
        }
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    public void setSideMargin(int sideMargin) {

    }

    public void setNoTitle(boolean isNoTitle) {

    }

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public void setIgnoreJumpOtherPage(boolean isIgnoreJumpOtherPage) {
        this.mInfoStreamPresenter.setIgnoreJumpOtherPage(isIgnoreJumpOtherPage);
    }

    public void setContainerType(int containerType) {
        if (mInfoStreamPresenter instanceof InfoStreamPresenterImpl) {
            mInfoStreamPresenter.setContainerType(containerType);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader){
        if(mInfoStreamPresenter != null) mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
    }

    public void setSupportCache(boolean mSupportCache) {
        if(mInfoStreamPresenter != null) mInfoStreamPresenter.setSupportCache(mSupportCache);
    }
}
