/*
 * Shows a local-news card whose list is gated on location permission. The constructor inflates the
 * layout, creates the presenter with this view as its callback, records whether the location
 * permissions are already held, and then calls setupView, which shows either the permission panel
 * or the list. Tapping the grant button asks for permission, and the outcome goes through
 * onRequestPermissionsResult into the granted and denied handlers. Once granted, the panel is
 * hidden and show() hands data loading to the presenter. List scroll and pull events come back
 * through RecyclerViewListenerImpl and are forwarded to the presenter as refresh and paging calls.
 */
package e.e.e.tbl.e.infostream.newscard.view;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import e.e.e.tbl.e.infostream.InfoStreamManager;
import e.e.e.tbl.e.infostream.LocationManager;
import e.e.e.tbl.e.infostream.R;
import e.e.e.tbl.e.infostream.SmartInfoPage;
import e.e.e.tbl.e.infostream.SmartInfoStream;
import e.e.e.tbl.e.infostream.baiducpu.CpuNativeDataLoader;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.infostream.common.util.DeviceUtils;
import e.e.e.tbl.e.infostream.easypermissions.EasyPermissions;
import e.e.e.tbl.e.infostream.entity.MultiChannel;
import e.e.e.tbl.e.infostream.newscard.DarkModeHelper;
import e.e.e.tbl.e.infostream.newscard.presenter.InfoStreamPresenterImpl;
import e.e.e.tbl.e.infostream.newscard.presenter.NewsCardViewCallback;
import e.e.e.tbl.e.infostream.stats.InfoStreamStatisticsPolicy;
import e.e.e.tbl.e.infostream.widget.NewsCardPagerErrorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    /**
     * Built per instance from the channel name, so the log lines of different cards can be told
     * apart.
     */
    private final String TAG;

    private final InfoStreamPresenterImpl mInfoStreamPresenter;
    /**
     * Can be null if the layout lacks the view, which is why several methods check it first.
     * setDarkMode, onBackPressed and scrollToTopAndShowRefreshView use it without a check.
     */
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private NewsCardPagerErrorView mErrorPage;
    /**
     * Kept even when the list view is missing; onScrollEnd reads its item count to work out how
     * many items are left below.
     */
    private RecyclerViewBaseAdapter mAdapter;
    private ReturnTopView mReturnTopView;
    private ViewGroup mRvContainer;
    private LinearLayout mVgGrantLocalPermission;
    private TextView mBtnGrantLocalPermission;

    /**
     * Reset on each show() and set after the first onScrollEnd, so the scroll statistic fires at
     * most once per show.
     */
    private boolean mIsFirstScrollChanged = false;
    private boolean mIsHotWordCardView = false;
    /**
     * Only affects the "enter_refresh" tag in pullFromTop; every other refresh source passes false
     * to the presenter.
     */
    private boolean mAllowClearDataWhenRefresh = true;
    private boolean darkMode;//是否是黑暗模式
    /**
     * Gates every presenter call in show() and hide(), so nothing loads until permission exists.
     * It is set to true only, and never cleared again.
     */
    private boolean mLocationPermGranted = false;
    /**
     * Set in showRefreshView and cleared in setRefreshComplete. show() reads it so that a refresh
     * still running with no data yet is not treated as an empty card.
     */
    private boolean mIsPullRefreshing = false;

    private static final int RC_LOCATION_PERM = 122;
    /**
     * Chosen by the grant button when a rationale should be shown. handlePermissionsDenied ignores
     * this code, so denial in that case does nothing more.
     */
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;
    /**
     * Both fine and coarse are requested, but the grant and deny handlers only check for fine
     * location.
     */
    private static String[] LOCATION_PERMS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public LocalNewsCardView(Context context, @NonNull MultiChannel channel, @NonNull SmartInfoPage smartInfoPage, int category) {
        super(context, channel, smartInfoPage);
        TAG = "NewsCardView-" + channel.getName();
        RelativeLayout.inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, smartInfoPage, this);
        // Must run before setupView, which reads this flag to decide between the permission panel
        // and the list.
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    /**
     * Acts only on the plain request code with fine location denied. If the platform then says no
     * rationale should be shown, the user can no longer be asked, so the app settings screen is
     * opened instead.
     */
    private void handlePermissionsDenied(int requestCode, @NonNull List<String> deniedList) {
        if (requestCode == RC_LOCATION_PERM) {
            if (deniedList.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                //这里判断权限拒绝、又勾选禁止后不再询问的情况
                if (getContext() instanceof Activity) {
                    boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
                    DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
                    if (!shouldShowRationale) {
                        CollectionUtils.openAppSettings(getContext());
                    }
                }
            }
        }
    }

    /**
     * Reacts to fine location whatever the request code, so the grant button's shortcut path and a
     * real permission result both end here.
     */
    private void handlePermissionsGranted(int requestCode, @NonNull List<String> allowedList) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + allowedList + ", requestCode:" + requestCode);
        if (allowedList.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationPermGranted = true;

            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
            // Calls show() with the current foreground state. Now that the flag is true, show()
            // hands the load to the presenter instead of skipping it.
            LocalNewsCardView.this.show(isCardForeground());
        }

    }

    private void checkCity() {
    }

    /**
     * Shows the return-to-top button once the first visible item is past position 0, and hides it
     * with its animation at the top.
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }

        int firstVisibleItemPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + firstVisibleItemPosition);
        if (firstVisibleItemPosition > 0) {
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
        mInfoStreamPresenter.onCardResume();
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // The presenter gets 0 as the exit position when the list view does not exist.
        int firstVisibleItemPosition = mPullToRefreshRecyclerView != null ? mPullToRefreshRecyclerView.getFirstVisibleItemPosition() : 0;
        mInfoStreamPresenter.onCardExit(firstVisibleItemPosition);
        mInfoStreamPresenter.releaseCardImage();
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        // The presenter is only told about the hide if it was allowed to start loading, mirroring
        // the gate in show().
        super.hide();
        if (mLocationPermGranted) {
            mInfoStreamPresenter.onCardHide();
        }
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
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
    }

    @Override
    @Deprecated
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    @Override
    public boolean onBackPressed(boolean exitApp) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + exitApp);
        if (!exitApp && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        mInfoStreamPresenter.onCardCreate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    //动态检查app权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are read as parallel arrays, index for index.
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        List<String> allowedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            boolean allow = grantResults[i] == PERMISSION_GRANTED;
            if (allow) {
                allowedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
        // Both handlers always run; each decides for itself whether its list and request code are
        // relevant.
        handlePermissionsGranted(requestCode, allowedList);
        handlePermissionsDenied(requestCode, deniedList);
    }

    @Override
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The return-top check is delayed by 50 ms so that it reads the first visible position
        // after the jump has taken effect.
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
        mReturnTopView.disappearAnima();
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
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        mInfoStreamPresenter.setDarkMode(darkMode);
        // The empty-view text is looked up on each call rather than cached in a field.
        TextView tvEmptyView = (TextView) findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), tvEmptyView, darkMode);
    }

    /**
     * setupView already ran in the constructor while this flag was still false, so the setter
     * applies the 30 px corner clip itself.
     */
    public void setHotWordCardView(boolean isHotWordCardView) {
        mIsHotWordCardView = isHotWordCardView;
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

    public void setSideMargin(int sideMargin) {
    }

    public void setSupportCache(boolean supportCache) {
        mInfoStreamPresenter.setSupportCache(supportCache);
    }

    /**
     * Called once from the constructor after inflation; every view field is filled here, and later
     * methods depend on that.
     */
    protected void setupView() {

        mRvContainer = findViewById(R.id.news_card_list_container);
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);

        // Header style 2 picks the animated refresh header; any other value falls back to the
        // default header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        mVgGrantLocalPermission = findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = findViewById(R.id.btnGrantLocalPermission);

        // Divider style 1 uses a decoration given a 5 dp size; any other style uses the
        // decoration's own default.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(),
                    DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }

        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh, matching onBackPressed, which also skips
        // the refresh for them.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());

        mErrorPage = (NewsCardPagerErrorView) findViewById(R.id.errorPage);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });

        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }

        // The permission panel and the list container are shown exclusively: one is VISIBLE and
        // the other GONE.
        if (!mLocationPermGranted) {
            mVgGrantLocalPermission.setVisibility(VISIBLE);
            mRvContainer.setVisibility(GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
        }


        int radius = 1000;
        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, radius, ScreenUtils.dp2px(getContext(), 1), 0xffdbdbdb);
        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires an Activity both to check permissions and to request them; with any
                // other Context the button does nothing.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    // If permission was granted elsewhere since construction, the panel is
                    // dismissed at once without a system dialog.
                    if (EasyPermissions.hasPermissions(activity, LOCATION_PERMS)) {
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + shouldShowRationale);
                        // The code records whether a rationale was due, so the denied handler can
                        // later tell a plain denial from one made after the rationale.
                        int resultCode = shouldShowRationale ? RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE : RC_LOCATION_PERM;
                        ActivityCompat.requestPermissions(activity, LOCATION_PERMS, resultCode);
                    }
                }
            }
        });

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯");
        TextView tvPermissionMsg = findViewById(R.id.tvPermissionMsg);
        // Colours characters 11 to 14 of the message red, since setSpan's end index is exclusive.
        // Changing the text means shifting these indices.
        style.setSpan(new ForegroundColorSpan(Color.RED), 11, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionMsg.setText(style);
    }

    /**
     * Retry on the error page: it hides the error view and starts a refresh with a null tag, which
     * pullFromTop treats as "top_refresh".
     */
    private OnClickListener mLoadErrClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showEmptyView(false);
            showRefreshView(null);
        }
    };

    @Override
    public void show(boolean isForeground) {
        // The previous foreground and resume states must be read before super.show updates them.
        boolean lastForeground = isCardForeground();
        boolean lastResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + lastResume + ", mIsForeground(last)=" + lastForeground + ", mIsForeground(cur)=" + isForeground
                + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isForeground);
        if (mLocationPermGranted) {
            //如果没有进行resume直接进入show要进行resme
            if (!lastResume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {
                mInfoStreamPresenter.onReadyToShow(isForeground);
            } else {
                if (!lastForeground && isForeground) { // 后台->前台，进行播放
                    mInfoStreamPresenter.autoPlayIfNeed();
                }
            }
            mIsFirstScrollChanged = false;
        }

        if (isForeground) {
            // City updates are checked on every foreground show, even without location permission.
            LocationManager.getInstance().checkUpdateCity();
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }

    @Override
    public void showRefreshView(Object tag) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新开始");
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(tag);
    }

    @Override
    @Deprecated
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        mInfoStreamPresenter.onCardStop();
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
    }

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public void setContainerType(int containerType) {
        mInfoStreamPresenter.setContainerType(containerType);
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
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

            //当前显示的最后一个item
            int currentCount = mPullToRefreshRecyclerView.getItemViewCount()
                    + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            // Items still below the viewport. For example, 20 in total minus 16 leaves 4.
            int leaveCount = totalCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();
            mInfoStreamPresenter.onCardScrollEnd(currentCount);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount
                    + " total Count:" + totalCount
                    + " needRefreshCount:" + needRefreshCount);
            // With a threshold of 5, 4 remaining items triggers a bottom refresh. If nothing
            // remains at all, the presenter is called a second time.
            if (leaveCount < needRefreshCount) {
                mInfoStreamPresenter.onCardBottomRefresh();

                //如果当前滑到底部，则触发主动刷新
                if (leaveCount == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();//立即触发
                }
            }

            if (!mIsFirstScrollChanged) {
                // Fires the scroll statistic with the page position and channel id, guarded so it
                // runs once per show.
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(),
                        "1.34.18",
                        getPositionId(),
                        getChannel().getId());
                mIsFirstScrollChanged = true;
            }

        }

        @Override
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
            // Known string tags map to a top refresh: "enter_refresh" may clear data, while the
            // click and back tags never do. Unknown strings are ignored, and non-strings, null
            // included, become "top_refresh".
            if (tag instanceof String) {
                if (tag.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) tag);
                } else if (tag.equals("click_refresh")
                        || tag.equals("click_btn_refresh")
                        || tag.equals("back_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) tag);
                }
            } else {
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }
        }

    }

    /**
     * Reads the remaining-item threshold from the global config response on every scroll end, with
     * no null checks along the chain.
     */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

}
