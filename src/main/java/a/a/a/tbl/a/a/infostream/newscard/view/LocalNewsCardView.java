/*
 * Shows a channel's news feed in a pull-to-refresh list, hidden behind a location-permission
 * prompt until fine location is granted. The constructor inflates the layout, builds an
 * InfoStreamPresenterImpl that receives this view as its NewsCardViewCallback, checks the
 * permission, and then wires the views. Lifecycle calls such as show, hide and destroy are passed
 * to the presenter, and show and hide do so only once permission is held. Scroll and pull events
 * from the list come back through RecyclerViewListenerImpl, which asks the presenter for top or
 * bottom refreshes. The overridden methods such as setAdapter, showRefreshView, setRefreshComplete
 * and showEmptyView update the list, its refresh header and the error page.
 */
package a.a.a.tbl.a.a.infostream.newscard.view;

import a.a.a.tbl.a.a.infostream.InfoStreamManager;
import a.a.a.tbl.a.a.infostream.LocationManager;
import a.a.a.tbl.a.a.infostream.SmartInfoPage;
import a.a.a.tbl.a.a.infostream.SmartInfoStream;
import app.sdk.news.tbl.feed.core.infostream.baiducpu.CpuNativeDataLoader;
import app.sdk.news.tbl.feed.core.infostream.common.debug.DebugLogUtil;
import app.sdk.news.tbl.feed.core.infostream.common.util.CommonUtils;
import app.sdk.news.tbl.feed.core.infostream.common.util.DeviceUtils;
import app.sdk.news.tbl.feed.core.infostream.easypermissions.EasyPermissions;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import app.sdk.news.tbl.feed.core.infostream.newscard.DarkModeHelper;
import app.sdk.news.tbl.feed.core.infostream.newscard.presenter.InfoStreamPresenterImpl;
import app.sdk.news.tbl.feed.core.infostream.newscard.presenter.NewsCardViewCallback;
import a.a.a.tbl.a.a.infostream.stats.InfoStreamStatisticsPolicy;
import a.a.a.tbl.a.a.infostream.widget.NewsCardPagerErrorView;
import app.sdk.news.tbl.feed.infostream.R;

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

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    /**
     * Built from the channel name so that log lines from several cards can be told apart.
     */
    private final String TAG;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ViewGroup mRvContainer;
    private ReturnTopView mReturnTopView;
    private NewsCardPagerErrorView mErrorPage;
    private RecyclerViewBaseAdapter mAdapter;
    private final InfoStreamPresenterImpl mInfoStreamPresenter;//新闻卡片 presenter
    private boolean darkMode;
    /**
     * Reset each time show runs with permission held, so the first-scroll report in onScrollEnd is
     * sent once per show.
     */
    private boolean mIsFirstScrollChanged = false;//是否是第一次滚动列表
    /**
     * Set through setHotWordCardView; when true, the list is clipped to rounded corners.
     */
    private boolean mIsHotWordCardView = false;
    /**
     * Only the "enter_refresh" pull reads this flag; every other refresh type passes false and
     * never clears data.
     */
    private boolean mAllowClearDataWhenRefresh = true;//下拉刷新时是否允许清除数据，默认允许

    /**
     * 发现tab本地授权页面
     */
    private LinearLayout mVgGrantLocalPermission;
    private TextView mBtnGrantLocalPermission;
    /**
     * Set from a permission check in the constructor and afterwards only ever switched to true;
     * show and hide skip the presenter while it is false.
     */
    private boolean mLocationPermGranted = false;//(精确定位)权限完全被授予
    private static final int RC_LOCATION_PERM = 122;//授权定位码
    /**
     * The request code is chosen at click time, and only a denial under RC_LOCATION_PERM can lead
     * to the settings screen (see handlePermissionsDenied).
     */
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;//授权定位码 包含shouldShowRequestPermissionRationale 方法
    /**
     * Fine and coarse location are requested together, but only a grant of fine location unlocks
     * the feed.
     */
    private static String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * True between showRefreshView and setRefreshComplete; show() treats a card that is
     * mid-refresh as already having content.
     */
    private boolean mIsPullRefreshing = false;
    /**
     * The order matters: the layout must be inflated before setupView looks up views, and
     * mLocationPermGranted must be computed before setupView chooses whether the prompt or the
     * list is visible.
     */
    public LocalNewsCardView(Context context, @NonNull MultiChannel channel, @NonNull SmartInfoPage smartInfoPage, int index) {
        super(context, channel, smartInfoPage);
        TAG = "NewsCardView-" + channel.getName();
        RelativeLayout.inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, smartInfoPage, this);
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    /**
     * Looks up views in the inflated layout, so it must run after inflation. Header style 2
     * selects the animated header and any other value selects the default one; divider style 1
     * gives a 5 dp divider.
     */
    protected void setupView() {
        mRvContainer = (ViewGroup) findViewById(R.id.news_card_list_container);
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);
        //设置刷新样式
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        mVgGrantLocalPermission = (LinearLayout) findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = (TextView) findViewById(R.id.btnGrantLocalPermission);
        //设置分割线
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        //真正的热搜界面
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorPage = (NewsCardPagerErrorView) findViewById(R.id.errorPage);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });
        // When called from the constructor the flag is still false, so setHotWordCardView applies
        // the same clipping when the flag is set later.
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }

        //判断是否获取权限
        if (!mLocationPermGranted) {
            mVgGrantLocalPermission.setVisibility(View.VISIBLE);
            mRvContainer.setVisibility(View.GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(View.GONE);
            mRvContainer.setVisibility(View.VISIBLE);
        }

        // Gives the grant button a 1 dp light grey border.
        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000, ScreenUtils.dp2px(getContext(), 1), Color.argb(255, 219, 219, 219));
        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions can only be requested from an Activity; in any other context the
                // click does nothing.
                if (getContext() instanceof Activity) {
                    Activity context = (Activity) getContext();
                    // If the permission was granted elsewhere in the meantime, the system dialog
                    // is skipped and the feed is unlocked directly with the full permission list.
                    if (EasyPermissions.hasPermissions(context, LOCATION_PERMS)) {
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(context, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + shouldShowRationale);
                        //如果包含"不在提示" 的按钮术语需要 用新的RequestCode 去请求权限 如果不包含 shouldShowRationale 返回值就为false 依然可以弹出系统提示框
                        int requestCode = shouldShowRationale ? RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE : RC_LOCATION_PERM;
                        ActivityCompat.requestPermissions(context, LOCATION_PERMS, requestCode);
                    }
                }
            }
        });
        //设置文本
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯");
        TextView tvMsg = (TextView) findViewById(R.id.tvPermissionMsg);
        // Colours characters 11 to 14 red (the end index 15 is exclusive); these indices fit this
        // exact message, so changing the text means changing them too.
        builder.setSpan(new ForegroundColorSpan(Color.RED), 11, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvMsg.setText(builder);
    }

    /**
     * 请求权限成功 判断当前是否已经授予相关权限
     */
    private void handlePermissionsGranted(int requestCode, @NonNull List<String> perms) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + perms + ", requestCode:" + requestCode);
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {//包含精确定位权限
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(View.GONE);
            mRvContainer.setVisibility(View.VISIBLE);
            //初始化列表数据源并显示
            show(isCardForeground());
        }
    }

    /**
     * 请求权限失败 判断是否还需要再次提示
     */
    private void handlePermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_LOCATION_PERM && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            boolean shouldShowRationale = false;
            if (getContext() instanceof Activity) {
                shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
                DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
                if (!shouldShowRationale) {
                    CollectionUtils.openPermissionSettings(getContext());
                }
            }
        }
    }

    /**
     * 回调
     */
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
        handlePermissionsGranted(requestCode, granted);
        handlePermissionsDenied(requestCode, denied);
    }

    /**
     * 设置adapter
     */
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

        TextView textView = (TextView) findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), textView, darkMode);
    }

    /**
     * Called from the constructor, so an override runs before any subclass field initialisers.
     */
    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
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
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + getMultiChannel());
        mInfoStreamPresenter.onCardCreate();
    }

    @Override
    @Deprecated
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        mInfoStreamPresenter.onCardResume();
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

        int recyclerViewPosition = 0;
        if (mPullToRefreshRecyclerView != null) {
            recyclerViewPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        mInfoStreamPresenter.onCardExit(recyclerViewPosition);
        mInfoStreamPresenter.releaseCardImage();
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        if (mLocationPermGranted) {
            mInfoStreamPresenter.onCardHide();
        }
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
    }

    @Override
    public boolean onBackPressed(boolean isRealBack) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + isRealBack);
        //如果真正的退出 或者 当前是热点频道
        if (!isRealBack && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    @Override
    public void show(boolean isForeground) {
        // The old states are read before super.show, so the checks below compare them with the new
        // foreground value.
        boolean isOldCardResume = isCardResume();
        boolean isOldCardForeground = isCardForeground();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isOldCardResume + ", mIsForeground(last)=" + isOldCardForeground + ", mIsForeground(cur)=" + isForeground + ", mIsPullRefreshing:" + mIsPullRefreshing);

        super.show(isForeground);
        if (mLocationPermGranted) {
            //判断当前显示状态是否已经被创建
            if (!isOldCardResume || !(mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
                mInfoStreamPresenter.onReadyToShow(isForeground);
            } else {
                if (isOldCardForeground == false && isForeground == true) {
                    //视频自动播放
                    mInfoStreamPresenter.autoPlayIfNeed();
                }
            }
            mIsFirstScrollChanged = false;
        }
        //检查城市
        if (isForeground) {
            LocationManager.getInstance().checkUpdateCity();
        }
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object refreshType) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(refreshType);
        // The return-top button is hidden because the list is returning to the top.
        mReturnTopView.disappearAnima();
    }

    @Override
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The 50 ms delay lets the list settle on the new position before the first visible index
        // is read.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void showRefreshView(Object tag) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新开始");
        // Set before the header is shown so that a show() arriving meanwhile sees the card as
        // busy.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(tag);
    }

    @Override
    public void setRefreshComplete(String showText) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Cleared first so show() can reload an empty card again; the hint text is set before the
        // header closes so it is displayed.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(showText);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    @Override
    public void showEmptyView(boolean show) {
        if (show) {
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }

    /**
     * The retry button hides the error page and shows the loading indicator with a null tag.
     */
    private OnClickListener mLoadErrClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //显示加载数据的转圈ui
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
            //显示返回顶部按钮
            showReturnTopIfNeed();
            // The index just past the last visible item. Example: first visible 10 with 6 items on
            // screen gives 16; with 20 items in the adapter, 4 remain, and a configured threshold
            // of 5 triggers a bottom refresh.
            int currentCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            int remainCount = totalCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();
            mInfoStreamPresenter.onCardScrollEnd(currentCount);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalCount + " needRefreshCount:" + needRefreshCount);
            if (remainCount < needRefreshCount) {
                mInfoStreamPresenter.onCardBottomRefresh();
                // At the very end of the list, when no items remain, the presenter's bottom
                // refresh is invoked a second time.
                if (remainCount == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }

            //页面滚动上报
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object refreshType) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + refreshType);
            if (refreshType instanceof String) {
                if (refreshType.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) refreshType);
                } else if (refreshType.equals("click_refresh") ||
                        refreshType.equals("click_btn_refresh") ||
                        refreshType.equals("back_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) refreshType);
                }
            } else {
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }
        }

        @Override
        public void onScrollBegin() {

        }
    }

    //=================PRIVATE===============================

    /**
     * 设置是否展示返回顶部按钮
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }
        int currentFirstPosition = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + currentFirstPosition);
        if (currentFirstPosition > 0) {
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    private void checkCity() {
    }

    //获取刷新加载的数量
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    /**
     * Forwarded to the presenter, which owns the data loading.
     */
    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
    }

    public void setContainerType(int type) {
        mInfoStreamPresenter.setContainerType(type);
    }

    public void setIgnoreJumpOtherPage(boolean isIgnore) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(isIgnore);
    }

    /**
     * Affects only later "enter_refresh" pulls.
     */
    public void setAllowClearDataWhenRefresh(boolean allow) {
        mAllowClearDataWhenRefresh = allow;
    }

    public void setSupportCache(boolean isSupportCache) {
        mInfoStreamPresenter.setSupportCache(isSupportCache);
    }

    public void setSideMargin(int sideMargin) {

    }

    /**
     * setupView has already run by the time this setter can be called, so the rounding is applied
     * immediately.
     */
    public void setHotWordCardView(boolean hotWordCardView) {
        mIsHotWordCardView = hotWordCardView;
        if (hotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    public void setNoTitle(boolean noTitle) {

    }
}
