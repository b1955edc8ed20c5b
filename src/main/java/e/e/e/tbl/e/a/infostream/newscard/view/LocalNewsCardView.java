/*
 * Shows a news feed for a location-based channel, but only after the user grants location
 * permission. The constructor inflates the layout and creates a presenter that reports back to
 * this view. It then checks both location permissions and wires the views, so a grant panel
 * replaces the list container while permission is missing. The grant button requests permission
 * through the host Activity, which must pass results to onRequestPermissionsResult. A granted fine
 * location there swaps the panels and runs show again. Once granted, show and hide drive the
 * presenter, and scroll and pull callbacks from the list drive the return-to-top button, bottom
 * loading, a one-time scroll statistic and top refreshes.
 */
package e.e.e.tbl.e.a.infostream.newscard.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.CollectionUtils;

import e.e.e.tbl.e.a.infostream.InfoStreamManager;
import e.e.e.tbl.e.a.infostream.LocationManager;
import e.e.e.tbl.e.a.infostream.SmartInfoPage;
import e.e.e.tbl.e.a.infostream.SmartInfoStream;
import e.e.e.tbl.e.a.infostream.baiducpu.CpuNativeDataLoader;
import e.e.e.tbl.e.a.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.a.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.a.infostream.common.util.DeviceUtils;
import e.e.e.tbl.e.a.infostream.easypermissions.EasyPermissions;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;
import e.e.e.tbl.e.a.infostream.newscard.DarkModeHelper;
import e.e.e.tbl.e.a.infostream.newscard.presenter.InfoStreamPresenterImpl;
import e.e.e.tbl.e.a.infostream.newscard.presenter.NewsCardViewCallback;
import e.e.e.tbl.e.a.infostream.stats.InfoStreamStatisticsPolicy;
import e.e.e.tbl.e.a.infostream.widget.NewsCardPagerErrorView;
import e.e.e.tbl.e.infostream.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资讯流卡片
 */
public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    /**
     * List wrapper that provides pull-to-refresh, the first visible position and scroll callbacks;
     * every list operation here goes through it.
     */
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private ReturnTopView mReturnTopView;

    /**
     * Holds the list. setupView and handlePermissionsGranted always set this and the grant panel
     * to opposite visibility.
     */
    private ViewGroup mRvContainer;

    /**
     * Stored from setAdapter. onScrollEnd reads its item count to work out how many items remain
     * below the visible ones.
     */
    private RecyclerViewBaseAdapter mAdapter;

    private NewsCardPagerErrorView mErrorPage;// 加载失败页面

    /**
     * Built from the channel name, so log lines from several cards can be told apart.
     */
    private final String TAG;

    private boolean darkMode;

    private final InfoStreamPresenterImpl mInfoStreamPresenter;// 资讯流

    /**
     * Reset to false on each show while permission is held, so the scroll statistic in onScrollEnd
     * is sent once per showing.
     */
    private boolean mIsFirstScrollChanged = false;// 第一次滑动

    private boolean mIsHotWordCardView = false;// 热词资讯卡片页

    /**
     * Passed as the clear-data flag only for the "enter_refresh" pull tag; every other tag passes
     * false.
     */
    private boolean mAllowClearDataWhenRefresh = true;

    /**
     * Set by the constructor's check and only ever switched to true later, in
     * handlePermissionsGranted. While it is false, show and hide skip the presenter.
     */
    private boolean mLocationPermGranted = false;

    private LinearLayout mVgGrantLocalPermission;
    private TextView mBtnGrantLocalPermission;


    /**
     * Both permissions are checked and requested together, but grant and denial handling react
     * only to the fine one.
     */
    private static String[] LOCATION_PERMS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The only request code for which a denial can open the permission settings screen.
     */
    private final static int RC_LOCATION_PERM = 0x7A;

    /**
     * Chosen when the system says a rationale should be shown. handlePermissionsDenied ignores
     * this code, so such a denial leaves the panel as it is.
     */
    private final static int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 0x7B;

    public LocalNewsCardView(Context context, @NonNull MultiChannel multiChannel,
                             @NonNull SmartInfoPage smartInfoPage, int position) {
        super(context, multiChannel, smartInfoPage);
        TAG = "NewsCardView-" + multiChannel.getName();
        // The layout must be inflated before setupView, which finds its children by id.
        inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, smartInfoPage, this);
        // Read before setupView, because setupView picks the grant panel or the list from this
        // value.
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        List<String> allowedList = new ArrayList<>();
        List<String> declinedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                allowedList.add(perm);
            } else {
                declinedList.add(perm);
            }
        }
        handlePermissionsGranted(requestCode, allowedList);
        handlePermissionsDenied(requestCode, declinedList);
    }


    /**
     * Acts only on RC_LOCATION_PERM results that include a declined fine location, and only when
     * the context is an Activity. It opens the permission settings when no rationale is due, so
     * the user can still grant it there.
     */
    private void handlePermissionsDenied(int requestCode, @NonNull List<String> list) {
        if (requestCode != RC_LOCATION_PERM) {
            return;
        }
        if (!list.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        if (getContext() instanceof Activity) {
            // Should we show an explanation?
            boolean rationale = EasyPermissions.shouldShowRequestPermissionRationale(((Activity) getContext()), LOCATION_PERMS);
            DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + rationale);
            if (!rationale) {
                CollectionUtils.openPermissionSettings(getContext());
            }
        }

    }

    /**
     * Accepts any request code. A granted fine location hides the panel, shows the list and calls
     * show with the current foreground state, so the now-permitted branch loads data.
     */
    private void handlePermissionsGranted(int requestCode, @NonNull List<String> list) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + list + ", requestCode:" + requestCode);
        if (list.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
            show(isCardForeground());
        }
    }

    /**
     * Any first visible position above 0 shows the button with its appear animation, and position
     * 0 plays the disappear animation. The null checks cover calls made before the views exist.
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    public void setNoTitle(boolean noTitle) {

    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    @Override
    @Deprecated
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        // Forwards to the presenter's resume hook rather than its create hook.
        mInfoStreamPresenter.onCardResume();
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        // Only tells the presenter the card was created; no loading call is made here.
        mInfoStreamPresenter.onCardCreate();
    }

    @Override
    public boolean isResume() {
        return isCardResume();
    }


    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
    }

    /**
     * Depends on ids from the layout returned by getLayoutResId, so a subclass that overrides that
     * layout must keep the same ids.
     */
    protected void setupView() {
        mRvContainer = (ViewGroup) findViewById(R.id.news_card_list_container);
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);
        // Header style 2 selects the animated header; any other value gets the default one.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        mVgGrantLocalPermission = (LinearLayout) findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = (TextView) findViewById(R.id.btnGrantLocalPermission);//授权地理位置
        // Divider style 1 adds a 5dp decoration; any other value uses the decoration's default.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {

            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh; onBackPressed also skips the refresh for
        // them.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorPage = (NewsCardPagerErrorView) findViewById(R.id.errorPage);

        // The tag "click_btn_refresh" reaches pullFromTop as a refresh that keeps existing data.
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });
        // This runs from the constructor, so the field still holds false here. setHotWordCardView
        // therefore applies the corner clip itself.
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }

        // Exactly one of the grant panel and the list is visible, depending on permission.
        if (!mLocationPermGranted) {
            mVgGrantLocalPermission.setVisibility(VISIBLE);
            mRvContainer.setVisibility(GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
        }

        // Gives the grant button a large corner radius and a 1dp stroke in the given colour.
        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000,
                ScreenUtils.dp2px(getContext(), 1), 0xffdbdbdb);

        mBtnGrantLocalPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can request permissions here; with any other context the button
                // does nothing.
                if (getContext() instanceof Activity) {
                    Activity activity = ((Activity) getContext());
                    // If permission was granted elsewhere in the meantime, for example in
                    // settings, the click goes straight to grant handling without asking again.
                    if ((EasyPermissions.hasPermissions(activity, LOCATION_PERMS))) {
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {
                        // 位置权限申请
                        // Should we show an explanation?
                        boolean rationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + rationale);
                        int requestCode = RC_LOCATION_PERM;
                        // The request code records whether a rationale was due at click time, and
                        // that later decides whether a denial opens settings.
                        if (rationale) {
                            requestCode = RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE;
                        }
                        // Permission is not granted
                        // Ask for permission, so that we get called on permission result
                        ActivityCompat.requestPermissions(
                                activity,
                                LOCATION_PERMS,
                                requestCode);
                    }

                }
            }
        });

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯");

        TextView tvPermissionMsg = (TextView) findViewById(R.id.tvPermissionMsg);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);

        // Colours characters 11 to 14, the four characters 位置信息 in this text, red. The offsets are
        // fixed, so changing the text means recomputing them.
        spannableStringBuilder.setSpan(foregroundColorSpan, 11, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvPermissionMsg.setText(spannableStringBuilder);

    }

    /**
     * @param isForeground 是否处于前台
     */
    @Override
    public void show(boolean isForeground) {
        // Both previous states are read before super.show updates them.
        boolean isLastForeground = isCardForeground();
        boolean isLastRsume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isLastRsume
                + ", mIsForeground(last)=" + isLastForeground
                + ", mIsForeground(cur)=" + isForeground
                + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isForeground);

        if (mLocationPermGranted) {

            // Loads when the card was not resumed before, or when it has no data and no pull
            // refresh is running. For example, a resumed card that is idle with 0 items calls
            // onReadyToShow again.
            if (!isLastRsume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {// 第一次展示
                mInfoStreamPresenter.onReadyToShow(isForeground);
            } else { // 从后台切换到前台
                // Otherwise only a change from background to foreground triggers autoplay; a
                // repeated foreground show does nothing.
                if (!isLastForeground && isForeground) {
                    mInfoStreamPresenter.autoPlayIfNeed();
                }
            }

            mIsFirstScrollChanged = false;
        }
        // The city check runs on every foreground show, with or without location permission.
        if (isForeground) {
            LocationManager.getInstance().checkUpdateCity();
        }
    }

    private void checkCity() {
    }

    @Override
    @Deprecated
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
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
        // Falls back to 0 without a list. The first visible position goes to the presenter's exit
        // hook before card images are released.
        int index = 0;
        if (mPullToRefreshRecyclerView != null) {
            index = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        mInfoStreamPresenter.onCardExit(index);

        mInfoStreamPresenter.releaseCardImage();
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
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        // Without permission the presenter was never shown anything, so it gets no hide call
        // either.
        if (mLocationPermGranted) {
            mInfoStreamPresenter.onCardHide();
        }
    }

    @Override
    public void scrollToPosition(int pos) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(pos);

        // Runs after 50 ms because RecyclerView applies scrollToPosition on its next layout, and
        // the first visible position is only current after that.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50L);
    }


    @Override
    public boolean onBackPressed(boolean isHome) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + isHome);
        // Always returns false, so the back press is never consumed here. A non-home back on a
        // non-hot-word channel scrolls up and refreshes with "back_refresh".
        if (!isHome && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    @Override
    public boolean isForeground() {
        return isCardForeground();
    }


    public void setSideMargin(int dpValue) {

    }

    public void setContainerType(int type) {
        mInfoStreamPresenter.setContainerType(type);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object obj) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(obj);
        mReturnTopView.disappearAnima();
    }

    @Override
    public void showRefreshView(Object obj) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新开始");
        // Set before the refresh starts and cleared in setRefreshComplete. show reads it so it
        // does not reload an empty list while a refresh is still running.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(obj);
    }

    @Override
    public void setRefreshComplete(String refreshSuccess) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;
        // The hint text is set before completion, so the finishing header shows the result text.
        mPullToRefreshRecyclerView.setHintText(refreshSuccess);
        mPullToRefreshRecyclerView.setRefreshComplete();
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
    public void showEmptyView(boolean isShow) {
        // true shows the load-error page with the retry listener, and false hides it.
        if (isShow) {
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }


    /**
     * 加载失败页面点击事件
     */
    private OnClickListener mLoadErrClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //重新加载
            showEmptyView(false);
            // Starts a refresh with a null tag. If that tag reaches pullFromTop, it takes the
            // non-string branch and refreshes as "top_refresh".
            showRefreshView(null);
        }

    };

    /**
     * RecyclerView监听
     */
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
            // The visible item count plus the first visible position, roughly the index just past
            // the last visible item. For example, 6 items visible from position 14 gives 20, and
            // with 23 items needCount is 3.
            int currentCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            int needCount = totalCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();
            mInfoStreamPresenter.onCardScrollEnd(currentCount);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalCount + " needRefreshCount:" + needRefreshCount);
            // Requests more items when fewer remain than the configured threshold. For example,
            // with threshold 5 and 3 remaining, one request is made; with 0 remaining, a second
            // request follows at once.
            if (needCount < needRefreshCount) {
                mInfoStreamPresenter.onCardBottomRefresh();

                if (needCount == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }
            // Sends the scroll statistic once per showing, since show resets the flag.
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }

        }

        @Override
        public void pullFromTop(Object obj) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + obj);
            // "enter_refresh" follows the clear-data setting. The three click and back tags never
            // clear data, and other string tags trigger no refresh. Any non-string tag, null
            // included, refreshes as "top_refresh" without clearing.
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

    /**
     * Read by show and written only by showRefreshView and setRefreshComplete.
     */
    private boolean mIsPullRefreshing = false;

    private int getNeedRefreshCount() {
        // Read from the manager's config on every scroll end, so a config change takes effect on
        // the next scroll.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }


    public void setSupportCache(boolean supportCache) {
        mInfoStreamPresenter.setSupportCache(supportCache);
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }

    public void setHotWordCardView(boolean isHotWordCardView) {
        mIsHotWordCardView = isHotWordCardView;
        // The list already exists here, so the clip is applied at once. Passing false leaves any
        // clip that was applied before.
        if (isHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        darkMode = isDarkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        mInfoStreamPresenter.setDarkMode(darkMode);
        // Besides the list and the presenter, only the empty-view text is recoloured for the mode.
        TextView empty_view_text = (TextView) findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), empty_view_text, darkMode);
    }


}
