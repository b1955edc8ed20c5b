/*
 * A feed card for a local-news channel that hides its list behind a location-permission prompt
 * until access is granted. The constructor inflates the layout, builds the presenter and checks
 * the permission, and setupView then shows either the prompt or the list. The prompt's button asks
 * the system for permission, and the result comes back through onRequestPermissionsResult. A
 * granted fine-location permission reveals the list and calls show. While permission is missing,
 * show and hide skip the presenter. Scroll and pull events from the list become top or bottom
 * refresh calls on the presenter.
 */
package d.d.d.tbl.d.infostream.newscard.view;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.CollectionUtils;

import app.news.feed.tbl.sdk.infostream.InfoStreamManager;
import app.news.feed.tbl.sdk.infostream.LocationManager;
import app.news.feed.tbl.sdk.infostream.R;
import app.news.feed.tbl.sdk.infostream.SmartInfoPage;
import app.news.feed.tbl.sdk.infostream.SmartInfoStream;
import app.news.feed.tbl.sdk.infostream.baiducpu.CpuNativeDataLoader;
import app.news.feed.tbl.sdk.infostream.common.debug.DebugLogUtil;
import app.news.feed.tbl.sdk.infostream.common.util.CommonUtils;
import app.news.feed.tbl.sdk.infostream.common.util.DeviceUtils;
import app.news.feed.tbl.sdk.infostream.easypermissions.EasyPermissions;
import d.d.d.tbl.d.infostream.entity.MultiChannel;
import app.news.feed.tbl.sdk.infostream.newscard.DarkModeHelper;
import app.news.feed.tbl.sdk.infostream.newscard.presenter.InfoStreamPresenterImpl;
import app.news.feed.tbl.sdk.infostream.newscard.presenter.NewsCardViewCallback;
import d.d.d.tbl.d.infostream.stats.InfoStreamStatisticsPolicy;
import app.news.feed.tbl.sdk.infostream.widget.NewsCardPagerErrorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    /**
     * The same pair is used both to check and to request. handlePermissionsGranted and
     * handlePermissionsDenied look only for fine location in the result lists.
     */
    private static String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int RC_LOCATION_PERM = 122;
    /**
     * Used instead of RC_LOCATION_PERM when the user has denied before. handlePermissionsDenied
     * reacts only to RC_LOCATION_PERM, so a denial under this code gets no follow-up.
     */
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;
    private final String TAG;
    private boolean darkMode;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ReturnTopView mReturnTopView;
    /**
     * Cleared in show and set in onScrollEnd, so the first-scroll statistic is sent once per show.
     */
    private boolean mIsFirstScrollChanged = false;
    private boolean mIsHotWordCardView = false;
    private final InfoStreamPresenterImpl mInfoStreamPresenter;
    private NewsCardPagerErrorView mErrorPage;
    private RecyclerViewBaseAdapter mAdapter;
    private boolean mAllowClearDataWhenRefresh = true;  //启动切换时是否允许清理数据
    /**
     * Set from the constructor's check or by handlePermissionsGranted, and never reset to false
     * here. It gates the presenter calls in show and hide.
     */
    private boolean mLocationPermGranted = false; //地址权限是否获取 为了适配 在8.0手机发现在设置中修改权限没有立即触发onRequestPermissionsResult
    private LinearLayout mVgGrantLocalPermission;
    private ViewGroup mRvContainer;
    private TextView mBtnGrantLocalPermission;
    /**
     * show treats an ongoing refresh like loaded data, so it does not ask the presenter to load
     * again.
     */
    private boolean mIsPullRefreshing = false;//是否正在拉取信息流

    public LocalNewsCardView(Context context, @NonNull MultiChannel channel, @NonNull SmartInfoPage smartInfoPage, int position) {
        super(context, channel, smartInfoPage);
        TAG = "NewsCardView-" + channel.getName();
        // Inflation must come before setupView, which looks up the inflated children.
        inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, smartInfoPage, this);
        // Checked before setupView, which uses it to choose between the permission prompt and the
        // list container.
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    private void checkCity() {
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    private int getNeedRefreshCount() {
        // Chained calls with no null checks, so the config response must already be loaded when
        // the first scroll end arrives.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    /**
     * 权限申请失败
     */
    private void handlePermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only denials under RC_LOCATION_PERM that include fine location are handled.
        if (requestCode == RC_LOCATION_PERM && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            //勾选了如果不再询问
            if (getContext() instanceof Activity) {
                boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
                DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
                // After a denial, a false rationale result means the system will no longer show
                // the dialog, so the permanent-denial handling runs.
                if (!shouldShowRationale) {
                    CollectionUtils.onPermissionPermanentlyDenied(getContext());
                }
            }
        }
    }

    /**
     * 权限声请成功
     */
    private void handlePermissionsGranted(int requestCode, @NonNull List<String> perms) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + perms + ", requestCode:" + requestCode);
        // Keyed on fine location only, so a grant of coarse location alone leaves the prompt
        // showing.
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
            // Replays show with the current foreground state, because earlier show calls skipped
            // the presenter while permission was missing.
            show(isCardForeground());
        }
    }

    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        // A first visible position above 0 means the top item has scrolled off. At position 0 the
        // button animates away.
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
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

    @Deprecated
    @Override
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    @Deprecated
    @Override
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
    }

    @Deprecated
    @Override
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        // Among these deprecated hooks, create forwards to the presenter's onCardResume and stop
        // forwards to onCardStop. resume and pause only log.
        mInfoStreamPresenter.onCardResume();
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
        // Falls back to position 0 when the list was never found. The position is reported on exit
        // before the card images are released.
        int position = 0;
        if (mPullToRefreshRecyclerView != null) {
            position = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        mInfoStreamPresenter.onCardExit(position);
        mInfoStreamPresenter.releaseCardImage();
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        // Only sets up the presenter's card state. Loading happens later through show and
        // onReadyToShow.
        mInfoStreamPresenter.onCardCreate();
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
    }

    protected void setupView() {
        mRvContainer = findViewById(R.id.news_card_list_container);
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R.id.pull_refresh_recycler_view);
        // Style 2 selects the animated header. Any other value gets the default header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        mVgGrantLocalPermission = findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = findViewById(R.id.btnGrantLocalPermission);

        // Divider style 1 adds a 5 dp spacing decoration. Every other style uses the decoration's
        // default.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }

        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot pull to refresh, and onBackPressed also skips their refresh.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorPage = findViewById(R.id.errorPage);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tag reaches pullFromTop's click branch, which refreshes without clearing
                // existing data.
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });

        // During construction this flag still holds its initial false value, so the rounding
        // normally comes from setHotWordCardView.
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }

        // Exactly one of the prompt and the list container is visible at a time.
        if (mLocationPermGranted == false) {
            mVgGrantLocalPermission.setVisibility(VISIBLE);
            mRvContainer.setVisibility(GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
        }
        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000, ScreenUtils.dp2px(getContext(), 1), 0xFFDBDBDB);

        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless the view's context is an Activity.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    //检测权限是否已经通过
                    if (EasyPermissions.hasPermissions(activity, LOCATION_PERMS)) {
                        // The permission was already granted, for example in system settings, so
                        // the system dialog is skipped and the granted path runs with both
                        // permissions.
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {
                        //检查是否应该显示摘要(用户之前拒绝过权限),
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + shouldShowRationale);
                        // RC_LOCATION_PERM is sent only when no rationale is due, so only that
                        // request can lead to the permanent-denial handling.
                        int requstCode = RC_LOCATION_PERM;
                        if (shouldShowRationale) {
                            requstCode = RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE;
                        }
                        // The outcome reaches this view only through onRequestPermissionsResult
                        // below.
                        ActivityCompat.requestPermissions(activity, LOCATION_PERMS, requstCode);
                    }
                }
            }
        });

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String permissionLocalDesc = "“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯";
        spannableStringBuilder.append(permissionLocalDesc);
        TextView tvPermissionMsg = (TextView) findViewById(R.id.tvPermissionMsg);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF0000);//红色
        // Colors the characters from index 11 up to, but not including, index 15 red. The indices
        // depend on the literal text, so editing the message means updating them.
        spannableStringBuilder.setSpan(foregroundColorSpan, 11, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionMsg.setText(spannableStringBuilder);
    }

    @Override
    public boolean onBackPressed(boolean realExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + realExit);
        // A back press that does not exit scrolls to the top and refreshes with the back_refresh
        // tag, which keeps existing data. It always returns false.
        if (!realExit) {
            if (!getMultiChannel().isHotWordChannel()) {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
            }
        }
        return false;
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        mInfoStreamPresenter.setDarkMode(darkMode);

        TextView textView = findViewById(R.id.info_stream_empty_view_text);
        // Recolors the load-failure text of the empty view to match the mode.
        DarkModeHelper.setLoadingFailTextColor(getContext(), textView, darkMode);
    }

    public void setNoTitle(boolean noTitle) {

    }

    /**
     * 信息流刷新
     */
    @Override
    public void scrollToTopAndShowRefreshView(Object currentTopViewTag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(currentTopViewTag);
        // Hides the return-to-top button along with the refresh, as the button's own click handler
        // does.
        mReturnTopView.disappearAnima();
    }

    public void setHotWordCardView(boolean hotWordCardView) {
        mIsHotWordCardView = hotWordCardView;
        // Passing false does not undo rounding that was already applied.
        if (hotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    public void setSideMargin(int dp) {

    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // Stored even when the list is missing, because onScrollEnd reads the item count from
        // mAdapter.
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    public void setContainerType(int containerType) {
        mInfoStreamPresenter.setContainerType(containerType);
    }

    public void setIgnoreJumpOtherPage(boolean isIgnore) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(isIgnore);
    }

    /**
     * 隐藏/后台运行
     */
    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        if (mLocationPermGranted) {
            mInfoStreamPresenter.onCardHide();
        }
    }

    /**
     * 前台显示/激活
     */
    @Override
    public void show(boolean isForeground) {
        // Read before super.show is called, so they hold the values from before this call. The
        // checks below compare them with the new isForeground.
        boolean mIsResume = isCardResume();
        boolean mIsForeground = isCardForeground();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + mIsResume + ", mIsForeground(last)=" + mIsForeground + ", mIsForeground(cur)=" + isForeground +
                ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(isForeground);
        if (mLocationPermGranted) {
            // A card that was resumed and either has data or is refreshing only auto-plays on a
            // background-to-foreground change. Otherwise, as on the first show, onReadyToShow lets
            // the presenter prepare and load.
            if (mIsResume && (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
                if (!mIsForeground && isForeground) {
                    mInfoStreamPresenter.autoPlayIfNeed();
                }
            } else {
                mInfoStreamPresenter.onReadyToShow(isForeground);
            }
            mIsFirstScrollChanged = false;
        }
        // The city check runs on every foreground show, whether or not permission was granted.
        if (isForeground) {
            LocationManager.getInstance().checkUpdateCity();
        }
    }

    /**
     * 显示刷新状态
     */
    @Override
    public void showRefreshView(Object tag) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新开始");
        // The flag is set before the header starts and is cleared in setRefreshComplete.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(tag);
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

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
    }

    public void setAllowClearDataWhenRefresh(boolean allow) {
        mAllowClearDataWhenRefresh = allow;
    }

    public void setSupportCache(boolean supportCache) {
        mInfoStreamPresenter.setSupportCache(supportCache);
    }

    @Override
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // 50 ms after the jump, the return-to-top button is updated.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //scrollToPosition后 并没有立即调用onScrollEnd 需要一些延时，手动调用
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void showEmptyView(boolean show) {
        if (show) {
            // The error page's retry click goes to mLoadErrClickListener below.
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }

    private View.OnClickListener mLoadErrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the error page and starts a refresh with a null tag. If that tag comes back
            // through pullFromTop, it takes the non-String branch and refreshes as top_refresh.
            showEmptyView(false);
            showRefreshView(null);
        }
    };

    class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {
        @Override
        public void onScrollEnd() {
            if (mPullToRefreshRecyclerView == null) {
                return;
            }
            showReturnTopIfNeed();
            // Estimates the last visible position as the first visible position plus the visible
            // item count. For example, with first 10, 5 visible and 30 items, the last is 15 and
            // 15 remain. With a threshold of 20, 15 is below it, so a bottom load starts.
            int lastVisibleItemPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            lastVisibleItemPosition = lastVisibleItemPosition + mPullToRefreshRecyclerView.getItemViewCount();
            int itemCount = mAdapter.getItemCount();
            int remainNum = itemCount - lastVisibleItemPosition;
            int needRefreshNum = getNeedRefreshCount();

            mInfoStreamPresenter.onCardScrollEnd(lastVisibleItemPosition);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + lastVisibleItemPosition + " total Count:" + itemCount + " needRefreshCount:" + needRefreshNum);
            if (remainNum < needRefreshNum) {
                mInfoStreamPresenter.onCardBottomRefresh();
                //最后一组新闻没有刷新则继续
                if (remainNum == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }

            // Sent once until the next show clears the flag.
            if (!mIsFirstScrollChanged) {
                //首次滑动统计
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
            // enter_refresh passes mAllowClearDataWhenRefresh. The three click and back tags never
            // clear data. Any other string does nothing, and a non-String tag, null included, is
            // treated as a manual pull.
            if (tag instanceof String) {
                if (tag.equals("enter_refresh")) {
                    //进入刷新
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) tag);
                } else if (tag.equals("click_refresh") || tag.equals("click_btn_refresh") || tag.equals("back_refresh")) {
                    //点击刷新
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) tag);
                }
            } else {
                //下拉刷新
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        List<String> grantedPermission = new ArrayList<>();
        List<String> failPermission = new ArrayList<>();

        // grantResults is indexed in step with permissions, so both arrays are expected to have
        // the same length. Each permission goes into exactly one of the two lists.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermission.add(permission);
            } else {
                failPermission.add(permission);
            }
        }
        // Both handlers always run. An empty list is harmless, since each handler acts only if its
        // list contains fine location.
        handlePermissionsGranted(requestCode, grantedPermission);
        handlePermissionsDenied(requestCode, failPermission);
    }

}
