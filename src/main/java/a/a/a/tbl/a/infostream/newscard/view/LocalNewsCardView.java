/*
 * Shows a local-news channel card. While location permission is missing it shows a
 * grant-permission prompt instead of the pull-to-refresh list; once permission is granted it
 * switches to the list, which an InfoStreamPresenterImpl drives. The presenter owns the data and
 * calls back into this view through the NewsCardViewCallback methods (adapter, refresh header,
 * empty view), and the card's lifecycle calls are forwarded to it. mLocationPermGranted is read at
 * construction and set again by the permission result, and it decides whether show and hide reach
 * the presenter at all. Scroll events from the list drive the return-to-top button, bottom loading
 * and a one-time scroll statistic, and each pull gesture's tag is mapped to a kind of top refresh.
 */
package a.a.a.tbl.a.infostream.newscard.view;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import a.a.a.tbl.a.infostream.InfoStreamManager;
import a.a.a.tbl.a.infostream.LocationManager;
import a.a.a.tbl.a.infostream.R;
import a.a.a.tbl.a.infostream.SmartInfoPage;
import a.a.a.tbl.a.infostream.SmartInfoStream;
import a.a.a.tbl.a.infostream.baiducpu.CpuNativeDataLoader;
import a.a.a.tbl.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.common.util.DeviceUtils;
import a.a.a.tbl.a.infostream.easypermissions.EasyPermissions;
import a.a.a.tbl.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.infostream.newscard.DarkModeHelper;
import a.a.a.tbl.a.infostream.newscard.presenter.InfoStreamPresenterImpl;
import a.a.a.tbl.a.infostream.newscard.presenter.NewsCardViewCallback;
import a.a.a.tbl.a.infostream.stats.InfoStreamStatisticsPolicy;
import a.a.a.tbl.a.infostream.widget.NewsCardPagerErrorView;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资讯卡片-Local本地
 */
public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    /**
     * Request code used when no rationale is due; only a denial under this code can lead to the
     * app settings page.
     */
    private static final int RC_LOCATION_PERM = 122;
    /**
     * Request code used when the system says a rationale should be shown; handlePermissionsDenied
     * checks only RC_LOCATION_PERM, so a denial under this code leaves the prompt in place with no
     * further action.
     */
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;
    /**
     * Both location permissions are requested and checked together, but the grant and deny
     * handlers react only to the fine-location entry.
     */
    private static String[] LOCATION_PERMS =
            new String[]{
                    ACCESS_FINE_LOCATION,
                    ACCESS_COARSE_LOCATION
            };

    /**
     * Built from the channel name so that log lines from several cards can be told apart.
     */
    private final String TAG;
    private final InfoStreamPresenterImpl mInfoStreamPresenter;
    private boolean darkMode;
    private ViewGroup mRvContainer;
    private ReturnTopView mReturnTopView;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerViewBaseAdapter mAdapter;
    /**
     * Reset on every show and set by the first onScrollEnd afterwards, so the scroll statistic is
     * sent once per showing.
     */
    private boolean mIsFirstScrollChanged = false;
    private NewsCardPagerErrorView mErrorPage;
    private boolean mIsHotWordCardView = false;
    /**
     * Passed to the presenter only for "enter_refresh" pulls; every other pull tag refreshes with
     * false.
     */
    private boolean mAllowClearDataWhenRefresh = true;
    private boolean mLocationPermGranted = false;
    private LinearLayout mVgGrantLocalPermission;//授权定位权限View
    private TextView mBtnGrantLocalPermission;//点击授权定位权限按钮
    /**
     * True between showRefreshView and setRefreshComplete; show treats a running pull refresh like
     * already loaded data and does not ask the presenter to load again.
     */
    private boolean mIsPullRefreshing = false;

    /**
     * The layout is inflated before setupView looks up its views, and permission state is read
     * before setupView because it chooses whether the prompt or the list is visible.
     */
    public LocalNewsCardView(Context context, @NonNull MultiChannel infostreamConfig, @NonNull SmartInfoPage smartInfoPage, int containerType) {
        super(context, infostreamConfig, smartInfoPage);
        TAG = "NewsCardView-" + infostreamConfig.getName();
        RelativeLayout.inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), infostreamConfig, smartInfoPage, this);
        mInfoStreamPresenter.setContainerType(containerType);
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    /**
     * Acts only on RC_LOCATION_PERM denials that include fine location. When the system reports
     * that no rationale should be shown after a denial, it opens the app's detail settings,
     * because asking again would not bring up the permission dialog.
     */
    private void handlePermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_LOCATION_PERM && perms.contains(ACCESS_FINE_LOCATION)) {
            if (getContext() instanceof Activity) {
                boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
                DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
                if (!shouldShowRationale) {
                    CollectionUtils.gotoAppDetailSetting(getContext());
                }
            }
        }
    }

    /**
     * Coarse location alone is ignored here. mLocationPermGranted is set before show is called, so
     * show takes its granted branch and the presenter loads for the current foreground state.
     */
    private void handlePermissionsGranted(int requestCode, @NonNull List<String> perms) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + perms + ", requestCode:" + requestCode);
        if (perms.contains(ACCESS_FINE_LOCATION)) {//已经赋予定位权限
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
            boolean isForeground = isCardForeground();
            show(isForeground);
        }
    }

    /**
     * A first visible position above 0 means the list is scrolled past its first item. For
     * example, position 3 shows and animates in the button, and position 0 animates it out.
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView != null && mReturnTopView != null) {
            DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
            if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
                mReturnTopView.setVisibility(VISIBLE);
                mReturnTopView.appearAnima();
            } else {
                mReturnTopView.disappearAnima();
            }
        }
    }

    private void checkCity() {
    }


    @Override
    @Deprecated
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        mInfoStreamPresenter.onCardResume();
    }

    /**
     * super.hide always runs, but the presenter hears of it only when permission is granted,
     * matching the gate in show.
     */
    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        if (!mLocationPermGranted) {
            return;
        }
        mInfoStreamPresenter.onCardHide();
    }

    /**
     * Foreground and resume state are read before super.show updates them, so both describe the
     * previous showing.
     */
    @Override
    public void show(boolean isForeground) {
        boolean lastIsForeground = isCardForeground();
        boolean lastIsResume = isCardResume();

        DebugLogUtil.d(TAG, "show mIsResume(last)=" + lastIsResume
                + ", mIsForeground(last)=" + lastIsForeground
                + ", mIsForeground(cur)=" + isForeground
                + ", mIsPullRefreshing:" + mIsPullRefreshing);

        super.show(isForeground);
        if (mLocationPermGranted) {
            // If the card was already resumed and either holds data or has a pull refresh running,
            // nothing is reloaded and only a change from background to foreground triggers
            // autoplay. Otherwise the presenter gets onReadyToShow to load or display.
            if (lastIsResume && (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
                //如果是resume，并且非刷新等待，则直接自动播放视频等
                if (!lastIsForeground && isForeground) {
                    //如果是前台，且上一次非前台，则执行自动播放逻辑
                    mInfoStreamPresenter.autoPlayIfNeed();
                }
            } else {
                mInfoStreamPresenter.onReadyToShow(isForeground);
            }
            mIsFirstScrollChanged = false;
        }

        // The city check runs on every foreground show, whether or not location permission has
        // been granted.
        if (isForeground) {
            //每次触发展示都会检查一下是否要更新city
            LocationManager.getInstance().checkUpdateCity();
        }

    }

    @Override
    @Deprecated
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }


    @Override
    public void scrollToTopAndShowRefreshView(Object object) {
        // Uses the list and return-top views without a null check, unlike scrollToPosition.
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(object);
        mReturnTopView.disappearAnima();
    }

    @Override
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The 50 ms delay lets the scroll settle before showReturnTopIfNeed reads the first
        // visible position.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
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
        mInfoStreamPresenter.onCardStop();
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // The first visible item position is reported as the scroll value; it stays 0 when the
        // list view is absent.
        int currentScrollY = 0;
        if (mPullToRefreshRecyclerView != null) {
            currentScrollY = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        mInfoStreamPresenter.onCardExit(currentScrollY);
        mInfoStreamPresenter.releaseCardImage();

    }


    @Override
    public boolean onBackPressed(boolean isBackKeyPress) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + isBackKeyPress);
        // Only a call that is not a real back key press scrolls to the top and refreshes with the
        // "back_refresh" tag, and hot-word channels are skipped. Returning false always leaves
        // back handling to the caller.
        if (!isBackKeyPress) {
            if (!getMultiChannel().isHotWordChannel()) {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
            }
        }
        return false;
    }


    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());

        mInfoStreamPresenter.onCardCreate();
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        // Splits results by matching index in the two arrays. Both handlers always run, so a
        // result with fine granted and coarse denied swaps to the list, and the deny handler then
        // finds no fine entry and does nothing.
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
        handlePermissionsGranted(requestCode, granted);
        handlePermissionsDenied(requestCode, denied);
    }


    @Override
    public boolean isForeground() {
        return isCardForeground();
    }

    @Override
    public boolean isResume() {
        return this.isCardResume();
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
    }

    protected void setupView() {
        mVgGrantLocalPermission = findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = findViewById(R.id.btnGrantLocalPermission);
        mRvContainer = findViewById(R.id.news_card_list_container);
        mReturnTopView = findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R.id.pull_refresh_recycler_view);
        // Header style 2 selects the animated refresh header; every other value gets the default
        // one.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        // Divider style 1 gives a 5 dp item decoration; other values use the decoration's default.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh, which matches onBackPressed skipping its
        // refresh for them.
        boolean canPull = !getMultiChannel().isHotWordChannel();
        mPullToRefreshRecyclerView.setPullToRefreshEnable(canPull);
        mErrorPage = findViewById(R.id.errorPage);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 一键回顶功能
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });
        // setHotWordCardView applies the same 30-pixel corner clipping when the flag is set after
        // construction.
        if (mIsHotWordCardView) {
            int cornerRadius = 30;
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, cornerRadius);
        }

        // Exactly one of the permission prompt and the list container is visible, chosen by the
        // permission state read in the constructor.
        if (!mLocationPermGranted) {
            mVgGrantLocalPermission.setVisibility(VISIBLE);
            mRvContainer.setVisibility(GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
        }

        // Gives the grant button a rounded 1 dp outline in light grey.
        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000,
                ScreenUtils.dp2px(getContext(), 1), 0xFFDBDBDB);
        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If permission is already held (for example, granted in system settings in the
                // meantime), no request is made and the grant path runs directly. Otherwise the
                // request code follows the rationale state, and the result comes back through
                // onRequestPermissionsResult.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    boolean isGranted = EasyPermissions.hasPermissions(activity, LOCATION_PERMS);
                    if (isGranted) {//已授权
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {//未授权
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + shouldShowRationale);
                        int rc;
                        if (shouldShowRationale) {
                            rc = RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE;
                        } else {
                            rc = RC_LOCATION_PERM;
                        }
                        ActivityCompat.requestPermissions(activity, LOCATION_PERMS, rc);
                    }
                }
            }
        });
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String content = "“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯";
        spannableStringBuilder.append(content);
        TextView tvPermissionMsg = findViewById(R.id.tvPermissionMsg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // Characters 11 to 14 of content (the end index is exclusive) are the phrase about
        // location information, which is coloured red; these indices must change together with the
        // text.
        int start = 11;
        int end = 15;
        spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionMsg.setText(spannableStringBuilder);
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }

    public void setSupportCache(boolean supportCache) {
        mInfoStreamPresenter.setSupportCache(supportCache);
    }

    public void setContainerType(int containerType) {
        mInfoStreamPresenter.setContainerType(containerType);
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        // Dark mode is pushed to the list, the presenter and the load-fail text so that all three
        // stay in the same theme.
        this.darkMode = isDarkMode;
        //设置recyclerView主题
        mPullToRefreshRecyclerView.setDarkMode(isDarkMode);
        mInfoStreamPresenter.setDarkMode(isDarkMode);
        TextView textView = findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), textView, isDarkMode);
    }

    public void setNoTitle(boolean isNoTitle) {

    }

    public void setSideMargin(int sideMargin) {

    }

    public void setHotWordCardView(boolean isHotWordCardView) {
        this.mIsHotWordCardView = isHotWordCardView;
        if (isHotWordCardView) {
            int cornerRadius = 30;
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, cornerRadius);
        }
    }

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        this.mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
    }

    @Override
    public void showRefreshView(Object object) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新开始");
        // Marks a pull refresh as running so that show does not trigger a second load while it is
        // pending.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(object);
    }

    @Override
    public void setRefreshComplete(String mHint) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Cleared before the header finishes, so a show that arrives after completion sees the
        // real data state.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(mHint);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter viewAdapter) {
        // The adapter is stored even when the list view is missing, because onScrollEnd reads the
        // total count from mAdapter.
        this.mAdapter = viewAdapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(viewAdapter);
    }

    @Override
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            // The error page's retry handler hides the page and starts a refresh with a null
            // object.
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }

    private View.OnClickListener mLoadErrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showEmptyView(false);
            showRefreshView(null);
        }
    };

    private int getNeedRefreshCount() {
        // The threshold of remaining items below which more items are loaded at the bottom comes
        // from the server configuration response.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {

        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) {
                return;
            }
            showReturnTopIfNeed();//显示返回顶部按钮
            // Items seen so far are taken as the visible item count plus the first visible
            // position. For example, 5 visible items starting at position 20 with 30 in total
            // leaves 5 remaining.
            int currentCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            int remainCount = totalCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();
            mInfoStreamPresenter.onCardScrollEnd(currentCount);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalCount + " needRefreshCount:" + needRefreshCount);
            // With a threshold of 6, the 5 remaining items trigger a bottom refresh. When 0 items
            // remain, the presenter is asked for a bottom refresh a second time.
            if (remainCount < needRefreshCount) {
                mInfoStreamPresenter.onCardBottomRefresh();
                if (remainCount == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }
            if (!mIsFirstScrollChanged) {
                // Sent only on the first scroll end after each show, because show resets the flag.
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void onScrollBegin() {

        }

        @Override
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
            // "enter_refresh" may clear the old data, depending on mAllowClearDataWhenRefresh. The
            // click, button and back tags never clear it, and any other string tag is ignored.
            if (tag instanceof String) {
                if (tag.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) tag);
                } else if (tag.equals("click_refresh")
                        || tag.equals("click_btn_refresh")
                        || tag.equals("back_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) tag);
                }
            } else {
                // Tags that are not strings, such as the null object passed from the error page or
                // a plain pull gesture, refresh under "top_refresh" without clearing.
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }
        }
    }
}
