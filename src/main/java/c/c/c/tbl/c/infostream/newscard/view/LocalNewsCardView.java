/*
 * Shows a local-news card whose list stays hidden behind a location-permission panel until
 * location access is granted. The constructor inflates the layout, creates a presenter bound to
 * this view as its callback, and checks permission; setupView then wires the list and chooses
 * whether the panel or the list is visible. A click on the grant button requests permission, and
 * the result comes back through onRequestPermissionsResult: a fine-location grant reveals the list
 * and re-runs show, while a lasting denial opens the app settings. Lifecycle calls reach the
 * presenter, and show and hide do so only once permission is held. Scroll-end events trigger
 * bottom loading, and pull-from-top tags map to top refreshes.
 */
package c.c.c.tbl.c.infostream.newscard.view;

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

import c.c.c.tbl.c.infostream.InfoStreamManager;
import c.c.c.tbl.c.infostream.LocationManager;
import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.SmartInfoPage;
import c.c.c.tbl.c.infostream.SmartInfoStream;
import c.c.c.tbl.c.infostream.baiducpu.CpuNativeDataLoader;
import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.infostream.common.util.DeviceUtils;
import c.c.c.tbl.c.infostream.easypermissions.EasyPermissions;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.newscard.DarkModeHelper;
import c.c.c.tbl.c.infostream.newscard.presenter.InfoStreamPresenterImpl;
import c.c.c.tbl.c.infostream.newscard.presenter.NewsCardViewCallback;
import c.c.c.tbl.c.infostream.stats.InfoStreamStatisticsPolicy;
import c.c.c.tbl.c.infostream.widget.NewsCardPagerErrorView;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gets lifecycle and permission callbacks from its host, and gets list updates back from the
 * presenter through NewsCardViewCallback.
 */
public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback {
    private final String TAG;

    /**
     * Request code used when the system says no rationale is needed before asking; only denials
     * under this code can lead to opening the app settings.
     */
    private final static int RC_LOCATION_PERM = 0x7A;
    /**
     * Used when a rationale was due before asking. handlePermissionsDenied ignores this code, so a
     * denial that follows an earlier denial never jumps to settings.
     */
    private final static int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 0x7B;
    private RecyclerViewBaseAdapter mAdapter;
    private final InfoStreamPresenterImpl mInfoStreamPresenter;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ReturnTopView mReturnTopView;
    private NewsCardPagerErrorView mErrorPage;
    private boolean mIsFirstScrollChanged = false;
    private boolean mIsHotWordCardView = false;
    /**
     * Read only for the "enter_refresh" pull tag, where it is passed to the presenter as the
     * clear-data flag.
     */
    private boolean mAllowClearDataWhenRefresh = true;

    /**
     * Both fine and coarse location are checked and requested together, so the hasPermissions
     * checks pass only when both are granted.
     */
    private static String[] LOCATION_PERMS = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private boolean mLocationPermGranted = false;

    private ViewGroup mRvContainer;
    private LinearLayout mVgGrantLocalPermission;
    private TextView mBtnGrantLocalPermission;
    private boolean darkMode;
    /**
     * Set when the refresh header appears and cleared on completion; show uses it so that an empty
     * list is not reloaded while a refresh is running.
     */
    private boolean mIsPullRefreshing = false;
    /**
     * The order matters: the layout must be inflated before setupView looks up views, and
     * mLocationPermGranted must be set before setupView picks the panel or the list.
     */
    public LocalNewsCardView(Context context, @NonNull MultiChannel channel, @NonNull SmartInfoPage smartInfoPage, int styleType) {
        super(context, channel, smartInfoPage);
        TAG = "NewsCardView-" + channel.getName();
        inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, smartInfoPage, this);
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :" + mLocationPermGranted);
    }

    private void handlePermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Acts only on the plain request code with fine location among the denials and an Activity
        // context. If the rationale check is false right after a denial, the user chose not to be
        // asked again.
        if (requestCode == RC_LOCATION_PERM && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION) && getContext() instanceof Activity) {
            boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
            DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :" + shouldShowRationale);
            if (!shouldShowRationale) {
                // Permission permanently denied: send the user to the settings
                CollectionUtils.openAppSettings(getContext());
            }
        }
    }

    private void handlePermissionsGranted(int requestCode, @NonNull List<String> perms) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + perms + ", requestCode:" + requestCode);
        // Only fine location unlocks the list, so a grant that contains coarse location alone
        // leaves the panel showing.
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
            // Re-runs show now that permission is held. The list is usually empty and no refresh
            // is running, so the presenter's onReadyToShow loads data.
            show(isCardForeground());
        }
    }

    private void showReturnTopIfNeed(){
        if(mPullToRefreshRecyclerView == null || mReturnTopView == null){
            return;
        }
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        // Any first visible position above 0 means the top item has scrolled away, so the
        // return-top button fades in; at position 0 it fades out.
        if(mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0){
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        }else{
            mReturnTopView.disappearAnima();
        }
    }

    @Deprecated
    @Override
    public void create() {
        DebugLogUtil.d(TAG, "create channel=" + getMultiChannel());
        mInfoStreamPresenter.onCardResume();
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Falls back to position 0 when the list view is missing, so onCardExit still gets a
        // value.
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
        // Before permission the presenter was never shown, so it is not told to hide either.
        if (mLocationPermGranted) {
            mInfoStreamPresenter.onCardHide();
        }
    }

    @Override
    public boolean onBackPressed(boolean reallyExit) {
        DebugLogUtil.d(TAG, "onBackPressed realExit："+reallyExit);
        // A back press that does not exit scrolls to the top and starts a "back_refresh" pull
        // refresh, except on hot-word channels. The method returns false in every case.
        if(!reallyExit){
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        List<String> permGrantedList = new ArrayList<>();
        List<String> permDeniedList = new ArrayList<>();
        // Relies on grantResults matching permissions index for index. For example, coarse granted
        // with fine denied puts one entry in each list.
        for (int i=0; i< permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {// 已授权
                permGrantedList.add(perm);
            } else {
                permDeniedList.add(perm);
            }
        }

        // Granted permissions are handled before denied ones. In the mixed case above, the granted
        // handler does nothing because fine is absent, and the denied handler decides whether to
        // open settings.
        handlePermissionsGranted(requestCode, permGrantedList);
        handlePermissionsDenied(requestCode, permDeniedList);
    }

    @Override
    public void scrollToPosition(int position) {
        if(mPullToRefreshRecyclerView == null){
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);
        // The 50 ms delay lets the scroll settle before the first visible position is read to
        // decide whether to show the return-top button.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object tag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
        mReturnTopView.disappearAnima();
    }

    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        // The adapter is kept even when the list view is missing, because onScrollEnd reads its
        // item count.
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }

        mPullToRefreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        darkMode = isDarkMode;

        mPullToRefreshRecyclerView.setDarkMode(isDarkMode);

        mInfoStreamPresenter.setDarkMode(isDarkMode);

        TextView emptyView = (TextView)findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(),emptyView,isDarkMode);
    }

    public void setHotWordCardView(boolean isHotWordCardView) {
        mIsHotWordCardView = isHotWordCardView;
        // The list is built in the constructor, so rounding must be applied here when the flag is
        // set later; the radius of 30 goes to CommonUtils.
        if(mIsHotWordCardView){
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void setRefreshComplete(String hintText) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Clearing the flag lets a later show reload the card if the list is still empty.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(hintText);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    public void setNoTitle(boolean noTitle) {
    }

    public void setSideMargin(int margin) {
    }
    public void setSupportCache(boolean isSupportCache) {
        mInfoStreamPresenter.setSupportCache(isSupportCache);
    }

    protected void setupView() {
        mRvContainer = (ViewGroup) findViewById(R.id.news_card_list_container);
        mReturnTopView = (ReturnTopView) findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_recycler_view);
        // Header style 2 selects the animated header, and every other value falls back to the
        // default header.
        if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2) {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        } else {
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }


        mVgGrantLocalPermission = findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = findViewById(R.id.btnGrantLocalPermission);

        // Divider style 1 uses a decoration built with a 5dp value converted to pixels; other
        // styles use the plain decoration.
        if(mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1) {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(),5)));
        }else {
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        // Hot-word channels cannot be pulled to refresh.
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());

        mErrorPage = (NewsCardPagerErrorView) findViewById(R.id.errorPage);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });

        if(mIsHotWordCardView){
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }

        // 本地频道权限
        if (!mLocationPermGranted) {
            mVgGrantLocalPermission.setVisibility(VISIBLE);
            mRvContainer.setVisibility(GONE);
        } else {
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
        }

        // Styles the grant button's background through ScreenUtils, passing 1000, a 1dp value
        // converted to pixels, and the gray 0xFFDBDBDB.
        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000, ScreenUtils.dp2px(getContext(), 1), 0xFFDBDBDB);

        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an Activity context, a click does nothing, since both the rationale
                // check and the request need an Activity.
                if (getContext() instanceof Activity) {
                    final Activity activity = (Activity) getContext();
                    // If permission was granted elsewhere, for example in settings, the list is
                    // revealed at once without a dialog.
                    if (EasyPermissions.hasPermissions(activity, LOCATION_PERMS)) {
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :"+ shouldShowRationale);
                        // The rationale state is read before the request so the result can be told
                        // apart. The first request gets RC_LOCATION_PERM, and a denial afterwards
                        // opens settings only if the system still reports no rationale.
                        int requestCode = shouldShowRationale ? RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE : RC_LOCATION_PERM;
                        ActivityCompat.requestPermissions(activity, LOCATION_PERMS, requestCode);
                    }
                }
            }
        });
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append("“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯");
        TextView tvPermissionMsg = (TextView) findViewById(R.id.tvPermissionMsg);
        // Colors characters 11 to 14 of the message, the phrase for location information, in red;
        // the end index 15 is exclusive.
        span.setSpan(new ForegroundColorSpan(Color.RED), 11, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionMsg.setText(span);
    }

    @Override
    public void show(boolean setForeground) {
        // Both states are captured before super.show updates them, so the branch below can compare
        // the old state with the new one.
        boolean lastForeground = isCardForeground();
        boolean lastResume = isCardResume();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + lastResume + ", mIsForeground(last)=" + lastForeground + ", mIsForeground(cur)=" + setForeground + ", mIsPullRefreshing:" + mIsPullRefreshing);

        super.show(setForeground);

        if (mLocationPermGranted) {
            // Data loads on the first show, or when the list is empty and no pull refresh is
            // running. Otherwise, moving from background to foreground only asks the presenter to
            // autoplay.
            if(!lastResume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize()==0)){
                mInfoStreamPresenter.onReadyToShow(setForeground);
            }else{
                if(!lastForeground && setForeground){
                    mInfoStreamPresenter.autoPlayIfNeed();
                }
            }
            // Resetting this makes the next scroll end send the page-scroll statistic again.
            mIsFirstScrollChanged = false;
        }

        if (setForeground) {
            // The city check runs on each foreground show, whether or not permission is held.
            LocationManager.getInstance().checkUpdateCity();
        }
    }

    @Override
    public void showEmptyView(boolean showEmptyView) {
        if(showEmptyView) {
            // The error page is given the retry listener below, which hides the page and shows the
            // refresh header again.
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        }else{
            mErrorPage.setGone();
        }
    }

    @Override
    public void showRefreshView(Object strDate) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新开始");
        // Marks a refresh as running so that show does not start a second load meanwhile.
        mIsPullRefreshing = true;
        mPullToRefreshRecyclerView.showRefreshView(strDate);
    }

    @Deprecated
    @Override
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        mInfoStreamPresenter.onCardStop();
    }

    /**
     * Retry handler for the error page: hides it and shows the refresh view with a null tag.
     */
    private View.OnClickListener mLoadErrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showEmptyView(false);
            showRefreshView(null);
        }
    };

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

            // currentCount is the index just past the last visible row. For example, first visible
            // 10 with 5 rows visible gives 15; with 18 items in total, 3 remain.
            int currentCount = mPullToRefreshRecyclerView.getItemViewCount() + mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            final int diffCount = totalCount - currentCount;

            int needRefreshCount = getNeedRefreshCount();
            mInfoStreamPresenter.onCardScrollEnd(currentCount);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" + currentCount + " total Count:" + totalCount + " needRefreshCount:" + needRefreshCount);
            // Loads more when fewer items remain than the configured threshold; with a threshold
            // of 5, the 3 remaining above trigger a load. When nothing remains, the presenter is
            // asked a second time.
            if (diffCount < needRefreshCount) {
                mInfoStreamPresenter.onCardBottomRefresh();
                if (diffCount == 0) {
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }

            // The scroll statistic is sent once per show, since show resets this flag.
            if(!mIsFirstScrollChanged){
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }


        @Override
        public void pullFromTop(Object key) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + key);

            if(key instanceof  String ) {
                final String tag = (String) key;
                // Only "enter_refresh" honors mAllowClearDataWhenRefresh. The click and back tags
                // always refresh without clearing, and any other string triggers nothing.
                if(tag.equals("enter_refresh")){
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, tag);
                }else if(tag.equals("click_refresh") || tag.equals("click_btn_refresh") || tag.equals("back_refresh")){
                    mInfoStreamPresenter.onCardTopRefresh(false, tag);
                }
            }else{
                // A non-string tag, including null, becomes a "top_refresh" that never clears
                // data.
                mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
            }
        }
    }

    private void checkCity(){
    }

    private int getNeedRefreshCount() {
        // Threshold of remaining unseen items, taken from the shared config response, below which
        // onScrollEnd asks for a bottom load.
        return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
    }

    public MultiChannel getChannel() {
        return getMultiChannel();
    }

    /**
     * Subclasses may return another layout, but it is inflated before setupView, so it must
     * contain every view ID that setupView looks up.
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

    public void setAllowClearDataWhenRefresh(boolean allowClearDataWhenRefresh) {
        mAllowClearDataWhenRefresh = allowClearDataWhenRefresh;
    }

    public void setContainerType(int type) {
        mInfoStreamPresenter.setContainerType(type);
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader dataLoader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(dataLoader);
    }

    public void setIgnoreJumpOtherPage(boolean isIgnore) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(isIgnore);
    }
}
