/*
 * A news-feed card for a location-based channel that shows a pull-to-refresh list only after
 * location permission is granted, and a prompt with a grant button until then. The view handles
 * layout, permission flow and scroll events, and hands data work to an InfoStreamPresenterImpl
 * that it creates and that calls back through NewsCardViewCallback. mLocationPermGranted is the
 * shared gate: show and hide skip the presenter while it is false, and a granted result flips it,
 * swaps the prompt for the list and replays show. Pull, back and retry refreshes are told apart by
 * string tags that the list listener maps to the presenter's top refresh.
 */
package f.f.f.tbl.f.a.infostream.newscard.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.CollectionUtils;

import app.feed.lib.tbl.sdk.impl.infostream.InfoStreamManager;
import app.feed.lib.tbl.sdk.impl.infostream.LocationManager;
import app.feed.lib.tbl.sdk.impl.infostream.SmartInfoPage;
import app.feed.lib.tbl.sdk.impl.infostream.SmartInfoStream;
import app.feed.lib.tbl.sdk.impl.infostream.baiducpu.CpuNativeDataLoader;
import app.feed.lib.tbl.sdk.impl.infostream.common.debug.DebugLogUtil;
import app.feed.lib.tbl.sdk.impl.infostream.common.util.CommonUtils;
import app.feed.lib.tbl.sdk.impl.infostream.common.util.DeviceUtils;
import app.feed.lib.tbl.sdk.impl.infostream.easypermissions.EasyPermissions;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;
import app.feed.lib.tbl.sdk.impl.infostream.newscard.DarkModeHelper;
import app.feed.lib.tbl.sdk.impl.infostream.newscard.presenter.InfoStreamPresenterImpl;
import app.feed.lib.tbl.sdk.impl.infostream.newscard.presenter.NewsCardViewCallback;
import app.feed.lib.tbl.sdk.impl.infostream.stats.InfoStreamStatisticsPolicy;
import app.feed.lib.tbl.sdk.impl.infostream.widget.NewsCardPagerErrorView;
import app.feed.lib.tbl.sdk.infostream.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    private final String TAG;

    private boolean darkMode;
    private NewsCardPagerErrorView mErrorPage;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ReturnTopView mReturnTopView;
    private RecyclerViewBaseAdapter mAdapter;
    private boolean mIsFirstScrollChanged = false;
    private boolean mIsHotWordCardView = false;
    private final InfoStreamPresenterImpl mInfoStreamPresenter;
    private ViewGroup mRvContainer;
    private boolean mAllowClearDataWhenRefresh = true;

    /**
     * Both location permissions are checked and requested together. Only ACCESS_FINE_LOCATION
     * decides whether a result counts as granted or denied.
     */
    private static String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Prompt container shown instead of mRvContainer while location permission is missing; the two
     * are always toggled as a pair.
     */
    private LinearLayout mVgGrantLocalPermission;
    private TextView mBtnGrantLocalPermission;
    private boolean mLocationPermGranted = false;
    /**
     * Request code used when the system would not show a rationale before the request; only this
     * code can lead to opening app settings after a denial.
     */
    private static final int RC_LOCATION_PERM = 122;
    /**
     * Request code used when a rationale was showable before the request; a denial under this code
     * is not sent to settings.
     */
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;

    /**
     * Order matters: the layout is inflated before setupView looks up its views, and the
     * permission flag is read before setupView so it picks the right starting visibility. The
     * mSideMargin argument is not stored.
     */
    public LocalNewsCardView(Context context, @NonNull MultiChannel channelInfoBean, @NonNull SmartInfoPage infoPage, int mSideMargin) {
        super(context, channelInfoBean, infoPage);
        TAG = "NewsCardView-" + channelInfoBean.getName();
        RelativeLayout.inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channelInfoBean, infoPage, this);
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    /**
     * Subclasses may supply another layout, but it must contain every view id that setupView and
     * setDarkMode look up.
     */
    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
    }

    /**
     * If the system still will not show a rationale after a denial made under RC_LOCATION_PERM,
     * the request dialog was suppressed, so the app settings screen is the only place left to
     * grant. Non-Activity contexts are ignored.
     */
    private void handlePermissionsDenied(int requestCode, @NonNull List<String> denPermissionsList) {
        if (requestCode == RC_LOCATION_PERM && denPermissionsList.contains(Manifest.permission.ACCESS_FINE_LOCATION) && getContext() instanceof Activity) {
            boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
            DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
            if (!shouldShowRationale) {//点击了不再提示
                CollectionUtils.openAppSettings(getContext());
            }
        }
    }

    /**
     * The request code is not checked, so a fine-location grant under either code enables the
     * list. Calling show with the current foreground state makes the presenter load right away
     * instead of waiting for the next show.
     */
    private void handlePermissionsGranted(int requestCode, @NonNull List<String> grantedPermission) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + grantedPermission + ", requestCode:" + requestCode);
        if (grantedPermission.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
            show(isCardForeground());
        }
    }

    /**
     * Splits the parallel permissions and grantResults arrays by index, so they must have the same
     * length. Granted handling runs before denied handling, and both run on every result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        List<String> grantPermissionList = new ArrayList<>();
        List<String> denPermissionsList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (PackageManager.PERMISSION_GRANTED == grantResult) {
                grantPermissionList.add(permission);
            } else {
                denPermissionsList.add(permission);
            }
        }
        handlePermissionsGranted(requestCode, grantPermissionList);
        handlePermissionsDenied(requestCode, denPermissionsList);
    }

    /**
     * 根据情况展示返回顶部按钮
     */
    private void showReturnTopIfNeed() {
        // A first visible position above 0 means the top item has scrolled out of view, so the
        // return-top button appears; at 0 it animates away.
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) return;
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(View.VISIBLE);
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
        // Falls back to position 0 when the list was never found, so the presenter still gets an
        // exit call before card images are released.
        DebugLogUtil.d(TAG, "destroy");
        int firstVisibleItemPosition = 0;
        if (mPullToRefreshRecyclerView != null) {
            firstVisibleItemPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        mInfoStreamPresenter.onCardExit(firstVisibleItemPosition);
        mInfoStreamPresenter.releaseCardImage();
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        // With no permission the presenter was never asked to show, so it gets no hide call
        // either.
        if (mLocationPermGranted) {//如果未授权，就不需要走完这个逻辑
            mInfoStreamPresenter.onCardHide();
        }
    }

    @Override
    public boolean onBackPressed(final boolean realExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + realExit);
        // A non-final back press on a normal channel scrolls up and refreshes with the
        // "back_refresh" tag, which pullFromTop turns into a top refresh that keeps the old data.
        // Always returns false.
        if (!realExit && !getMultiChannel().isHotWordChannel()) {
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

    @Override
    public void scrollToPosition(int mTotalActive) {
        if (mPullToRefreshRecyclerView == null) return;
        mPullToRefreshRecyclerView.scrollToPosition(mTotalActive);
        // The 50 ms delay lets the scroll take effect before the first visible position is read to
        // decide on the return-top button.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    /**
     * Unlike scrollToPosition, there is no null check; it relies on setupView having found both
     * views.
     */
    @Override
    public void scrollToTopAndShowRefreshView(Object tag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
        mReturnTopView.disappearAnima();
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        this.mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) return;
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    /**
     * The flag is passed on to the list and the presenter, and the empty-view text color is set
     * from it too.
     */
    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        mInfoStreamPresenter.setDarkMode(darkMode);
        TextView tipView = findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), tipView, darkMode);
    }

    public void setHotWordCardView(boolean isHotWordCardView) {
        this.mIsHotWordCardView = isHotWordCardView;
        // Turning the flag off does not remove a corner radius already applied.
        if (isHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void setRefreshComplete(String tips) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        // Clearing mIsPullRefreshing lets a later show with an empty presenter trigger a fresh
        // load again.
        DebugLogUtil.d(TAG, "下拉刷新结束");
        this.mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(tips);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    protected void setupView() {

        mRvContainer = findViewById(R.id.news_card_list_container);
        mReturnTopView =  findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R.id.pull_refresh_recycler_view);
        // Header style 2 picks the animated pull header; any other value uses the default header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2)
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        else mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        mVgGrantLocalPermission = findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = findViewById(R.id.btnGrantLocalPermission);
        // Divider style 1 spaces items by 5 dp; other styles use the decoration's default.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels get no pull-to-refresh, the same channels for which onBackPressed
        // skips its refresh.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorPage = findViewById(R.id.errorPage);
        mReturnTopView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                //需要隐藏
                mReturnTopView.disappearAnima();
            }

        });
        // When setupView runs from the constructor this flag is still false, so setHotWordCardView
        // applies the radius itself later.
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }

        if (!mLocationPermGranted) {
            mVgGrantLocalPermission.setVisibility(VISIBLE);
            mRvContainer.setVisibility(GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
        }
        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000
                , ScreenUtils.dp2px(getContext(), 1)
                , 0xffdbdbdb);
        // If permission was already granted outside this flow, for example in system settings, the
        // click goes straight to the granted path without a request. Otherwise the request code
        // records whether a rationale was showable beforehand, which handlePermissionsDenied uses
        // after the result.
        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission requests need an Activity; with any other context the click does
                // nothing.
                if (getContext() instanceof Activity) {
                    Activity context = (Activity) getContext();
                    if (EasyPermissions.hasPermissions(context, LOCATION_PERMS)) {
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(context, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + shouldShowRationale);
                        ActivityCompat.requestPermissions(context, LOCATION_PERMS, shouldShowRationale ? RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE : RC_LOCATION_PERM);
                    }

                }
            }
        });
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String tagName = "本地";
        builder.append("“" + tagName + "”需要您同意授权位置信息，等您授权后，该频道可提供" + tagName + "的有趣内容与资讯");
        TextView tvPermissionMsg = findViewById(R.id.tvPermissionMsg);
        // The fixed offsets depend on tagName being two characters: the text is opening quote, two
        // name characters, closing quote, then seven characters, so offsets 11 to 14 (end 15
        // exclusive) are the four characters meaning location information, colored red.
        builder.setSpan(new ForegroundColorSpan(Color.RED), 11, 15
                , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionMsg.setText(builder);
    }

    /**
     * Sets how many unseen items may remain below the viewport before onScrollEnd asks the
     * presenter for more.
     */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    /**
     * True from showRefreshView until setRefreshComplete; while set, show does not start a second
     * load just because the presenter holds no data yet.
     */
    private boolean mIsPullRefreshing = false;

    @Override
    public void show(boolean isResumeEvent) {
        // Both states are read before super.show so they hold the values from before this call,
        // which the branches below compare with isResumeEvent.
        boolean isForeground = isCardForeground(); //上一次的状态
        boolean isResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isResume
                + ", mIsForeground(last)=" + isForeground + ", mIsForeground(cur)=" + isResumeEvent + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isResumeEvent);
        if (mLocationPermGranted) {//如果未授权，就不需要走完这个逻辑
            // Loads when the card was not resumed before, or when it holds no data and no pull
            // refresh is running. Otherwise, moving from background to foreground only resumes
            // auto-play.
            if (!isResume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {//首次显示走这个逻辑
                mInfoStreamPresenter.onReadyToShow(isResumeEvent);
            } else if (!isForeground && isResumeEvent) {
                mInfoStreamPresenter.autoPlayIfNeed();
            }
            // Reset so the scroll statistic in onScrollEnd is reported once again for this
            // showing.
            mIsFirstScrollChanged = false;
        }
        if (isResumeEvent) {
            // The city check runs on each resume event, even without location permission.
            LocationManager.getInstance().checkUpdateCity();
        }

    }

    /**
     * Read only for the "enter_refresh" scene in pullFromTop; every other scene keeps existing
     * data.
     */
    public void setAllowClearDataWhenRefresh(boolean mAllowClearDataWhenRefresh) {
        this.mAllowClearDataWhenRefresh = mAllowClearDataWhenRefresh;
    }

    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {
        @Override
        public void onScrollBegin() {
        }

        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) return;
            showReturnTopIfNeed();
            // Counts items up to the bottom of the viewport. Example: first visible 12 and 5
            // visible views give 17; with 20 items, 3 remain, and a threshold of 5 triggers a
            // bottom refresh.
            int currentCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalItemCount = mAdapter.getItemCount();
            final int remaining = totalItemCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();
            mInfoStreamPresenter.onCardScrollEnd(currentCount);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalItemCount + " needRefreshCount:" + needRefreshCount);
            if (remaining < needRefreshCount) {
                mInfoStreamPresenter.onCardBottomRefresh();
                // When nothing is left below the viewport, onCardBottomRefresh is called a second
                // time.
                if (remaining == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }
            //单个有效的滑动完成一次后就不再监测了
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
            // String tags come from the scroll calls in this class. "enter_refresh" uses the
            // configurable clear flag, the click and back scenes never clear, other strings do
            // nothing, and a non-string tag counts as a plain "top_refresh".
            if (tag instanceof String) {
                String scene = (String) tag;
                if (scene.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, scene);
                } else if (scene.equals("click_refresh") || scene.equals("click_btn_refresh")
                        || scene.equals("back_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(false, scene);
                }
            } else {
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }
        }

    }

    public MultiChannel getChannel() {
        return getMultiChannel();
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

    public void setContainerType(int cardType) {
        mInfoStreamPresenter.setContainerType(cardType);
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader loader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(loader);
    }

    public void setIgnoreJumpOtherPage(boolean ignore) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignore);
    }

    public void setNoTitle(boolean nonTitleBar) {
    }

    public void setSupportCache(boolean supportCache) {
        mInfoStreamPresenter.setSupportCache(supportCache);
    }

    public void setSideMargin(int sideMargin) {
        //暂时不需要设置该值
    }

    /**
     * The error page's retry listener hides the page and starts a refresh with a null tag.
     */
    @Override
    public void showEmptyView(boolean show) {
        if (show) {
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }

    private OnClickListener mLoadErrClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 重新加载数据
            showEmptyView(false);
            showRefreshView(null);
        }

    };

    @Override
    public void showRefreshView(Object tag) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新开始");
        // Marks the refresh as running before the list shows its header, so a show arriving
        // meanwhile will not reload.
        this.mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(tag);
    }

    @Override
    @Deprecated
    public void stop() {
        // Still forwards to the presenter's stop handling, unlike pause and resume, which only
        // log.
        DebugLogUtil.d(TAG, "stop");
        mInfoStreamPresenter.onCardStop();
    }

    private void checkCity() {
    }

}
