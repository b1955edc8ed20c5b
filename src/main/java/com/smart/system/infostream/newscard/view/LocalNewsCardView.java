/*
 * Shows a location-based news card: a prompt panel asks for location permission, and once it is
 * granted a pull-to-refresh list driven by InfoStreamPresenterImpl takes its place. The
 * constructor inflates the layout, builds the presenter, wires the views and only then calls
 * presenter.onCardCreate. A tap on the permission button either locates at once or requests
 * permission first, and once a location arrives it resumes the card if it is active. Scroll, pull
 * and back events go to the presenter, which calls back through the NewsCardPresenterView methods
 * to drive the refresh header, the loading overlay and the error overlay.
 */
package com.smart.system.infostream.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import baidu.cpu.CpuNativeDataLoader2;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.LpContentCallback;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.presenter.InfoStreamPresenterImpl;
import com.smart.system.infostream.newscard.presenter.NewsCardPresenterView;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.weather.location.BaiduMapLocationHelper;
import com.smart.system.weather.location.LocationManager2;

import location.LocationBean;
import app.infostream.media.NewsCardAdapter;
import app.log.Logger;
import refresh.PullToRefreshHeader;
import app.channel.CardConfigBuilder;
import infostream.analytics.InfoStreamAnalytics;
import settings.PermissionSettings;
import permission.PermissionUtils;
import util.ListParamUtils;
import weather.WeatherPrefs;

import java.util.List;

/**
 * Toggles between applyPermsPanel and listContainer by location permission, both at creation and
 * on every resume.
 */
public class LocalNewsCardView extends AbsNewsCardView implements NewsCardPresenterView {

    /**
     * Per-channel tag, so each card's log lines can be told apart.
     */
    private final String cardLogTag;

    private LinearLayout applyPermsPanel;
    private ViewGroup listContainer;

    private NewsCardAdapter adapter;
    private PullToRefreshRecyclerView recyclerView;
    private NewsCardPagerErrorView errorView;
    private ReturnTopView returnTopView;

    /**
     * Makes the card-show analytics event fire once per view instance, on the first scroll end.
     */
    private boolean hasReportedScroll = false;
    /**
     * initViews runs inside the constructor while this is still false, so the bottom padding comes
     * from setHotWordCardView when it is called after construction.
     */
    private boolean isHotWordCard = false;
    /**
     * Only "enter_refresh" pulls pass this value to the presenter; every other pull type passes
     * false.
     */
    private boolean allowClearData = true;

    private boolean darkMode;

    private final InfoStreamPresenterImpl presenter;
    /**
     * Set true by showRefreshView and false by setRefreshComplete, and by onResumeCard when
     * permission is held.
     */
    private boolean refreshing = false;


    public LocalNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull CardConfigBuilder cardConfigBuilder) {
        super(context, multiChannel, cardConfigBuilder);

        cardLogTag = "NewsCardView-" + multiChannel.getChannelName();
        setBackgroundResource(R.color.smart_info_card_background_color);
        RelativeLayout.inflate(context, R.layout.smart_info_news_card_local, this);

        presenter = new InfoStreamPresenterImpl(getContext(), multiChannel, cardConfigBuilder, this);

        initViews();

        // Runs after initViews so that presenter callbacks such as setAdapter or showRefreshView
        // find recyclerView already assigned.
        presenter.onCardCreate();

        // Fetches a location with no callback so the location cache can be filled before the card
        // is shown.
        if (PermissionUtils.hasPermission(getContext(), LocationManager2.PERMISSIONS)) {
            locateIfNeed("init", context, null);
        }
    }

    /**
     * Reports the result through callback: true on any grant (the "all" flag is only logged),
     * false on denial, and null when the dialog is skipped. Callers treat null the same as not
     * granted.
     */
    private void applyPermissions(Activity activity, Callback<Boolean> callback) {
        final Context context = activity;
        boolean denyDoNotAskAgain = WeatherPrefs.get().getBoolean(context, "location_permission_denied_do_not_ask_again", false);
        Logger.debugFormat(cardLogTag, "applyPermissions doNotAskAgain:%s", denyDoNotAskAgain);
        // After a permanent denial the system dialog would not appear, so the user is sent through
        // the location settings flow instead.
        if (denyDoNotAskAgain) {
            PermissionSettings.ensureLocationSettings(activity, () -> {
                requestLocationPermission(activity);
            });
            Callback.call(callback, null);
            return;
        }

        XXPermissions permissionRequest = XXPermissions.with(activity);
        permissionRequest.permission(LocationManager2.PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        Logger.debugFormat(cardLogTag, "applyPermissions.onGranted allGranted:%s", all);
                        Callback.call(callback, true);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        Logger.debugFormat(cardLogTag, "applyPermissions.onDenied doNotAskAgain:%s", doNotAskAgain);
                        Callback.call(callback, false);
                        // Persists the denial so the next click takes the settings path above
                        // instead of asking again.
                        if (doNotAskAgain) {
                            WeatherPrefs.get().putBoolean(context, "location_permission_denied_do_not_ask_again", true);
                        }
                    }
                });
    }

    /**
     * Needs an Activity to request permissions. Any other context makes the click do nothing.
     */
    private void onApplyPermsClick(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) getContext();
        // 已有位置权限时，直接定位
        if (PermissionUtils.hasPermission(activity, LocationManager2.PERMISSIONS)) {
            boolean locating = locateIfNeed("handleClickApplyPerms", activity, new Callback<LocationBean>() {
                @Override
                public void call(LocationBean location) {
                    errorView.hideLoading();
                    refreshIfShown();
                }
            });
            if (locating) {
                errorView.showLoading();
            }
            return;
        }

        applyPermissions(activity, new Callback<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted != null && granted.booleanValue()) {
                    boolean locating = locateIfNeed("handleClickApplyPerms", activity, new Callback<LocationBean>() {
                        @Override
                        public void call(LocationBean location) {
                            errorView.hideLoading();
                            refreshIfShown();
                        }
                    });
                    if (locating) {
                        errorView.showLoading();
                    }
                }
            }
        });
    }

    /**
     * Clears the persisted denial before opening the app's permission page, so the next click asks
     * through the normal dialog again.
     */
    private static void requestLocationPermission(Activity activity) {
        WeatherPrefs.get().putBoolean(activity,"location_permission_denied_do_not_ask_again", false);
        XXPermissions.startPermissionActivity(activity, LocationManager2.PERMISSIONS);
    }

    /**
     * Returns true only when an asynchronous lookup was started. A cached location or missing
     * permission answers the callback immediately and returns false.
     */
    private boolean locateIfNeed(final String tag, Context context, final Callback<LocationBean> callback) {
        final long timeMillis = System.currentTimeMillis();
        final LocationBean cacheLocation = LocationManager2.getInstance().getLastLocation();
        if (cacheLocation != null) {
            Logger.debugFormat(cardLogTag, "locateIfNeed[%s] 已有定位信息 %s", tag, cacheLocation);
            Callback.call(callback, cacheLocation);
            return false;
        }

        boolean hasLocationPermission = PermissionUtils.hasPermission(context, LocationManager2.PERMISSIONS);
        if (!hasLocationPermission) {
            Logger.debugFormat(cardLogTag, "locateIfNeed[%s] 没有定位权限", tag);
            Callback.call(callback, null);
            return false;
        }

        // Timeout is 10 * 1000L = 10000 ms.
        LocationManager2.getInstance().locate(context, 10 * 1000L, new BaiduMapLocationHelper.LocationCallback() {
            @Override
            public void onSuccess(@NonNull LocationBean locationBean) {
                Logger.debugFormat(cardLogTag, "locateIfNeed[%s].onSuccess 定位成功 %s", tag, locationBean);
                Callback.call(callback, locationBean);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                Logger.debugFormat(cardLogTag, "locateIfNeed[%s].onError 定位失败 %d, %s", tag, errorCode, errMsg);
                // cacheLocation is always null here, because a non-null cache returned earlier, so
                // a failed lookup reports null.
                Callback.call(callback, cacheLocation);
            }
        });
        return true;
    }

    /**
     * Reuses onResumeCard so the panel toggle and presenter.onReadyToShow run again after
     * permission or location changes.
     */
    private void refreshIfShown() {
        if (isActive()) {
            onResumeCard();
        }
    }

    private void updateReturnTopVisibility() {
        if (recyclerView == null || returnTopView == null) {
            return;
        }

        Logger.debug(cardLogTag, "showReturnTopIfNeed:" + recyclerView.getFirstVisibleItemPosition());
        // A first visible position above 0 means the list is scrolled past its first item, so the
        // return-to-top button is offered.
        if (recyclerView.getFirstVisibleItemPosition() > 0) {
            returnTopView.setVisibility(VISIBLE);
            returnTopView.show();
        } else {
            returnTopView.hide();
        }
    }

    protected void initViews() {
        listContainer = findViewById(R.id.news_card_list_container);
        returnTopView = findViewById(R.id.card_return_top_view);
        recyclerView = findViewById(R.id.pull_refresh_recycler_view);

        PullToRefreshHeader pullHeader;
        // Style 2 and 3 select animated headers. Any other value falls back to the default header.
        int containerType = ChannelType.getInstance().getRefreshHeaderStyle();
        if (containerType == 2) {
            pullHeader = new PullToRefreshAnimHeader(getContext());
        } else if (containerType == 3) {
            pullHeader = new PullToRefreshAnimHeader2(getContext());
        } else {
            pullHeader = new PullToRefreshDefaultHeader(getContext());
        }
        recyclerView.setPullToRefreshHeader(pullHeader);

        //添加分割线
        ChannelDataProvider channelDataProvider = newsCardParams.getCallback();
        // Layout type 1 uses a decoration with an explicit 5 dp spacing; other layouts use the
        // decoration's own default.
        if (channelDataProvider.getLayoutType() == 1) {
            recyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), ScreenUtils.dp2px(getContext(), 5)));
        } else {
            recyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        recyclerView.setRecyclerViewListener(new ScrollListener());
        recyclerView.setPullToRefreshEnable(true);
        recyclerView.getSmartInfoRecyclerView().setCancelScrollStateSettlingWhenTouchDown(channelDataProvider.isCancelScrollSettling());
        getLifecycleViewManager().register(recyclerView.getSmartInfoRecyclerView());
        errorView = findViewById(R.id.errorView);

        // Instead of only scrolling, this starts an auto refresh tagged "click_btn_refresh", which
        // pullFromTop turns into a top refresh that does not clear data.
        returnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示动画并自动刷新
                recyclerView.autoRefresh("click_btn_refresh");
                returnTopView.hide();
            }
        });

        if (isHotWordCard) {
            ListParamUtils.setPaddingBottom(recyclerView, 30);
        }

        applyPermsPanel = findViewById(R.id.applyPermsPanel);
        // Sets the initial panel and list visibility. onResumeCard repeats the same check later.
        boolean isPermOk = PermissionUtils.hasPermission(getContext(), LocationManager2.PERMISSIONS);
        if (isPermOk) {
            applyPermsPanel.setVisibility(GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            applyPermsPanel.setVisibility(VISIBLE);
            listContainer.setVisibility(View.GONE);
        }

        TextView btnApplyPerms = findViewById(R.id.btnApplyPerms);
        // A radius this large relative to the button height gives a pill shape with a 1 dp
        // light-grey outline.
        int cornerRadius = 1000;
        int strokeWidth = ScreenUtils.dp2px(getContext(), 1);
        ScreenUtils.setGradientDrawable(btnApplyPerms, cornerRadius, strokeWidth, 0xFFDBDBDB);
        btnApplyPerms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onApplyPermsClick(getContext());
            }
        });
    }

    /**
     * Saves the first visible position (0 when there is no list) before releasing images, so the
     * presenter can restore the scroll position later.
     */
    @Override
    public void destroy() {
        Logger.debug(cardLogTag, "destroy");

        int position = 0;
        if (recyclerView != null) {
            position = recyclerView.getFirstVisibleItemPosition();
        }

        if (presenter != null) {
            presenter.saveScrollPosition(position);
            presenter.releaseImages();
        }
    }

    /**
     * A back press that does not exit refreshes the list with the "back_refresh" tag. Returning
     * false leaves the back event unconsumed in every case.
     */
    @Override
    public boolean onBackPressed(boolean exit) {
        Logger.debug(cardLogTag, "onBackPressed realExit：" + exit);

        if (!exit) {
            //下拉刷新显示动画并自动刷新
            recyclerView.autoRefresh("back_refresh");
        }

        return false;
    }

    @Override
    protected void onPauseCard() {
        super.onPauseCard();
        if (presenter != null) {
            presenter.onCardStop();
        }
    }

    /**
     * The presenter is told it is ready to show only when permission is held. A location lookup is
     * still attempted either way, and it does nothing without permission.
     */
    @Override
    protected void onResumeCard() {
        super.onResumeCard();
        boolean hasPerms = PermissionUtils.hasPermission(getContext(), LocationManager2.PERMISSIONS);
        if (hasPerms) {
            applyPermsPanel.setVisibility(GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            applyPermsPanel.setVisibility(VISIBLE);
            listContainer.setVisibility(View.GONE);
        }

        if (hasPerms) {
            presenter.onReadyToShow(true);
            refreshing = false;
        }
        locateIfNeed("show", getContext(), null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(cardLogTag, "onDetachedFromWindow");
    }

    /**
     * The 50 ms delay lets the list lay out at the new position before the first visible item is
     * read for the return-to-top button.
     */
    @Override
    public void scrollToPosition(final int position) {
        if (recyclerView == null) {
            return;
        }

        recyclerView.scrollToPosition(position);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateReturnTopVisibility();
            }
        }, 50);
    }

    /**
     * 设置 RecycleView 的适配器
     */
    @Override
    public void setAdapter(NewsCardAdapter adapter) {
        this.adapter = adapter;

        if (recyclerView == null) {
            return;
        }
        recyclerView.setAdapter(adapter);
        adapter.attachRecyclerView(recyclerView.getSmartInfoRecyclerView());
    }

    @Override
    public void setAutoReadTextEnable(boolean autoReadTextEnable) {
        super.setAutoReadTextEnable(autoReadTextEnable);

        Logger.debugFormat(cardLogTag, "setAutoReadTextEnable %s", autoReadTextEnable);

        presenter.setAutoReadTextEnable(autoReadTextEnable);
    }

    /**
     * The presenter field is always an InfoStreamPresenterImpl, so this only forwards the type as
     * the page index.
     */
    public void setContainerType(int type) {
        if (presenter instanceof InfoStreamPresenterImpl) {
            presenter.setPageIndex(type);
        }
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader2 cpuNativeDataLoader) {
        if (presenter != null) {
            presenter.setCardListener(cpuNativeDataLoader);
        }
    }

    /**
     * The dark-mode flag is also passed to the presenter as its need-refresh flag, so switching to
     * dark mode marks the data for refresh.
     */
    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        recyclerView.setDarkMode(darkMode);

        if (presenter != null) {
            presenter.setNeedRefresh(darkMode);
        }
    }
    public void setHotWordCardView(boolean isHotWordCard) {
        this.isHotWordCard = isHotWordCard;
        if (isHotWordCard) {
            ListParamUtils.setPaddingBottom(recyclerView, 30);
        }
    }
    public void setNoTitle(boolean noTitle) {

    }

    /**
     * 下拉框刷新完成后隐藏下拉框
     */
    @Override
    public void setRefreshComplete(String refreshType) {
        if (recyclerView == null) {
            return;
        }

        Logger.debug(cardLogTag, "下拉刷新结束");

        refreshing = false;
        recyclerView.setHintText(refreshType);
        recyclerView.refreshComplete();
        errorView.hideLoading();
    }

    @Override
    public void setSupportReadTxt(boolean supportReadTxt) {
        super.setSupportReadTxt(supportReadTxt);

        Logger.debugFormat(cardLogTag, "setSupportReadTxt %s", supportReadTxt);

        if (adapter != null) {
            adapter.setVideoMuted(supportReadTxt);
        }
    }

    /**
     * 仅在展示空 view 的情况下显示
     */
    @Override
    public void showEmptyView(boolean show) {
        Logger.debugFormat(cardLogTag, "showEmptyView show[%s]", show);

        if (show) {
            errorView.showError(retryClickListener);
        } else {
            errorView.hideError();
        }
    }

    /**
     * 显示刷新效果
     */
    @Override
    public void showRefreshView(Object tag) {
        Logger.debugFormat(cardLogTag, "showRefreshView %s, mPullToRefreshRecyclerView:%s", tag, recyclerView);

        if (recyclerView == null) {
            return;
        }

        int itemCount = presenter.countData();

        Logger.debugFormat(cardLogTag, "showRefreshView tag:%s, dataCount[%d]", tag, itemCount);

        if (itemCount == 0) {
            errorView.showLoading();
        }
        refreshing = true;
        recyclerView.startRefresh(tag);
    }

    /**
     * The remaining-item threshold below which onScrollEnd asks for more, read from the shared
     * stream data.
     */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getStreamData().getData().count();
    }

    @Override
    public boolean isForeground() {
        return isResumed();
    }

    @Override
    public boolean isResume() {
        return isResumed();
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    public void setAllowClearDataWhenRefresh(boolean allowClearData) {
        this.allowClearData = allowClearData;
    }

    public void setIgnoreJumpOtherPage(boolean ignore) {
        presenter.setJumpingOtherPage(ignore);
    }

    /**
     * Hides the error overlay and starts a refresh with a null tag, so showRefreshView shows the
     * loading overlay again if the list is still empty.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.debug(cardLogTag, "点击重试");

            errorView.hideError();

            showRefreshView(null);
        }
    };

    /**
     * Connects list gestures to the presenter and to the channel's LpContentCallback.
     */
    class ScrollListener implements PullToRefreshRecyclerView.ScrollListener {

        @Override
        public void onScrollBegin() {
            // Either the data provider or its LpContentCallback may be absent, and then the scroll
            // start is not reported.
            ChannelDataProvider channelDataProvider = newsCardParams.getCallback();
            if(null==channelDataProvider) return;
            if(null==channelDataProvider.getLpContentCallback()) return;
            channelDataProvider.getLpContentCallback().onScrollBegin();
        }

        @Override
        public void onScrollEnd() {
            if (recyclerView == null) {
                return;
            }

            updateReturnTopVisibility();

            // Counts the items up to the last visible one. With 8 visible items starting at
            // position 20, currentCount is 28; if the adapter holds 35, reduceCount is 7, and a
            // threshold of 10 triggers a bottom load because 7 < 10.
            int currentCount = recyclerView.getItemViewCount() + recyclerView.getFirstVisibleItemPosition();
            int total = adapter.getItemCount();
            int reduceCount = total - currentCount;

            int needRefreshCount = getNeedRefreshCount();
            if (presenter != null) {
                presenter.onCardScrollEnd(currentCount);    //用于内部记录

                Logger.debug(cardLogTag, "onScrollEnd current Count:" + currentCount + " total Count:" + total + " needRefreshCount:" + needRefreshCount);

                if (reduceCount < needRefreshCount) {
                    presenter.onCardBottomRefresh();
                }
            }

            // Reports the card as shown once, on the first completed scroll.
            if (!hasReportedScroll) {
                InfoStreamAnalytics.reportCardShow(getContext(), "3.0.20", getPositionId(), getChannel().getId());
                hasReportedScroll = true;
            }
        }

        @Override
        public void pullFromTop(Object tag) {
            Logger.debug(cardLogTag, "pullFromTop tag:" + tag);
            if (presenter != null) {
                LpContentCallback lpContentCallback = newsCardParams.getCallback().getLpContentCallback();

                if (tag instanceof String) {
                    String type = (String) tag;
                    if (type.equals("enter_refresh")) {
                        presenter.onCardTopRefresh(allowClearData, type);
                        if (lpContentCallback != null) {
                            lpContentCallback.notifyRefresh("enter_refresh");
                        }
                    } else if (type.equals("click_refresh") || type.equals("click_btn_refresh") || type.equals("back_refresh")) {
                        presenter.onCardTopRefresh(false, type);
                        if (lpContentCallback != null) {
                            lpContentCallback.notifyRefresh(type);
                        }
                    }
                } else {
                    presenter.onCardTopRefresh(false, "top_refresh");
                    if (lpContentCallback != null) {
                        lpContentCallback.notifyRefresh("top_refresh");
                    }
                }
            }
        }
    }

    public void setSideMargin(int sideMargin) {

    }
}
