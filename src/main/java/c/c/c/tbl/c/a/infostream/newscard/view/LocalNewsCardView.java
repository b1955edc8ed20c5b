/*
 * Shows a local news channel as a pull-to-refresh list that appears only once location permission
 * is granted; until then a panel with a grant button takes its place. The constructor builds a
 * presenter that receives every lifecycle, refresh and scroll event, and the presenter calls back
 * through NewsCardViewCallback to set the adapter, scroll, and start or end refresh animations.
 * The permission state read at construction decides which panel setupView makes visible, and a
 * later grant swaps the panels and replays show. Each scroll end drives bottom loading, the
 * return-to-top button and a scroll statistic that is sent once per show.
 */
package c.c.c.tbl.c.a.infostream.newscard.view;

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

import c.c.c.tbl.c.a.infostream.InfoStreamManager;
import c.c.c.tbl.c.a.infostream.LocationManager;
import c.c.c.tbl.c.a.infostream.SmartInfoPage;
import c.c.c.tbl.c.a.infostream.SmartInfoStream;
import c.c.c.tbl.c.a.infostream.baiducpu.CpuNativeDataLoader;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.common.util.DeviceUtils;
import c.c.c.tbl.c.a.infostream.easypermissions.EasyPermissions;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;
import c.c.c.tbl.c.a.infostream.newscard.DarkModeHelper;
import c.c.c.tbl.c.a.infostream.newscard.presenter.InfoStreamPresenterImpl;
import c.c.c.tbl.c.a.infostream.newscard.presenter.NewsCardViewCallback;
import c.c.c.tbl.c.a.infostream.stats.InfoStreamStatisticsPolicy;
import c.c.c.tbl.c.a.infostream.widget.NewsCardPagerErrorView;
import c.c.c.tbl.c.infostream.R;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {

    /**
     * Built per channel from the channel name in the constructor, so log lines from different
     * cards can be told apart.
     */
    private final String TAG ;

    /**
     * Request code used when no rationale was due before asking; handlePermissionsDenied acts only
     * on this code.
     */
    private static final int RC_LOCATION_PERM = 122;
    /**
     * Request code used when the system already wanted a rationale shown, so a denial under this
     * code never opens the settings page.
     */
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;
    /**
     * Fine and coarse location are requested together, but only a grant of fine location unlocks
     * the list.
     */
    private static String[] LOCATION_PERMS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};


    private final InfoStreamPresenterImpl mInfoStreamPresenter;

    private NewsCardPagerErrorView mErrorPage;

    private RecyclerViewBaseAdapter mAdapter;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private ReturnTopView mReturnTopView;

    /**
     * Cleared on every permitted show and set after the first scroll end, so the scroll statistic
     * is sent at most once per show.
     */
    private boolean mIsFirstScrollChanged = false;//适用于第一次滑动统计

    private boolean mIsHotWordCardView = false;

    /**
     * Only the "enter_refresh" tag uses this flag; click and back refreshes always pass false.
     */
    private boolean mAllowClearDataWhenRefresh = true;

    private boolean darkMode;

    /**
     * Read once in the constructor and set to true only by handlePermissionsGranted; it gates the
     * presenter calls in show and hide.
     */
    private boolean mLocationPermGranted = false;

    private ViewGroup mRvContainer;

    private LinearLayout mVgGrantLocalPermission;
    private TextView mBtnGrantLocalPermission;

    /**
     * Set by showRefreshView and cleared by setRefreshComplete; show treats a refresh under way
     * like having data, so it does not reload.
     */
    private boolean mIsPullRefreshing = false;


    public LocalNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage infoPage, int style) {
        super(context, multiChannel, infoPage);
        TAG = "NewsCardView-" + multiChannel.getName();

        // The layout must be inflated before setupView, which looks up its child views.
        int layoutId = getLayoutResId();
        RelativeLayout.inflate(context, layoutId, this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), multiChannel, infoPage, this);
        // Checked before setupView because setupView uses it to choose between the grant panel and
        // the list.
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    private void checkCity() {
    }

    /**
     * Bottom loading starts when fewer items than this configured count remain below the visible
     * ones.
     */
    private int getNeedRefreshCount() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
    }


    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    @Deprecated
    @Override
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        mInfoStreamPresenter.onCardResume();
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG,"onCardCreateNoLoad channel=" + getMultiChannel());
        mInfoStreamPresenter.onCardCreate();
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG,"releaseCard source");
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG,"destroy");
        // Falls back to position 0 when the list view was not found, so the presenter still gets
        // an exit position.
        int pos = 0;
        if (mPullToRefreshRecyclerView != null) {
            pos = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
        }
        mInfoStreamPresenter.onCardExit(pos);
        mInfoStreamPresenter.releaseCardImage();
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
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        mInfoStreamPresenter.onCardStop();
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG,"hide");
        super.hide();
        // onCardHide is sent only when permitted, matching show, which notifies the presenter only
        // in that case.
        if (mLocationPermGranted) {
            mInfoStreamPresenter.onCardHide();
        }
    }


    @Override
    public boolean onBackPressed(boolean mustExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit：" + mustExit);
        if (!mustExit) {
            if (!getMultiChannel().isHotWordChannel()) {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
            }
        }
        return false;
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
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // Deferred by 50 ms so the return-top check reads the first visible position after the new
        // scroll position has had time to apply.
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
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(tag);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object tag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
        mReturnTopView.disappearAnima();
    }

    /**
     * These setters only forward to the presenter, which exists from the constructor on, so they
     * can be called at any time after construction.
     */
    public void setSupportCache(boolean supportCache) {
        mInfoStreamPresenter.setSupportCache(supportCache);
    }

    public void setIgnoreJumpOtherPage(boolean isIgnoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(isIgnoreJumpOtherPage);
    }

    public void setContainerType(int type) {
        mInfoStreamPresenter.setContainerType(type);
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(cpuNativeDataLoader);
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
    public void show(boolean foreground) {
        // The previous states are captured before super.show updates them, because the branches
        // below compare old and new; currentResume is the requested foreground state.
        boolean lastResume = isCardResume();
        boolean lastForeground = isCardForeground();
        boolean currentResume = foreground;
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + lastResume + ", mIsForeground(last)=" + lastForeground + ", mIsForeground(cur)=" + currentResume + ", mIsPullRefreshing:" + mIsPullRefreshing);
        super.show(foreground);
        if (mLocationPermGranted) {
            // A card that was already resumed and has data or a refresh under way is not reloaded;
            // it only autoplays when moving from background to foreground. Otherwise, for example
            // on the first show or with an empty list, the presenter prepares content through
            // onReadyToShow.
            if (lastResume && (mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)) {
                if (!lastForeground && currentResume) {
                    mInfoStreamPresenter.autoPlayIfNeed();
                }
            } else {
                mInfoStreamPresenter.onReadyToShow(currentResume);
            }
            mIsFirstScrollChanged = false;
        }
        // The city check runs on every foreground show, even when location permission is missing.
        if (currentResume) {
            LocationManager.getInstance().checkUpdateCity();
        }
    }

    public void setSideMargin(int v) {
    }

    public void setNoTitle(boolean noTitle) {
    }

    @Override
    public void showEmptyView(boolean value) {
        // The error page is given mLoadErrClickListener, so a tap on it hides the page and starts
        // a new refresh.
        if (value) {
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        mInfoStreamPresenter.setDarkMode(darkMode);
        // The empty-view text is looked up on each call rather than kept in a field.
        TextView mTvLoadingFail = (TextView)findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), mTvLoadingFail, darkMode);
    }

    /**
     * 热词rv提供圆角时使用
     */
    public void setHotWordCardView(boolean hotWordCardView) {
        mIsHotWordCardView = hotWordCardView;
        //如果是热词view 增加圆角
        if (hotWordCardView) {
            // Clips the list to rounded corners with a radius value of 30 passed as is.
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void setRefreshComplete(String msg) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(msg);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    public void setAllowClearDataWhenRefresh(boolean allow) {
        mAllowClearDataWhenRefresh = allow;
    }

    protected void setupView() {
        mRvContainer = findViewById(R.id.news_card_list_container);
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);

        // Header style 2 selects the animated header; any other value gets the default header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }

        mVgGrantLocalPermission = findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = findViewById(R.id.btnGrantLocalPermission);


        // Divider style 1 gives the decoration a 5 dp size; other styles use its default
        // constructor.
        if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        } else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }

        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh, matching onBackPressed, which also skips
        // the refresh for them.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorPage = (NewsCardPagerErrorView) this.findViewById(R.id.errorPage);

        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });

        //如果是热词view 增加圆角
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

        // Gives the grant button a rounded background with a 1 dp light grey stroke.
        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000, ScreenUtils.dp2px(getContext(), 1), 0xFFDBDBDB);
        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A permission request needs an Activity; with any other context the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    // If permission was granted elsewhere in the meantime, the list is unlocked at
                    // once without asking.
                    if (EasyPermissions.hasPermissions(activity, LOCATION_PERMS)) {
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :" + shouldShowRationale);
                        // The request code records whether a rationale was due before asking,
                        // which handlePermissionsDenied reads later.
                        int rc = shouldShowRationale ? RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE : RC_LOCATION_PERM;
                        ActivityCompat.requestPermissions(activity, LOCATION_PERMS, rc);
                    }
                }
            }
        });
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯");

        TextView statement = findViewById(R.id.tvPermissionMsg);
        // Colours characters 11 through 14 of the message red; these offsets must follow the text
        // if it is edited.
        ssb.setSpan(new ForegroundColorSpan(Color.RED),11,15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        statement.setText(ssb);
    }

    private void showReturnTopIfNeed() {
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        // Any first visible item past position 0 shows the button; at the very top the button is
        // animated away.
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(View.VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }



    //加载错误时调用
    private OnClickListener mLoadErrClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the error page first, then starts a refresh with a null tag, which pullFromTop
            // would treat as a non-String tag.
            showEmptyView(false);
            showRefreshView(null);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);

        // Results are paired by index, so permissions and grantResults must have the same length.
        // Both lists are handled, so a mixed answer can unlock the list and still check the denied
        // part.
        List<String> grantList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantList.add(p);
            } else {
                deniedList.add(p);
            }
        }
        handlePermissionsGranted(requestCode, grantList);
        handlePermissionsDenied(requestCode, deniedList);
    }

    private void handlePermissionsGranted(int requestCode, @NonNull List<String> perms) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + perms + ", requestCode:" + requestCode);
        // Only fine location counts; coarse alone leaves the grant panel up. show is replayed with
        // the current foreground state so the presenter, skipped while the card was locked, now
        // loads content.
        if (perms.contains("android.permission.ACCESS_FINE_LOCATION")) {
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
            show(isCardForeground());
        }
    }

    private void handlePermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only denials of fine location under the non-rationale code, with an Activity context,
        // are examined; the settings page opens only if the system still declines to show a
        // rationale after the denial.
        if (requestCode == RC_LOCATION_PERM &&
                perms.contains("android.permission.ACCESS_FINE_LOCATION") && getContext() instanceof Activity) {
            boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
            DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
            if (!shouldShowRationale) {
                //已经以 Never ask again 拒绝了，此时打开权限配置页
                CollectionUtils.openPermissionSettings(getContext());
            }
        }
    }

    /**
     * Recyclerview滑动监听器。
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
            // The offset counts items up to the last visible one: 5 visible items starting at
            // position 12 give 17, and with 20 items in the adapter 3 remain, so a configured
            // count of 5 triggers a bottom load.
            int offset = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int total = mAdapter.getItemCount();

            int remain = total - offset;
            int needRefreshCount = getNeedRefreshCount();
            // The presenter receives the offset on every scroll end, whether or not a load
            // follows.
            mInfoStreamPresenter.onCardScrollEnd(offset);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + offset + " total Count:" + total+ " needRefreshCount:" + needRefreshCount);
            if (remain < needRefreshCount) {
                mInfoStreamPresenter.onCardBottomRefresh();
                if (remain == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }

            if (!mIsFirstScrollChanged) { //滚动统计
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18",getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object type) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + type);
            // A String tag other than the four listed is ignored and starts no load, while a null
            // or non-String tag falls to the else branch and is treated as a user pull labelled
            // "top_refresh".
            if (type instanceof String) {
                if (type.equals("enter_refresh")) {
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh , (String) type);
                } else if(type.equals("click_refresh") || type.equals("click_btn_refresh") || type.equals("back_refresh")){
                    mInfoStreamPresenter.onCardTopRefresh(false, (String) type);
                }
            }else {
                mInfoStreamPresenter.onCardTopRefresh(false,"top_refresh" );//如果没有转换tag为String，则默认属于用户下拉。
            }
        }
    }


}
