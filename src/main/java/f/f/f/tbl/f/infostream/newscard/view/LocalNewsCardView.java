/*
 * Hosts a news-list card for one channel that stays hidden behind a location-permission prompt
 * until fine location is granted, then shows a pull-to-refresh list driven by an
 * InfoStreamPresenterImpl. The constructor checks the permission and builds the views; the prompt
 * button requests the permission, and onRequestPermissionsResult splits the results into granted
 * and denied paths. Granting swaps the prompt for the list and re-runs show, which hands loading
 * and autoplay to the presenter. Scroll-end events from RecyclerViewListenerImpl trigger bottom
 * loads, and top-pull reasons from the list decide whether a refresh clears existing data. Several
 * view fields are null-checked because methods may run when the list view is absent.
 */
package f.f.f.tbl.f.infostream.newscard.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.CollectionUtils;

import f.f.f.tbl.f.infostream.InfoStreamManager;
import f.f.f.tbl.f.infostream.LocationManager;
import f.f.f.tbl.f.infostream.R;
import f.f.f.tbl.f.infostream.SmartInfoPage;
import f.f.f.tbl.f.infostream.SmartInfoStream;
import f.f.f.tbl.f.infostream.baiducpu.CpuNativeDataLoader;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.infostream.common.util.DeviceUtils;
import f.f.f.tbl.f.infostream.easypermissions.EasyPermissions;
import f.f.f.tbl.f.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.newscard.DarkModeHelper;
import f.f.f.tbl.f.infostream.newscard.presenter.InfoStreamPresenterImpl;
import f.f.f.tbl.f.infostream.newscard.presenter.NewsCardViewCallback;
import f.f.f.tbl.f.infostream.stats.InfoStreamStatisticsPolicy;
import f.f.f.tbl.f.infostream.widget.NewsCardPagerErrorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    /**
     * Final per-instance tag built from the channel name in the constructor, so log lines from
     * several cards can be told apart.
     */
    private final String TAG ;//生成一个tag对象
    private static String[] LOCATION_PERMS = {//定位权限
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * The two request codes record whether a rationale was due when the request was made; only
     * RC_LOCATION_PERM leads handlePermissionsDenied to consider opening app settings.
     */
    private static final int RC_LOCATION_PERM = 122;//申请权限RC
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;//申请权限RC

    private NewsCardPagerErrorView mErrorPage;//加载错误显示的view

    private ReturnTopView mReturnTopView;//返回顶部按钮 类似浏览器返回顶部
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;//自定义的下拉刷新组件
    private RecyclerViewBaseAdapter mAdapter;
    private final InfoStreamPresenterImpl mInfoStreamPresenter;//主要presenter impl 对象

    /**
     * Reset by show and set by the first onScrollEnd, so the scroll statistic is reported once per
     * show rather than on every scroll.
     */
    private boolean mIsFirstScrollChanged = false;//是否是第一次滑动
    private boolean mIsHotWordCardView = false;//是否是热点的卡片view

    /**
     * Read only by pullFromTop for the "enter_refresh" reason; every other refresh reason keeps
     * the current data.
     */
    private boolean mAllowClearDataWhenRefresh = true;//进入刷新时是否清除已有数据
    private boolean mLocationPermGranted = false;//是否已获取定位权限
    /**
     * Set by showRefreshView and cleared by setRefreshComplete; show treats a running refresh like
     * existing data, so the presenter is not asked to prepare the card again mid-refresh.
     */
    private boolean mIsPullRefreshing = false;//下拉刷新是否激活

    private LinearLayout mVgGrantLocalPermission;//授权提示布局
    private TextView mBtnGrantLocalPermission;//再次申请权限的textview
    private boolean darkMode;
    private ViewGroup mRvContainer;//recycleview的容器布局
    /**
     * Retry handler for the error page: it hides the error first, then starts a refresh with a
     * null reason.
     */
    private View.OnClickListener mLoadErrClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showEmptyView(false);
            showRefreshView(null);
        }
    };//加载错误点击 点击刷新viewclick

    /**
     * Order matters here: the layout is inflated before setupView so findViewById works, and the
     * permission flag is read before setupView because setupView uses it to choose between the
     * prompt and the list.
     */
    public LocalNewsCardView(Context context,
                             @NonNull MultiChannel channel,//频道
                             @NonNull SmartInfoPage smartInfoPage,//SmartInfoPage page 信息流页
                             int initPosition) {
        super(context, channel, smartInfoPage);
        TAG = "NewsCardView-" + channel.getName();//tag
        RelativeLayout.inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, smartInfoPage, this);

        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);//看下定位权限是否已授予
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    /**
     * Binds the inflated views, configures the list header, divider and listeners, and decides the
     * first visibility of the prompt versus the list from mLocationPermGranted.
     */
    protected void setupView() {
        mRvContainer = findViewById(R.id.news_card_list_container);
        mReturnTopView = findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = findViewById(R.id.pull_refresh_recycler_view);
        if(SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2){
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        }else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        mVgGrantLocalPermission = findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = findViewById(R.id.btnGrantLocalPermission);

        if(mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1){
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(),DeviceUtils.dp2px(getContext(),5)));
        }else{
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels get no pull gesture, matching onBackPressed, which skips the back
        // refresh for them.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());//热点频道不允许下拉刷新
        mErrorPage = findViewById(R.id.errorPage);
        mReturnTopView.setOnClickListener(new OnClickListener() {//点击返回顶部按钮 那么滚到顶部进行刷新 并隐藏按钮
            @Override
            public void onClick(View v) {
                // The "click_btn_refresh" tag reaches pullFromTop, which refreshes without
                // clearing the current items.
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });

        if (mIsHotWordCardView) {//如果是热点新闻的话 设置下圆角问题
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }

        if (!mLocationPermGranted) {//如果无权限的话 那么只展示授权提示
            mVgGrantLocalPermission.setVisibility(View.VISIBLE);
            mRvContainer.setVisibility(View.GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(View.GONE);
            mRvContainer.setVisibility(View.VISIBLE);
        }

        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000, ScreenUtils.dp2px(getContext(), 1), 0xFFDBDBDB);
        // Works only when the context is an Activity; otherwise the click does nothing. If the
        // permission was granted elsewhere (for example in system settings), it goes straight to
        // the granted path without a new request.
        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {//已授权则直接处理 否则向用户申请权限
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (EasyPermissions.hasPermissions(activity, LOCATION_PERMS)) {
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + shouldShowRationale);
                        // The chosen request code comes back in onRequestPermissionsResult and
                        // decides whether a denial may open app settings.
                        ActivityCompat.requestPermissions(activity, LOCATION_PERMS, shouldShowRationale ? RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE : RC_LOCATION_PERM);
                    }
                }
            }

        });
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append("“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯");// 权限说明文案
        TextView tvMsg = findViewById(R.id.tvPermissionMsg);
        // The end index is exclusive, so characters 11 to 14 of the message are coloured.
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.RED), 11, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 部分文字标红
        tvMsg.setText(spannableBuilder);
    }

    private void checkCity() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        List<String> permissionGranted = new ArrayList<>();//返回授权的数组
        List<String> permissionDenied = new ArrayList<>();//返回无权限的数组
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                permissionGranted.add(permission);
            } else {
                permissionDenied.add(permission);
            }
        }

        handlePermissionsGranted(requestCode, permissionGranted);//授权后处理
        handlePermissionsDenied(requestCode, permissionDenied);//无权限处理
    }

    /**
     * Only ACCESS_FINE_LOCATION counts; a list holding just the coarse permission leaves the
     * prompt showing. On success the list is revealed and show is called with the current
     * foreground flag, so the presenter now loads because the permission flag is set.
     */
    private void handlePermissionsGranted(int requestCode, @NonNull List<String> perms) {//授权后
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + perms + ", requestCode:" + requestCode);
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(View.VISIBLE);
            show(isCardForeground());
        }
    }

    /**
     * Ignores RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE requests. For RC_LOCATION_PERM, app settings
     * open only if, after the denial, Android still reports no rationale to show; that is what
     * happens once the user has blocked further permission dialogs, so the settings screen becomes
     * the only way to grant it.
     */
    private void handlePermissionsDenied(int requestCode, @NonNull List<String> perms) {//无权限
        if (requestCode == RC_LOCATION_PERM) {
            if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION) && getContext() instanceof Activity) {
                boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
                DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
                if (!shouldShowRationale) {
                    CollectionUtils.openAppSettings(getContext());
                }
            }
        }
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
    }

    @Override
    @Deprecated
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    @Override
    @Deprecated
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        mInfoStreamPresenter.onCardStop();
    }

    @Override
    @Deprecated
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        mInfoStreamPresenter.onCardResume();
    }

    @Override
    @Deprecated
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        int lastVisiblePostion = 0;
        if (mPullToRefreshRecyclerView != null) {
            lastVisiblePostion = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        mInfoStreamPresenter.onCardExit(lastVisiblePostion);
        mInfoStreamPresenter.releaseCardImage();//释放卡片上的图片资源
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
    }

    @Override
    public void scrollToPosition(int position) {
        if (null == mPullToRefreshRecyclerView) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The 50 ms delay lets the list settle after the jump, so the return-to-top check reads
        // the new first visible position.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        },50);

    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(mAdapter);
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
    public void show(boolean foreground) {
        boolean lastIsResume = isCardResume();//是否激活
        boolean lastIsForeground = isCardForeground();//是否为前景
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + lastIsResume + ", mIsForeground(last)=" + lastIsForeground + ", mIsForeground(cur)=" + foreground + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(foreground);
        if (mLocationPermGranted) {
            if (lastIsResume && (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
                if (!lastIsForeground && foreground) {
                    mInfoStreamPresenter.autoPlayIfNeed();//由后景切到前景时自动播放
                }
            } else {//未激活或没有数据时准备展示
                mInfoStreamPresenter.onReadyToShow(foreground);
            }
            mIsFirstScrollChanged = false;
        }
        if (foreground) {
            LocationManager.getInstance().checkUpdateCity();
        }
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
    public void showRefreshView(Object reason) {//显示下拉刷新进度框
        if (null == mPullToRefreshRecyclerView) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新开始");
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(reason);
    }

    public void setSideMargin(int leftSideMargin){
    }
    @Override
    public void setRefreshComplete(String hintText) {
        if (null == mPullToRefreshRecyclerView) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;//标记为没有刷新
        mPullToRefreshRecyclerView.setHintText(hintText);//设置刷新文本
        mPullToRefreshRecyclerView.setRefreshComplete();//标记为刷新完成
    }

    @Override
    public boolean onBackPressed(boolean realExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + realExit);
        if (!realExit && !getMultiChannel().isHotWordChannel()) {//如果不是真退出那么进行刷新操作
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
        }
        return false;
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        mInfoStreamPresenter.setDarkMode(darkMode);
        TextView textView = findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), textView, darkMode);
    }

    @Override
    public void showEmptyView(boolean show) {
        // Showing the error page attaches mLoadErrClickListener, so a tap hides the page and
        // starts a refresh.
        if (show) {
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }

    public void setSupportCache(boolean supportCache) {//是否需要缓存
        mInfoStreamPresenter.setSupportCache(supportCache);
    }

    public void setHotWordCardView(boolean hotWordCardView) {//设置热点卡片
        // Applies the corner clip right away because setupView already ran in the constructor; the
        // flag alone would not change an existing card.
        mIsHotWordCardView = hotWordCardView;
        if (hotWordCardView) {//设置相应圆角
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {//设置loader
        mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
    }

    public void setNoTitle(boolean noTitle) {
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public void setContainerType(int type) {
        mInfoStreamPresenter.setContainerType(type);
    }

    /**
     * Any first visible position above 0 shows the button with its appear animation; position 0
     * plays the disappear animation.
     */
    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }

        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(View.VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }


    /**
     * Threshold from the server config, read on every scroll end: once fewer items than this
     * remain below the view, a bottom load starts.
     */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object tag) {
        // Same path as the return-to-top click: the tag is passed on to pullFromTop, and the
        // button is hidden.
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
        mReturnTopView.disappearAnima();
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
            int currentItemCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalItemCount = mAdapter.getItemCount();
            int loadCount = totalItemCount - currentItemCount;
            int needRefreshCount = getNeedRefreshCount();
            mInfoStreamPresenter.onCardScrollEnd(currentItemCount);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentItemCount + " total Count:" + totalItemCount + " needRefreshCount:" + needRefreshCount);
            if (loadCount < needRefreshCount) {//后面剩余的卡片数目不够，那么加载更多数据
                mInfoStreamPresenter.onCardBottomRefresh();

                if (loadCount == 0) {//已滑到最后一条 再加载一次
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }

            // The statistic is sent on the first scroll end after each show, using the card's
            // position id and the channel id.
            if (!mIsFirstScrollChanged) {//首次滑动时上报统计
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }


        @Override
        public void pullFromTop(Object reason) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + reason);
            if (reason instanceof String) {
                if (reason.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) reason);//进来刷新
                } else if (reason.equals("click_refresh")
                        || reason.equals("click_btn_refresh")
                        || reason.equals("back_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) reason);//点击刷新 不需要清除之前的数据
                }
            } else {
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");

            }

        }
    }
}
