/*
 * Shows the news feed for the "local" channel, but only after the user grants location permission.
 * Until then, a prompt panel replaces the list. The constructor inflates the layout, builds a
 * presenter that calls back into this view, records whether location access is already held, and
 * wires up the widgets. Pull, scroll, lifecycle and permission events are turned into presenter
 * calls. `mLocationPermGranted` decides whether `show` and `hide` reach the presenter at all. A
 * grant of fine location, whether from the prompt button or from `onRequestPermissionsResult`,
 * reveals the list and calls `show` again.
 */
package b.b.b.tbl.b.infostream.newscard.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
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

import b.b.b.tbl.b.infostream.InfoStreamManager;
import b.b.b.tbl.b.infostream.LocationManager;
import b.b.b.tbl.b.infostream.R;
import b.b.b.tbl.b.infostream.SmartInfoPage;
import b.b.b.tbl.b.infostream.SmartInfoStream;
import b.b.b.tbl.b.infostream.baiducpu.CpuNativeDataLoader;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.infostream.common.util.DeviceUtils;
import b.b.b.tbl.b.infostream.easypermissions.EasyPermissions;
import b.b.b.tbl.b.infostream.entity.MultiChannel;
import b.b.b.tbl.b.infostream.newscard.DarkModeHelper;
import b.b.b.tbl.b.infostream.newscard.presenter.InfoStreamPresenterImpl;
import b.b.b.tbl.b.infostream.newscard.presenter.NewsCardViewCallback;
import b.b.b.tbl.b.infostream.stats.InfoStreamStatisticsPolicy;
import b.b.b.tbl.b.infostream.widget.NewsCardPagerErrorView;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地频道的卡片
 */
public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback{

    /**
     * Built from the channel name, so log lines from several channel cards can be told apart.
     */
    private final String TAG;
    private final InfoStreamPresenterImpl mInfoStreamPresenter;
    private ViewGroup mRvContainer;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerViewBaseAdapter mAdapter;
    private ReturnTopView mReturnTopView;
    private boolean mIsFirstScrollChanged = false;
    private boolean mIsHotWordCardView = false;
    /**
     * Read only for the "enter_refresh" tag in `pullFromTop`; every other refresh path passes
     * false to the presenter.
     */
    private boolean mAllowClearDataWhenRefresh = true;
    private boolean darkMode;
    private NewsCardPagerErrorView mErrorPage;
    /**
     * Request code used when the system reports that no rationale is needed. Only denials under
     * this code can lead to the app settings screen.
     */
    private static final int RC_LOCATION_PERM = 122;
    /**
     * Request code used when the system says a rationale should be shown.
     * `handlePermissionsDenied` ignores results carrying this code.
     */
    private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;
    /**
     * Both location permissions are requested together, but only `ACCESS_FINE_LOCATION` being
     * granted unlocks the feed.
     */
    private static String[] LOCATION_PERMS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private LinearLayout mVgGrantLocalPermission;
    private TextView mBtnGrantLocalPermission;
    /**
     * Set in the constructor and later only set to true, by `handlePermissionsGranted`. While it
     * is false, `show` and `hide` skip the presenter and the list container stays hidden.
     */
    private boolean mLocationPermGranted = false;
    /**
     * True between `showRefreshView` and `setRefreshComplete`. It stops `show` from asking for a
     * reload while a refresh is already running.
     */
    private boolean mIsPullRefreshing = false;


    /**
     * The layout must be inflated before `setupView`, because `setupView` looks up child views by
     * id. `TAG` is assigned first because every later log call uses it.
     */
    public LocalNewsCardView(Context context,
                        @NonNull MultiChannel channel,
                        @NonNull SmartInfoPage smartInfoPage,
                        int dayMode) {
        super(context, channel, smartInfoPage);
        TAG = "NewsCardView-" + channel.getName();
        RelativeLayout.inflate(context, getLayoutResId(), this);
        mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, smartInfoPage,this);
        mLocationPermGranted = EasyPermissions.hasPermissions(getContext(), LOCATION_PERMS);
        setupView();
        DebugLogUtil.d(TAG, "mLocationPermGranted :"+mLocationPermGranted);
    }


    protected int getLayoutResId() {
        return R.layout.smart_info_news_card_local;
    }

    /**
     * A refresh header style of 2 selects the animated header, and any other value the default
     * one. A divider style of 1 adds a 5 dp decoration, and any other value the plain one.
     * Hot-word channels cannot pull to refresh.
     */
    protected void setupView() {
        mRvContainer = this.findViewById(R.id.news_card_list_container);
        mReturnTopView = this.findViewById(R.id.card_return_top_view);
        mPullToRefreshRecyclerView = this.findViewById(R.id.pull_refresh_recycler_view);
        if(SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2){
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
        }else{
            mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
        }
        mVgGrantLocalPermission = this.findViewById(R.id.vgGrantLocalPermission);
        mBtnGrantLocalPermission = this.findViewById(R.id.btnGrantLocalPermission);

        if(mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1){
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
        }else{
            mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
        }
        mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
        mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel());
        mErrorPage = this.findViewById(R.id.errorPage);
        mReturnTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "click_btn_refresh" is one of the tags that `pullFromTop` maps to a refresh that
                // does not clear the current data.
                mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
                mReturnTopView.disappearAnima();
            }
        });

        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }


        // Only one of the permission panel and the list container is visible at a time.
        if(!mLocationPermGranted){
            mVgGrantLocalPermission.setVisibility(VISIBLE);
            mRvContainer.setVisibility(GONE);
        }else{
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
        }

        ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission, 1000, ScreenUtils.dp2px(getContext(), 1), 0xFFDBDBDB);
        mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the context is an Activity, because `requestPermissions`
                // needs one. If permission was granted elsewhere, for example in system settings,
                // the grant path runs directly without a request.
                if(getContext() instanceof  Activity) {
                    Activity activity = (Activity) getContext();
                    boolean hasPerms = EasyPermissions.hasPermissions(activity, LOCATION_PERMS);
                    if (hasPerms) {
                        handlePermissionsGranted(RC_LOCATION_PERM, Arrays.asList(LOCATION_PERMS));
                    } else {
                        boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale(activity, LOCATION_PERMS);
                        DebugLogUtil.d(TAG, "click shouldShowRationale :"+shouldShowRationale);
                        // `shouldShowRequestPermissionRationale` is false both before the first
                        // request and after the user has blocked further prompts. Either case uses
                        // 122. After a plain earlier denial it is true, and 123 is used instead.
                        int requestCode = shouldShowRationale ? RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE : RC_LOCATION_PERM;
                        ActivityCompat.requestPermissions(activity, LOCATION_PERMS, requestCode);
                    }
                }
            }
        });

            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append("“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯");
            TextView tvPermissionMsg = this.findViewById(R.id.tvPermissionMsg);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF0000);
            // Offsets 11 to 15 cover the four characters 位置信息 in the message. If the text changes,
            // the offsets must be recounted.
            sb.setSpan(foregroundColorSpan, 11, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvPermissionMsg.setText(sb);

    }

    /**
     * Reads the threshold from the configuration loaded by `InfoStreamManager`. When fewer items
     * than this remain below the viewport, more are loaded.
     */
    private int getNeedRefreshCount(){
        int count = InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
        return count;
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
            // 显示/隐藏回到顶部的按钮
            showReturnTopIfNeed();
            // `currentCount` is the first visible position plus the visible item count. For
            // example, first visible 12 with 6 on screen gives 18. With 20 items in the adapter,
            // remainCount is 2. If the threshold is 5, a bottom refresh is requested.
            int currentCount =mPullToRefreshRecyclerView.getItemViewCount()+mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
            int totalCount = mAdapter.getItemCount();
            int remainCount = totalCount - currentCount;
            int needRefreshCount = getNeedRefreshCount();
            mInfoStreamPresenter.onCardScrollEnd(currentCount);
            DebugLogUtil.d(TAG, "onScrollEnd current Count:" +currentCount
                    + " total Count:"+totalCount
                    + " needRefreshCount:" + needRefreshCount
            );
            if(remainCount< needRefreshCount){
                mInfoStreamPresenter.onCardBottomRefresh();
                if(remainCount == 0){
                    mInfoStreamPresenter.onCardBottomRefresh();
                }
            }
            // Reset in `show`, so the scroll statistic is sent once, on the first scroll end after
            // each show.
            if(!mIsFirstScrollChanged){
                InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(), "1.34.18", getPositionId(), getChannel().getId());
                mIsFirstScrollChanged = true;
            }
        }

        @Override
        public void pullFromTop(Object tag) {
            DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);

            // A String tag chooses the refresh kind. A String that is not listed does nothing. A
            // non-String tag, including null, is handled as the user pulling down and reported as
            // "top_refresh".
            if(tag instanceof String){
                if(tag.equals("enter_refresh")){
                    // 进入页面刷新
                    mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh,(String) tag);
                }else if(tag.equals("click_refresh") ||tag.equals("click_btn_refresh") || tag.equals("back_refresh")){
                    // 点击tab刷新、点击返回顶部刷新按钮 或 返回键刷新
                    mInfoStreamPresenter.onCardTopRefresh(false,(String) tag);
                }
            }else{
                // 下拉刷新
                mInfoStreamPresenter.onCardTopRefresh(false,"top_refresh");
            }
        }

    }

    public void setSideMargin(int margin) {

    }

    /**
     * Despite its name, this asks the presenter to resume, not to create.
     */
    @Deprecated
    @Override
    public void create() {
        DebugLogUtil.d(TAG,"create channel=" + this.getMultiChannel());
        mInfoStreamPresenter.onCardResume();
    }

    @Override
    public void onCardCreateNoLoad() {
        DebugLogUtil.d(TAG, "onCardCreateNoLoad channel=" + this.getMultiChannel());
        mInfoStreamPresenter.onCardCreate();
    }

    @Override
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        // Falls back to position 0 when the list was never set up. The presenter receives the exit
        // position before card images are released.
        int firstVisibleItemPosition = (mPullToRefreshRecyclerView!=null)?mPullToRefreshRecyclerView.getFirstVisibleItemPosition():0;
        mInfoStreamPresenter.onCardExit(firstVisibleItemPosition);
        mInfoStreamPresenter.releaseCardImage();
    }

    @Override
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        super.hide();
        // Mirrors `show`: the presenter is told about visibility changes only once the feed is
        // unlocked.
        if (mLocationPermGranted) {
            mInfoStreamPresenter.onCardHide();
        }
    }

    @Deprecated
    @Override
    public void pause() {
        DebugLogUtil.d(TAG, "pause");
    }

    @Deprecated
    @Override
    public void resume() {
        DebugLogUtil.d(TAG,"resume");
    }

    @Deprecated
    @Override
    public void stop() {
        DebugLogUtil.d(TAG, "stop");
        mInfoStreamPresenter.onCardStop();
    }

    /**
     * Unlike the check in `setupView`, which runs from the constructor while the flag still holds
     * its initial false, this applies the 30 px corner clip after the view is built.
     */
    public void setHotWordCardView(boolean hotWordCardView) {
        mIsHotWordCardView = hotWordCardView;
        if (mIsHotWordCardView) {
            CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView, 30);
        }
    }

    @Override
    public void setRefreshComplete(String hintMessage) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        DebugLogUtil.d(TAG, "下拉刷新结束");
        // Cleared before the list is told the refresh finished, so a later `show` may trigger a
        // reload again if the list is still empty.
        mIsPullRefreshing = false;
        mPullToRefreshRecyclerView.setHintText(hintMessage);
        mPullToRefreshRecyclerView.setRefreshComplete();
    }

    @Override
    public void scrollToTopAndShowRefreshView(Object tag) {
        mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
        mReturnTopView.disappearAnima();
    }

    @Override
    public void scrollToPosition(int position) {
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.scrollToPosition(position);

        // The return-top check is posted 50 ms later instead of being run at once, so it reads the
        // list position after the scroll request rather than before it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnTopIfNeed();
            }
        }, 50);
    }

    private void showReturnTopIfNeed(){
        if (mPullToRefreshRecyclerView == null || mReturnTopView == null) return;
        DebugLogUtil.d(TAG, "showReturnTopIfNeed:" + mPullToRefreshRecyclerView.getFirstVisibleItemPosition());
        // Any first visible position above 0 shows the button. At position 0 it is animated away.
        if (mPullToRefreshRecyclerView.getFirstVisibleItemPosition() > 0) {
            mReturnTopView.setVisibility(VISIBLE);
            mReturnTopView.appearAnima();
        } else {
            mReturnTopView.disappearAnima();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogUtil.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public boolean onBackPressed(boolean isInChannelList) {
        DebugLogUtil.d(TAG,"onBackPressed realExit："+isInChannelList);
        // Outside the channel list, and for channels other than hot-word ones, back scrolls to the
        // top with a "back_refresh" tag. Both paths return false.
        if (!isInChannelList && !getMultiChannel().isHotWordChannel()) {
            mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
            return false;
        }
        return false;
    }

    public void setAllowClearDataWhenRefresh(boolean allowClearData) {
        mAllowClearDataWhenRefresh = allowClearData;
    }

    public void setSupportCache(boolean supportCache) {
        mInfoStreamPresenter.setSupportCache(supportCache);
    }


    public void setContainerType(int containerType) {
        mInfoStreamPresenter.setContainerType(containerType);
    }

    public void setCpuNativeDataLoader(CpuNativeDataLoader nativeDataLoader) {
        mInfoStreamPresenter.setCpuNativeDataLoader(nativeDataLoader);
    }

    public void setIgnoreJumpOtherPage(boolean ignoreJumpOtherPage) {
        mInfoStreamPresenter.setIgnoreJumpOtherPage(ignoreJumpOtherPage);
    }

    public void setNoTitle(boolean noTitle) {

    }

    /**
     * The adapter is stored even when the list view is missing, because `onScrollEnd` reads its
     * item count.
     */
    @Override
    public void setAdapter(RecyclerViewBaseAdapter adapter){
        mAdapter = adapter;
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mPullToRefreshRecyclerView.setAdapter(adapter);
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
    public boolean isForeground() {
        return isCardForeground();
    }

    @Override
    public boolean isResume() {
        return isCardResume();
    }

    @Override
    public void show(boolean isForeground) {
        // Read before `super.show`, so any update `super.show` makes does not affect the
        // comparison with the previous state.
        boolean isLastResume = isCardResume();
        boolean isLastForeground = isCardForeground();
        DebugLogUtil.d(TAG, "show mIsResume(last)=" + isLastResume + ", mIsForeground(last)=" + isLastForeground + ", mIsForeground(cur)=" + isForeground + ", mIsPullRefreshing:"+mIsPullRefreshing);
        super.show(isForeground);
        if(mLocationPermGranted) {

            // A full load is requested when the card had not been resumed before, or when nothing
            // is loaded and no refresh is running. For example, right after the permission grant
            // the list is empty, so `onReadyToShow` runs. Otherwise, only a move from background
            // to foreground triggers auto-play.
            if (!isLastResume || (!mIsPullRefreshing && mInfoStreamPresenter.calculateDataSize() == 0)) {
                mInfoStreamPresenter.onReadyToShow(isForeground);
            } else {
                if (!isLastForeground && isForeground) {
                    mInfoStreamPresenter.autoPlayIfNeed();
                }
            }
            mIsFirstScrollChanged = false;
        }
        if (isForeground) {
            // Runs on every foreground show, whether or not location permission is held.
            LocationManager.getInstance().checkUpdateCity();
        }
    }

    private void checkCity() {
    }



    public MultiChannel getChannel() {
        return getMultiChannel();
    }



    /**
     * The same flag is passed to the list, the presenter and the empty-view text colour, so the
     * three stay in step.
     */
    @Override
    public void setDarkMode(boolean dayMode) {
        this.darkMode = dayMode;
        mPullToRefreshRecyclerView.setDarkMode(darkMode);
        mInfoStreamPresenter.setDarkMode(dayMode);
        TextView emptyView = this.findViewById(R.id.info_stream_empty_view_text);
        DarkModeHelper.setLoadingFailTextColor(getContext(), emptyView, dayMode);
    }


    @Override
    public void showEmptyView(boolean isErr) {
        // True shows the error page with a retry listener. False hides it.
        if (isErr) {
            mErrorPage.showLoadErrorPage(mLoadErrClickListener);
        } else {
            mErrorPage.setGone();
        }
    }

    /**
     * Retry hides the error page, then starts a refresh with a null tag. In `pullFromTop` a
     * non-String tag is handled as a pull-down refresh.
     */
    private View.OnClickListener mLoadErrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showEmptyView(false);
            showRefreshView(null);
        }
    };


    /**
     * The two arrays are paired by index. If both are empty, both lists stay empty and neither
     * handler changes anything. Grants and denials are each passed on with the original request
     * code.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
            ) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode
                + ", permissions:"+permissions
                + ", grantResults:"+grantResults
        );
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
     * Coarse location alone does not unlock the card. Once fine location is granted, the panels
     * swap and `show` runs with the current foreground state, so the feed loads without waiting
     * for another show from outside.
     */
    private void handlePermissionsGranted(int requestCode, @NonNull List<String> perms) {
        DebugLogUtil.d(TAG, "handlePermissionsGranted " + perms+", requestCode:"+requestCode);

        if(perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
            mLocationPermGranted = true;
            mVgGrantLocalPermission.setVisibility(GONE);
            mRvContainer.setVisibility(VISIBLE);
            show(isCardForeground());
        }
    }


    private void handlePermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only requests made with 122, where no rationale was expected, are followed up. Rationale
        // is checked again after the denial: false means the user has blocked further prompts, so
        // the app settings screen is opened as the only remaining way to grant access.
        if(requestCode!=RC_LOCATION_PERM) return;

        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
            if(getContext() instanceof  Activity){
                boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
                DebugLogUtil.d(TAG, "handlePermissionsDenied shouldShowRationale :"+shouldShowRationale);
                if(!shouldShowRationale){
                    CollectionUtils.openAppSettings(getContext());
                }
            }
        }
    }

    @Override
    public void releaseCard() {
        DebugLogUtil.d(TAG,"releaseCard source");
    }

}
