/*
 * Shows a local news list only once location permission is held, and shows a grant-permission
 * panel until then. The constructor reads the permission state, and setupView uses it to pick
 * which of the two layouts is visible. A grant, whether from the permission result or a click
 * while already granted, swaps the layouts and calls show, which asks the InfoStreamPresenterImpl
 * to load. Scroll and pull events from RecyclerViewListenerImpl become bottom and top refreshes on
 * the presenter. The presenter reports back through the NewsCardViewCallback methods here, such as
 * setAdapter, showRefreshView, setRefreshComplete and showEmptyView. Most presenter lifecycle
 * calls only happen while mLocationPermGranted is true.
 */
package g.g.g.tbl.g.a.infostream.newscard.view;

import android.Manifest;
import android.annotation.SuppressLint;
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

import g.g.g.tbl.g.a.infostream.InfoStreamManager;
import g.g.g.tbl.g.a.infostream.LocationManager;
import g.g.g.tbl.g.a.infostream.SmartInfoPage;
import g.g.g.tbl.g.a.infostream.SmartInfoStream;
import g.g.g.tbl.g.a.infostream.baiducpu.CpuNativeDataLoader;
import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.a.infostream.common.util.DeviceUtils;
import g.g.g.tbl.g.a.infostream.easypermissions.EasyPermissions;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;
import g.g.g.tbl.g.a.infostream.newscard.DarkModeHelper;
import g.g.g.tbl.g.a.infostream.newscard.presenter.InfoStreamPresenterImpl;
import g.g.g.tbl.g.a.infostream.newscard.presenter.NewsCardViewCallback;
import g.g.g.tbl.g.a.infostream.stats.InfoStreamStatisticsPolicy;
import g.g.g.tbl.g.a.infostream.widget.NewsCardPagerErrorView;
import g.g.g.tbl.g.infostream.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ViewConstructor")
public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    /**
     * Request code for a plain location request. It is the only code handlePermissionsDenied
     * reacts to.
     */
    private static final int RC_LOCATION_PERM = 122;
    /**
     * Fine and coarse location are always checked and requested together, but grant and denial
     * handling look only at fine location.
     */
    private static String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Used when the system says a rationale should be shown. handlePermissionsDenied has no case
     * for it, so a denial under this code never opens app settings.
     */
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;
    private final String TAG;
    private ViewGroup mRvContainer;
    private ReturnTopView mReturnTopView;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private LinearLayout mVgGrantLocalPermission; //用户未授权地理位置权限布局
    private TextView mBtnGrantLocalPermission; //用户未授权地理位置权限布局:点击授权按钮
    private NewsCardPagerErrorView mErrorPage;//页面加载异常
    /**
     * Reset by show when permission is held and set by the first onScrollEnd, so the scroll
     * statistic fires once per show.
     */
    private boolean mIsFirstScrollChanged = false;
    private boolean mIsHotWordCardView = false;
    /**
     * enter_refresh 时是否允许清空已有数据
     * {@link InfoStreamPresenterImpl#onCardTopRefresh(boolean,String)}
     */
    private boolean mAllowClearDataWhenRefresh = true;
    private boolean mLocationPermGranted = false;
    /**
     * True from showRefreshView until setRefreshComplete. show checks it so that an empty list is
     * not reloaded while a refresh is still running.
     */
    private boolean mIsPullRefreshing = false;
    private final InfoStreamPresenterImpl mInfoStreamPresenter;
    private RecyclerViewBaseAdapter mAdapter;
    private boolean darkMode;

    /**
     * The order matters here. TAG is set before any logging, and the layout is inflated before
     * setupView looks up its children. mLocationPermGranted must be read before setupView, because
     * setupView uses it to choose between the permission panel and the list.
     */
    public LocalNewsCardView(Context context, @NonNull MultiChannel channel, @NonNull SmartInfoPage smartInfoPage, int hotWordPageIndex) {
        super(context, channel, smartInfoPage);
        TAG = "NewsCardView-" + channel.getName();
        RelativeLayout.inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, smartInfoPage, this);
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    /**
     * Acts only on RC_LOCATION_PERM when fine location is among the denied permissions and the
     * context is an Activity. If the system would no longer show a rationale after the denial, a
     * new request would not prompt, so the user is sent to the app settings instead.
     */
    private void handlePermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_LOCATION_PERM:
                if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
                        if (!shouldShowRationale) {
                            CollectionUtils.openAppSettings(getContext());
                        }
                    }
                }
                break;
            default:
        }
    }

    /**
     * The request code is only logged; the decision rests on fine location alone. It reveals the
     * list, hides the panel, then calls show with the current foreground state. Because the card
     * has no data yet, show reaches onReadyToShow and the first load starts.
     */
    private void handlePermissionsGranted(int requestCode, @NonNull List<String> perms) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + perms + ", requestCode:" + requestCode);
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(View.GONE);
            mRvContainer.setVisibility(View.VISIBLE);
            show(isCardForeground());
        }
    }

    /**
     * A first visible position above 0 means the list is scrolled away from the top. The view is
     * made VISIBLE before its appear animation runs; at position 0 it only plays the disappear
     * animation.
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

    @Deprecated
    @Override
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        // Marked deprecated; the presenter is resumed here anyway.
        mInfoStreamPresenter.onCardResume();
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Falls back to position 0 when the list view is missing, so onCardExit always gets a
        // position.
        int position = 0;
        if (mPullToRefreshRecyclerView != null) {
            position = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        mInfoStreamPresenter.onCardExit(position);
        mInfoStreamPresenter.releaseCardImage();
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        // The presenter is only told about hiding when permission is held, matching show, which
        // only drives the presenter in that case.
        if (mLocationPermGranted) {
            mInfoStreamPresenter.onCardHide();
        }
    }

    @Override
    public boolean onBackPressed(boolean initiative) {
        DebugLogUtil.d(TAG, "onBackPressed " + "realExit：" + initiative);
        // A back press that is not initiative, on a channel that is not a hot-word channel,
        // scrolls to the top and refreshes with "back_refresh". pullFromTop turns that into a
        // refresh that keeps existing data. It always returns false, so the press is never
        // consumed here.
        if (!initiative && !getMultiChannel().isHotWordChannel()) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        // Splits the result by index, so permissions and grantResults are read as parallel arrays.
        // Both handlers always run, and either list may be empty. For example, fine granted and
        // coarse denied gives granted [FINE] and denied [COARSE]: the list is revealed, and the
        // denial handler does nothing because fine is not in its list.
        List<String> grantedPerm = new ArrayList<>();
        List<String> deniedPerm = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            final String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPerm.add(perm);
            } else {
                deniedPerm.add(perm);
            }
        }
        handlePermissionsGranted(requestCode, grantedPerm);
        handlePermissionsDenied(requestCode, deniedPerm);
    }

    @Override
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // 稍微延迟一点再检查是否显示回到顶部
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object fromTag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(fromTag);
        // The list is going to the top, so the return-top button is hidden at once.
        mReturnTopView.disappearAnima();
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // Stored before the null check because onScrollEnd reads mAdapter.getItemCount() directly.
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
        // Only the empty-view text colour is switched here; list and presenter colours are passed
        // on above.
        TextView textView = findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), textView, darkMode);
    }

    /**
     * setupView already applies the 30 corner radius when the flag is set. It runs inside the
     * constructor, before this setter can be called, so this setter is where the clipping actually
     * takes effect.
     */
    public void setHotWordCardView(boolean hotWordCardView) {
        mIsHotWordCardView = hotWordCardView;
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void setRefreshComplete(String leastRefreshSuccessText) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Clearing the flag lets a later show reload if the list is still empty.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(leastRefreshSuccessText);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    @Override
    public void show(boolean visibleToUser) {
        // Both previous states are read before super.show runs, so they hold the state from before
        // this call.
        final boolean lastUserVisibleToUser = isCardForeground();
        final boolean lastOnCreate = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + lastOnCreate + ", mIsForeground(last)=" + lastUserVisibleToUser + ", mIsForeground(cur)=" + visibleToUser + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(visibleToUser);
        if (mLocationPermGranted) {
            // Loads when the card was not yet resumed, or when it holds no data and no refresh is
            // running. Otherwise a move from background to foreground only triggers autoplay. For
            // example, a resumed card with 20 items coming to the front calls autoPlayIfNeed and
            // does not reload.
            if (!lastOnCreate || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {
                mInfoStreamPresenter.onReadyToShow(visibleToUser);
            } else if (!lastUserVisibleToUser && visibleToUser) {
                mInfoStreamPresenter.autoPlayIfNeed();
            }
            mIsFirstScrollChanged = false;
        }
        // The city check runs whenever the card becomes visible, whether or not permission is
        // held.
        if (visibleToUser) {
            LocationManager.getInstance().checkUpdateCity();
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        if (show) {
            // The error page gets mLoadErrClickListener, so tapping it hides the page and starts a
            // refresh.
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }

    @Override
    public void showRefreshView(Object fromTag) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新开始");
        // The flag is set before the list shows its refresh header, so a show arriving meanwhile
        // skips the reload.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(fromTag);
    }

    @Deprecated
    @Override
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        mInfoStreamPresenter.onCardStop();
    }

    private void checkCity() {
    }

    private int getNeedRefreshCount() {
        // The minimum number of unread items left below the visible ones; onScrollEnd loads more
        // once fewer than this remain.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    /**
     * Called from the constructor through inflate, so an override must not depend on subclass
     * fields.
     */
    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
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
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG, "releaseCard source");
    }

    @Deprecated
    @Override
    public void resume() {
        DebugLogUtil.d(TAG, "resume");
    }

    public void setAllowClearDataWhenRefresh(boolean allow) {
        mAllowClearDataWhenRefresh = allow;
    }

    public void setContainerType(int containerType) {
        mInfoStreamPresenter.setContainerType(containerType);
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader loader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(loader);
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }

    public void setNoTitle(boolean isNoTitle) {

    }

    public void setSideMargin(int sideMargin) {

    }

    public void setSupportCache(boolean supportCache) {
        mInfoStreamPresenter.setSupportCache(supportCache);
    }

    protected void setupView() {
        mRvContainer = (ViewGroup) findViewById(R.id.news_card_list_container);

        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);//回到顶部视图
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);
        // Refresh header style 2 selects the animated header; any other value gets the default
        // header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        mVgGrantLocalPermission = (LinearLayout) findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = (TextView) findViewById(R.id.btnGrantLocalPermission);
        // Divider style 1 uses a decoration built with a 5 dp value; every other style uses the
        // plain decoration.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh, matching onBackPressed, which skips them
        // too.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorPage = (NewsCardPagerErrorView) findViewById(R.id.errorPage);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tagged "click_btn_refresh", which pullFromTop refreshes without clearing data.
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
        //根据是否已授权位置权限切换显示
        if (!mLocationPermGranted) {
            mVgGrantLocalPermission.setVisibility(View.VISIBLE);
            mRvContainer.setVisibility(View.GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(View.GONE);
            mRvContainer.setVisibility(View.VISIBLE);
        }
        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000, ScreenUtils.dp2px(getContext(), 1), 0xffdbdbdb);
        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless the context is an Activity. If permission was granted
                // outside this view, it goes straight to the grant path with both permissions.
                // Otherwise it requests, and the request code depends on whether the system wants
                // a rationale.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (EasyPermissions.hasPermissions(activity, LOCATION_PERMS)) {
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + shouldShowRationale);
                        int requestCode = shouldShowRationale ? RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE : RC_LOCATION_PERM;
                        ActivityCompat.requestPermissions(activity, LOCATION_PERMS, requestCode);
                    }
                }
            }
        });
        {
            // Colours in red the part of the message that lies between the end of the first prefix
            // and the end of the second. The indices are computed from the string lengths, so the
            // prefixes must stay identical to the start of the full message.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯");
            TextView tvPermissionMsg = (TextView) findViewById(R.id.tvPermissionMsg);
            int start = "“本地”需要您同意授权".length();
            int end = "“本地”需要您同意授权位置信息".length();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffff0000), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvPermissionMsg.setText(spannableStringBuilder);
        }
    }

    /**
     * 显示异常界面，点击可重试
     */
    private View.OnClickListener mLoadErrClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showEmptyView(false);
            showRefreshView(null);
        }
    };

    /**
     * Turns list scroll and pull events into presenter loads and statistics.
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
            //首个可见位置 + 可见条目数
            final int currentCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int total = mAdapter.getItemCount();
            int needCount = total - currentCount;
            final int needRefreshCount = getNeedRefreshCount();

            mInfoStreamPresenter.onCardScrollEnd(currentCount);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + total + " needRefreshCount:" + needRefreshCount);
            // When exactly 0 items remain, the list has been scrolled to the very end, and
            // onCardBottomRefresh is called a second time.
            if (needCount < needRefreshCount) {
                mInfoStreamPresenter.onCardBottomRefresh();
                if (needCount == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }
            // Reported once per show, because show resets the flag.
            if (!mIsFirstScrollChanged) {
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object fromTag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + fromTag);
            if (fromTag instanceof String) {
                if (fromTag.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) fromTag);
                } else if (fromTag.equals("click_refresh") || fromTag.equals("click_btn_refresh") || fromTag.equals("back_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) fromTag);
                }
            } else {
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }
        }
    }
}
