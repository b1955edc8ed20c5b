/*
 * Shows the local-news feed for one channel, and only once the location permission is granted. The
 * constructor inflates the layout, creates an InfoStreamPresenterImpl that gets this view back as
 * its callback, and records whether location is already granted. It then wires the child views in
 * setupView. Without the permission, a grant prompt replaces the list container; clicking its
 * button requests the permission. Results come back through onRequestPermissionsResult, and a
 * granted fine-location permission swaps the prompt for the list and calls show to start loading.
 * Lifecycle calls, plus scroll and pull events from the list listener, are passed on to the
 * presenter, and show and hide reach it only while mLocationPermGranted is true.
 */
package d.d.d.tbl.d.a.infostream.newscard.view;

import android.Manifest;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.CollectionUtils;

import com.sdk.news.tbl.lib.core.infostream.InfoStreamManager;
import com.sdk.news.tbl.lib.core.infostream.LocationManager;
import com.sdk.news.tbl.lib.core.infostream.SmartInfoPage;
import com.sdk.news.tbl.lib.core.infostream.SmartInfoStream;
import com.sdk.news.tbl.lib.core.infostream.baiducpu.CpuNativeDataLoader;
import com.sdk.news.tbl.lib.core.infostream.common.debug.DebugLogUtil;
import com.sdk.news.tbl.lib.core.infostream.common.util.CommonUtils;
import com.sdk.news.tbl.lib.core.infostream.common.util.DeviceUtils;
import com.sdk.news.tbl.lib.core.infostream.easypermissions.EasyPermissions;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;
import com.sdk.news.tbl.lib.core.infostream.newscard.DarkModeHelper;
import com.sdk.news.tbl.lib.core.infostream.newscard.presenter.InfoStreamPresenterImpl;
import com.sdk.news.tbl.lib.core.infostream.newscard.presenter.NewsCardViewCallback;
import com.sdk.news.tbl.lib.core.infostream.stats.InfoStreamStatisticsPolicy;
import com.sdk.news.tbl.lib.core.infostream.widget.NewsCardPagerErrorView;
import com.sdk.news.tbl.lib.infostream.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地频道的信息流页面View
 */
public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    // 请求码
    private static final int RC_LOCATION_PERM = 122;
    /**
     * Request code used when the system says a rationale should be shown; handlePermissionsDenied
     * only acts on RC_LOCATION_PERM, so a denial under this code never opens the settings page.
     */
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;

    /**
     * Both fine and coarse location are requested and checked together, but the grant and deny
     * handlers decide the outcome from ACCESS_FINE_LOCATION alone.
     */
    private static String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,//定位权限
            Manifest.permission.ACCESS_COARSE_LOCATION,//定位权限
    };

    /**
     * Found in setupView; some callbacks return early when it is null, while others such as
     * setDarkMode, onBackPressed and scrollToTopAndShowRefreshView use it directly.
     */
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private NewsCardPagerErrorView mErrorPage;
    /**
     * Holds the list; its visibility is always the opposite of mVgGrantLocalPermission, set in
     * setupView and handlePermissionsGranted.
     */
    private ViewGroup mRvContainer;
    /**
     * Kept so onScrollEnd can read the total item count; it is stored even when the list view is
     * null.
     */
    private RecyclerViewBaseAdapter mAdapter;

    private ReturnTopView mReturnTopView;
    /**
     * Reset by show while the permission is granted and set by the next onScrollEnd, so the
     * page-scroll statistic is sent once per show.
     */
    private boolean mIsFirstScrollChanged = false;
    /**
     * setupView reads this during construction, before any setter can run, so it is false there;
     * setHotWordCardView therefore applies the rounded clip itself.
     */
    private boolean mIsHotWordCardView = false;
    /**
     * Passed to the presenter only for the enter_refresh pull tag; every other top refresh passes
     * false.
     */
    private boolean mAllowClearDataWhenRefresh = true;
    private boolean darkMode;

    //权限
    private LinearLayout mVgGrantLocalPermission;
    private TextView mBtnGrantLocalPermission;
    /**
     * Starts from the permission check in the constructor and afterwards only ever turns true, in
     * handlePermissionsGranted; nothing here sets it back to false.
     */
    private boolean mLocationPermGranted = false;
    /**
     * True between showRefreshView and setRefreshComplete; show reads it so that an empty list
     * already being refreshed does not start a second load.
     */
    private boolean mIsPullRefreshing = false;

    private final String TAG;
    private final InfoStreamPresenterImpl mInfoStreamPresenter;
    /**
     * Retry action for the load-error page: it hides the page and starts a pull refresh with no
     * extra data.
     */
    private View.OnClickListener mLoadErrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showEmptyView(false);
            showRefreshView(null);
        }
    };

    public LocalNewsCardView(final Context context, @NonNull MultiChannel channel,
                             @NonNull SmartInfoPage smartInfoPage, int containerType) {
        super(context, channel, smartInfoPage);
        // Per-channel log tag, for example NewsCardView-Local for a channel named Local.
        TAG = "NewsCardView-" + channel.getName();

        // Must come before setupView, which finds every child view by id in the inflated layout.
        inflate(context, getLayoutResId(), this);

        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, smartInfoPage, this);
        // Must be read before setupView, which picks between the grant prompt and the list from
        // this flag.
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();

        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }


    // ============================Android Getter/Setter=============================

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    /**
     * An override must return a layout that still contains every id setupView looks up, or those
     * lookups yield null.
     */
    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
    }


    // ==============================View Life Circle==============================

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        DebugLogUtil.d(TAG, "onDetachedFromWindow");

    }


    // ===============================NewsCardViewCallback================================

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode +
                ", permissions:" + permissions + ", grantResults:" + grantResults);

        List<String> grantedPerms = new ArrayList<>();
        List<String> deniedPerms = new ArrayList<>();
        // grantResults is indexed in step with permissions, so it must be at least as long; each
        // permission ends up in exactly one of the two lists.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPerms.add(perm);
            } else {
                deniedPerms.add(perm);
            }
        }

        // Granted is handled before denied; with fine granted and coarse denied, the list is shown
        // and the denial handler does nothing, since it checks only fine location.
        handlePermissionsGranted(requestCode, grantedPerms);

        handlePermissionsDenied(requestCode, deniedPerms);
    }

    @Override
    public boolean isResume() {
        return isCardResume();
    }

    @Override
    public boolean isForeground() {
        return isCardForeground();
    }

    @Override
    public boolean onBackPressed(boolean lastOperateOnMultiChannelModule) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + lastOperateOnMultiChannelModule);
        // When the back press did not come from the channel module and the channel is not a
        // hot-word one, the list scrolls to the top and refreshes with tag back_refresh; the
        // method always returns false either way.
        if (!lastOperateOnMultiChannelModule && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    @Override
    public void scrollToPosition(final int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The return-top button is re-checked 50 ms after the scroll request, not straight away
        // from the first visible position.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object extraData) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(extraData);
        mReturnTopView.disappearAnima();
    }

    public void setSideMargin(int px) {
        //do nothing
    }

    @Deprecated
    @Override
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        // Only tells the presenter the card was created; no loading starts here.
        mInfoStreamPresenter.onCardCreate();
    }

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
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        mInfoStreamPresenter.onCardStop();
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");

        // The first visible position is reported to the presenter on exit, with 0 used when the
        // list view is missing; card images are released afterwards.
        int scrollPosition;
        if (mPullToRefreshRecyclerView != null) {
            scrollPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        } else {
            scrollPosition = 0;
        }

        mInfoStreamPresenter.onCardExit(scrollPosition);
        mInfoStreamPresenter.releaseCardImage();
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        
        // Without the permission the presenter never got a show, so hide is not passed on either.
        if (mLocationPermGranted) {
            mInfoStreamPresenter.onCardHide();
        }
    }

    @Override
    public void show(boolean retain) {
        // Both flags are read before super.show, so the branch below compares against the state
        // from before this call.
        boolean lastForeground = isCardForeground();
        boolean lastResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + lastResume + ", mIsForeground(last)="
                + lastForeground + ", mIsForeground(cur)=" + retain + ", mIsPullRefreshing:" + mIsPullRefreshing);

        super.show(retain);

        if (mLocationPermGranted) {
            // onReadyToShow runs when the card was not resumed before, or when it was but holds no
            // data and no pull refresh is running; otherwise only a move to the foreground
            // (lastForeground false, retain true) calls autoPlayIfNeed. Example: resumed, in the
            // foreground, 0 items and refreshing means neither call happens.
            if (!lastResume || (!mIsPullRefreshing && 0 == mInfoStreamPresenter.calculateDataSize())) {
                mInfoStreamPresenter.onReadyToShow(retain);
            } else {
                if (!lastForeground && retain) {
                    mInfoStreamPresenter.autoPlayIfNeed();
                }
            }
            mIsFirstScrollChanged = false;
        }

        // The city check runs whenever retain is true, whatever the permission flag says.
        if (retain) {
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
    public void showRefreshView(Object extraData) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }

        DebugLogUtil.d(TAG, "下拉刷新开始");
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(extraData);
    }

    @Override
    public void setRefreshComplete(final String text) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }

        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(text);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    public void setContainerType(int containerType) {
        mInfoStreamPresenter.setContainerType(containerType);
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);

        mInfoStreamPresenter.setDarkMode(darkMode);
        // Looked up again on every call rather than cached; the load-failure text colour follows
        // the dark mode flag.
        TextView mLoadingFailedTv = findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), mLoadingFailedTv, darkMode);
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        mAdapter = adapter;

        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
    }

    public void setIgnoreJumpOtherPage(boolean isJump) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(isJump);
    }

    public void setHotWordCardView(boolean isHotWord) {
        mIsHotWordCardView = isHotWord;
        if (isHotWord) {
            // The clip is only added here; passing false later does not remove a clip already
            // applied.
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    public void setAllowClearDataWhenRefresh(boolean isAllowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = isAllowClearDataWhenRefresh;
    }

    public void setSupportCache(boolean isSupportCache) {
        mInfoStreamPresenter.setSupportCache(isSupportCache);
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
    }

    public void setNoTitle(boolean isNoTitle) {

    }

    /**
     * Called once from the constructor after inflation; it relies on mLocationPermGranted already
     * being set.
     */
    protected void setupView() {
        mRvContainer = (ViewGroup) findViewById(R.id.news_card_list_container);
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R.id.pull_refresh_recycler_view);

        // 设置下拉刷新头
        int headerStyle = SmartInfoStream.getInstance().getRefreshHeaderStyle();
        // Header style 2 selects the animated header; any other value falls back to the default
        // header.
        if (headerStyle == 2) {
            PullToRefreshAnimHeader header = new PullToRefreshAnimHeader(getContext());
            mPullToRefreshRecyclerView.setPullToRefreshHeader(header);
        } else {
            PullToRefreshDefaultHeader header = new PullToRefreshDefaultHeader(getContext());
            mPullToRefreshRecyclerView.setPullToRefreshHeader(header);
        }

        //是否授权方面
        mVgGrantLocalPermission = (LinearLayout) findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = (TextView) findViewById(R.id.btnGrantLocalPermission);

        // Divider style 1 gives the item decoration a 5 dp spacing converted to pixels; any other
        // style uses the decoration's own default.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(
                    new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(
                    new RecyclerViewDecoration(getContext()));
        }
        // 设置RecyclerView监听
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // 下拉刷新是否可用
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());

        mErrorPage = (NewsCardPagerErrorView) findViewById(R.id.errorPage);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the click_btn_refresh tag, which pullFromTop turns into a top refresh that
                // does not clear existing data.
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });

        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }

        //是否授权方面
        if (!mLocationPermGranted) {
            mVgGrantLocalPermission.setVisibility(View.VISIBLE);
            mRvContainer.setVisibility(View.GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(View.GONE);
            mRvContainer.setVisibility(View.VISIBLE);
        }
        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000, ScreenUtils.dp2px(getContext(), 1), 0xFFDBDBDB);
        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting permissions needs an Activity; with any other context the click does
                // nothing.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();

                    // If the permission is already held, the grant path runs directly under
                    // RC_LOCATION_PERM without a system request.
                    if (EasyPermissions.hasPermissions(activity, LOCATION_PERMS)) {
                        handlePermissionsGranted(RC_LOCATION_PERM,
                                Arrays.asList(LOCATION_PERMS));
                    } else {
                        boolean shouldShowRationale =
                                EasyPermissions.shouldShowRequestPermissionRationale(activity,
                                        LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + shouldShowRationale);
                        // The request code records whether a rationale was due at click time;
                        // handlePermissionsDenied treats only RC_LOCATION_PERM as a possible
                        // permanent denial.
                        int rc = shouldShowRationale ?
                                RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE : RC_LOCATION_PERM;
                        ActivityCompat.requestPermissions(activity,
                                LOCATION_PERMS, rc);
                    }
                }
            }
        });

        SpannableStringBuilder style = new SpannableStringBuilder();
        String text = "“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯";
        style.append(text);
        TextView tvPermissionMsg = (TextView) findViewById(R.id.tvPermissionMsg);
        // Characters 11 to 15 of the message are coloured red; these indices are tied to this
        // exact text, so changing the string means changing them too.
        style.setSpan(new ForegroundColorSpan(Color.RED), 11, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionMsg.setText(style);
    }


    // ===================================Methods===================================

    private void checkCity() {
    }

    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }
        final int pos = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + pos);
        // First visible position 0 means the list is at its top, so the button is hidden; any
        // later position shows it with the appear animation.
        if (pos > 0) {
            mReturnTopView.setVisibility(View.VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    /**
     * Receives scroll and pull events from the list and turns them into presenter calls.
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

            // Items reached so far are the visible count plus the first visible position; example:
            // 6 visible from position 14 gives 20, and with 25 items in the adapter, 5 are left.
            final int currentCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            final int totalItemCount = mAdapter.getItemCount();
            final int leftCount = totalItemCount - currentCount;
            final int refreshCount = getNeedRefreshCount();

            mInfoStreamPresenter.onCardScrollEnd(currentCount);

            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalItemCount + " needRefreshCount:" + refreshCount);
            // A bottom load is requested as soon as fewer items are left than the configured
            // threshold; with a threshold of 6 and 5 left, the presenter is asked for more.
            if (leftCount < refreshCount) {
                mInfoStreamPresenter.onCardBottomRefresh();

                if (leftCount == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }

            // The page-scroll statistic goes out only for the first scroll end since show last
            // reset the flag.
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18",
                        getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }


        @Override
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
            // Tags are mapped as follows: enter_refresh clears data only if
            // mAllowClearDataWhenRefresh allows it, and the click and back tags never clear data.
            // Any other String tag is ignored, and a tag that is not a String, null included, is
            // refreshed as top_refresh.
            if (tag instanceof String) {
                if (tag.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) tag);
                } else if (tag.equals("click_refresh") || tag.equals("click_btn_refresh") || tag.equals("back_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) tag);
                }
            } else {
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }
        }
    }

    private int getNeedRefreshCount() {
        // The threshold is read from the manager's config response on every scroll end, so the
        // response and its data must already be present.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }



    // ===================================Permissions=================================

    private void handlePermissionsDenied(int requestCode, @NonNull List<String> deniedPermissions) {
        // 定位权限被拒绝且不再提示时的处理
        if (requestCode == RC_LOCATION_PERM
                && deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // If fine location was denied under RC_LOCATION_PERM and the system no longer wants a
            // rationale, openPermissionSettings is called instead of asking again.
            if (getContext() instanceof Activity) {
                boolean shouldShowRationale =
                        EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(),
                                LOCATION_PERMS);
                DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
                if (!shouldShowRationale) {
                    CollectionUtils.openPermissionSettings(getContext());
                }
            }
        }
    }

    private void handlePermissionsGranted(int requestCode, @NonNull List<String> grantedPermissions) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + grantedPermissions +
                ", requestCode:" + requestCode);

        // Only fine location unlocks the list; a grant of coarse location alone leaves the prompt
        // visible.
        if (grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(View.GONE);
            mRvContainer.setVisibility(View.VISIBLE);

            // Calling show with the current foreground state lets the presenter load now that the
            // flag is true; for a card that was not resumed before, this reaches onReadyToShow.
            show(isCardForeground());
        }
    }

}
