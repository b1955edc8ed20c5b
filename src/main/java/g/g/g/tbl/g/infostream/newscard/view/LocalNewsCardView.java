/*
 * Shows a local-news channel card that needs location permission before it shows or loads any
 * list. The constructor records whether location is granted, and setupView uses that flag to show
 * either a grant-permission panel or the refreshable list. Tapping the grant button either handles
 * the grant at once or requests permission; the result comes back through
 * onRequestPermissionsResult, which switches the list on and calls show. Once granted, show, hide,
 * scrolling and pull-to-refresh events are forwarded to an InfoStreamPresenterImpl, which loads
 * the data and calls back into this view through NewsCardViewCallback.
 */
package g.g.g.tbl.g.infostream.newscard.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.CollectionUtils;

import g.g.g.tbl.g.infostream.InfoStreamManager;
import g.g.g.tbl.g.infostream.LocationManager;
import g.g.g.tbl.g.infostream.R;
import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.SmartInfoStream;
import g.g.g.tbl.g.infostream.baiducpu.CpuNativeDataLoader;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.infostream.common.util.DeviceUtils;
import g.g.g.tbl.g.infostream.easypermissions.EasyPermissions;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.newscard.DarkModeHelper;
import g.g.g.tbl.g.infostream.newscard.presenter.InfoStreamPresenterImpl;
import g.g.g.tbl.g.infostream.newscard.presenter.NewsCardViewCallback;
import g.g.g.tbl.g.infostream.stats.InfoStreamStatisticsPolicy;
import g.g.g.tbl.g.infostream.widget.NewsCardPagerErrorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 同城
 */
public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    /**
     * Includes the channel name, so log lines from several cards can be told apart.
     */
    private final String TAG;

    private static String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The two request codes record whether the system would show a rationale when the request was
     * made; handlePermissionsDenied only acts on this first code.
     */
    private static final int RC_LOCATION_PERM = 122;
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerViewBaseAdapter mAdapter;
    /**
     * 是否首次滑动了
     */
    private boolean mIsFirstScrollChanged = false;
    private ReturnTopView mReturnTopView;
    private boolean mIsHotWordCardView = false;
    private NewsCardPagerErrorView mErrorPage;
    private final InfoStreamPresenterImpl mInfoStreamPresenter;
    //是否允许数据清空
    private boolean mAllowClearDataWhenRefresh = true;
    private LinearLayout mVgGrantLocalPermission;
    private TextView mBtnGrantLocalPermission;
    private boolean mLocationPermGranted = false;
    private boolean darkMode;
    /**
     * 是否下拉刷新中
     */
    private boolean mIsPullRefreshing = false;
    /**
     * Retry from the error page: hide the error view, then start a top refresh with a null reason.
     */
    private View.OnClickListener mLoadErrClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showEmptyView(false);
            showRefreshView(null);
        }
    };
    private ViewGroup mRvContainer;

    /**
     * Order matters: the layout must be inflated before setupView looks up views, and the
     * permission flag must be set before setupView picks which panel to show. Permission is read
     * only here; later grants arrive through handlePermissionsGranted.
     */
    public LocalNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage, int positionId) {
        super(context, multiChannel, smartInfoPage);
        TAG = "NewsCardView-" + multiChannel.getName();
        inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, smartInfoPage, this);
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();

        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
    }

    protected void setupView() {
        mRvContainer = (ViewGroup) findViewById(R.id.news_card_list_container);
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);
        // Refresh header style 2 selects the animated header; any other value falls back to the
        // default header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        mVgGrantLocalPermission = (LinearLayout) findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = findViewById(R.id.btnGrantLocalPermission);

        // Divider style 1 adds a 5 dp decoration; any other style uses the decoration's own
        // default.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }

        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh; onBackPressed skips its refresh for them
        // too.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorPage = (NewsCardPagerErrorView) findViewById(R.id.errorPage);

        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });


        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }

        // The grant panel and the list container are shown one at a time, based on the permission
        // state from the constructor.
        if (!mLocationPermGranted) {
            mVgGrantLocalPermission.setVisibility(VISIBLE);
            mRvContainer.setVisibility(GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
        }

        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000, ScreenUtils.dp2px(getContext(), 1), 0xffdbdbdb);
        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    // If permission is already held, for example granted outside this card, the
                    // result is handled directly with no system dialog.
                    if (EasyPermissions.hasPermissions(activity, LOCATION_PERMS)) {
                        {
                            //有权限
                            handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                        }
                    } else {
                        //无权限
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + shouldShowRationale);
                        int requestCode = RC_LOCATION_PERM;
                        if (shouldShowRationale) {
                            requestCode = RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE;
                        }
                        // The answer is delivered to onRequestPermissionsResult only if the host
                        // forwards it there; the request code carries the rationale state from
                        // before the request.
                        ActivityCompat.requestPermissions(activity, LOCATION_PERMS, requestCode);
                    }
                }
            }
        });

        setSpan();

    }

    //设置同城内容的部分文字颜色变色
    private void setSpan() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("\u201c本地\u201d需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯");
        TextView view = (TextView) findViewById(R.id.tvPermissionMsg);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffff0000);
        // Colours the characters from index 11 up to index 15 red; the end is exclusive, so four
        // characters change. These indexes depend on the text above, so changing the text means
        // changing them too.
        spannableString.setSpan(foregroundColorSpan, 11, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {

        // The adapter is kept even when the list view is missing, because onScrollEnd reads its
        // item count.
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object reason) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(reason);
        mReturnTopView.disappearAnima();
    }

    @Override
    public void setRefreshComplete(String refreshSuccessContent) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(refreshSuccessContent);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        mInfoStreamPresenter.setDarkMode(darkMode);
        TextView mTvTextView = (TextView) findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), mTvTextView, darkMode);
    }

    /**
     * Kept for the card life-cycle API; only tells the presenter the card has resumed.
     */
    @Deprecated
    @Override
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        mInfoStreamPresenter.onCardResume();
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

    @Override
    public void scrollToPosition(final int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The return-to-top check runs 50 ms later instead of at once, so it reads the first
        // visible position after the scroll request.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);

    }

    @Deprecated
    @Override
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        mInfoStreamPresenter.onCardStop();
    }

    @Override
    public void show(boolean isForegroundShow) {
        // Both states are read before super.show so they describe the card as it was before this
        // call.
        final boolean isResume = isCardResume();
        final boolean isForeBeforeState = isCardForeground();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isResume + ", mIsForeground(last)=" + isForeBeforeState + ", mIsForeground(cur)=" + isForegroundShow + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isForegroundShow);
        if (mLocationPermGranted) {
            // A card that was already resumed and has data or a refresh running is not reloaded;
            // it only starts autoplay when it moves from background to foreground. Any other case
            // lets the presenter decide whether to load.
            if (isResume &&
                    (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
                if (!isForeBeforeState && isForegroundShow) {
                    mInfoStreamPresenter.autoPlayIfNeed();
                }
            } else {
                //按需加载数据
                mInfoStreamPresenter.onReadyToShow(isForegroundShow);
            }

            // Resetting the flag lets the first scroll after each show be counted again in the
            // statistics.
            mIsFirstScrollChanged = false;
        }

        // The city check runs on every foreground show, even without permission.
        if (isForegroundShow) {
            LocationManager.getInstance().checkUpdateCity();
        }
    }

    @Override
    public boolean onBackPressed(boolean fromSlide) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + fromSlide);
        if (!fromSlide && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    private void checkCity() {
    }

    @Override
    public void showRefreshView(Object reason) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新开始");
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(reason);
    }

    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void onScrollBegin() {

        }

        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) {
                return;
            }
            showReturnTopIfNeed();
            // The end position is the first visible index plus the visible item count. Example:
            // first visible 10, 6 items visible, gives 16; with 20 items the remainder is 4, so a
            // threshold of 5 asks for a bottom load.
            final int SCREEN_START_POSITION = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            final int SCREEN_END_POSITION = SCREEN_START_POSITION + mPullToRefreshRecyclerView.getItemViewCount();
            final int LIST_DATA_TOTAL_COUNT = mAdapter.getItemCount();
            final int REMAINDER = LIST_DATA_TOTAL_COUNT - SCREEN_END_POSITION;
            int needRefreshCount = getNeedRefreshCount();
            mInfoStreamPresenter.onCardScrollEnd(SCREEN_END_POSITION);

            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + SCREEN_END_POSITION + " total Count:" + LIST_DATA_TOTAL_COUNT + " needRefreshCount:" + needRefreshCount);
            if (REMAINDER < needRefreshCount) {
                mInfoStreamPresenter.onCardBottomRefresh();
                // A remainder of zero means the list is scrolled fully to its end, and a second
                // bottom refresh is requested.
                if (REMAINDER == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }
            // Sends the statistics event only for the first scroll end after each show.
            if (!mIsFirstScrollChanged) {
                //首次滑动统计,检测到滑动事件即为用户一次有效浏览
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());

                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object reason) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + reason);
            // Any String reason not named here starts no refresh; a non-String reason, including
            // null, refreshes with "top_refresh" and keeps the data.
            if (reason instanceof String) {
                if (reason.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) reason);
                } else if (reason.equals("click_refresh")
                        || reason.equals("click_btn_refresh")
                        || reason.equals("back_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) reason);
                }
            } else {
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }

        }
    }


    /**
     * The threshold comes from the server config, read fresh on each scroll end: how many unseen
     * items may remain before more are loaded.
     */
    private int getNeedRefreshCount() {
        int needRefreshCount = InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
        return needRefreshCount;
    }

    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) return;
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        // The button shows as soon as the first visible item is past index 0, and hides again at
        // the top.
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(View.VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        // True shows the load-error page with the retry listener; false hides it.
        if (isShow) {
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        mInfoStreamPresenter.onCardCreate();
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Defaults to 0 when the list view is missing, so the presenter always gets an exit
        // position before the card images are released.
        int SCREEN_START_POSITION = 0;
        if (mPullToRefreshRecyclerView != null) {
            SCREEN_START_POSITION = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        mInfoStreamPresenter.onCardExit(SCREEN_START_POSITION);
        mInfoStreamPresenter.releaseCardImage();
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        // The presenter only hears of hide when permission is granted, matching show, which only
        // drives the presenter then.
        if (mLocationPermGranted) mInfoStreamPresenter.onCardHide();
    }

    public void setContainerType(int containerType) {
        mInfoStreamPresenter.setContainerType(containerType);
    }

    @Override
    public boolean isResume() {
        return isCardResume();
    }

    @Override
    public boolean isForeground() {
        return isCardForeground();
    }

    public void setNoTitle(boolean isTitle) {
    }

    public void setSideMargin(int margin) {

    }

    /**
     * setupView has already run when this is called, so the corner radius must be applied here.
     */
    public void setHotWordCardView(boolean hotWordCardView) {
        mIsHotWordCardView = hotWordCardView;
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    public void setIgnoreJumpOtherPage(boolean ignore) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignore);
    }

    public void setSupportCache(boolean supportCache) {
        mInfoStreamPresenter.setSupportCache(supportCache);
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Report granted permissions, if any.
        handlePermissionsGranted(requestCode, granted);
        // Report denied permissions, if any.
        handlePermissionsDenied(requestCode, denied);
    }

    /**
     * Only a fine-location grant unlocks the card; coarse location alone leaves the grant panel
     * shown. On success the panels swap and show runs with the current foreground state, so
     * loading starts without waiting for the next show call.
     */
    private void handlePermissionsGranted(int rc, @NonNull List<String> perms) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + perms + ", requestCode:" + rc);
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
            show(isCardForeground());
        }

    }

    private void handlePermissionsDenied(int rc, @NonNull List<String> perms) {
        // Only requests made while no rationale was due are handled here. If the system still
        // gives no rationale after the denial, asking again would show nothing, so the app's
        // permission settings are opened.
        if (rc == RC_LOCATION_PERM && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION) && getContext() instanceof Activity) {
            //定位权限被拒了
            Activity activity = (Activity) getContext();
            boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
            DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
            if (!shouldShowRationale) {
                //勾选了不再提示
                CollectionUtils.openPermissionSettings(getContext());
            }
        }
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
    }

    /**
     * Takes effect on the next "enter_refresh" top refresh.
     */
    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }
}
