/*
 * Shows a channel's news list in a pull-to-refresh list that stays hidden behind a
 * location-permission panel until fine location is granted. The constructor checks the permission
 * and setupView picks which panel is visible. The grant button, onRequestPermissionsResult and the
 * two handlePermissions methods then swap the panels and start the card through show. Lifecycle,
 * scroll and refresh events are forwarded to an InfoStreamPresenterImpl that this view creates and
 * owns. The presenter calls back through NewsCardViewCallback to set the adapter, start or finish
 * refreshes and show the error page.
 */
package b.b.b.tbl.b.a.infostream.newscard.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import b.b.b.tbl.b.a.infostream.InfoStreamManager;
import b.b.b.tbl.b.a.infostream.LocationManager;
import b.b.b.tbl.b.a.infostream.SmartInfoPage;
import b.b.b.tbl.b.a.infostream.SmartInfoStream;
import b.b.b.tbl.b.a.infostream.baiducpu.CpuNativeDataLoader;
import b.b.b.tbl.b.a.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.a.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.a.infostream.common.util.DeviceUtils;
import b.b.b.tbl.b.a.infostream.easypermissions.EasyPermissions;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import b.b.b.tbl.b.a.infostream.newscard.DarkModeHelper;
import b.b.b.tbl.b.a.infostream.newscard.presenter.InfoStreamPresenterImpl;
import b.b.b.tbl.b.a.infostream.newscard.presenter.NewsCardViewCallback;
import b.b.b.tbl.b.a.infostream.stats.InfoStreamStatisticsPolicy;
import b.b.b.tbl.b.a.infostream.widget.NewsCardPagerErrorView;
import b.b.b.tbl.b.infostream.R;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地接入卡片界面
 */
public class LocalNewsCardView extends AbsNewsCardView implements NewsCardViewCallback
{
	/**
	 * Holds "NewsCardView-" plus the channel name, so log lines from several cards can be told
	 * apart.
	 */
	private final String TAG ;
	
	/**
	 * Request code for a plain location request; handlePermissionsDenied only acts on results
	 * carrying this code.
	 */
	private static final int RC_LOCATION_PERM = 122;
	/**
	 * Request code used instead of RC_LOCATION_PERM when the system says a rationale should be
	 * shown. Its denials are ignored by handlePermissionsDenied, so settings are never opened for
	 * them.
	 */
	private static final int RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE = 123;
	private static String[] LOCATION_PERMS = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			 Manifest.permission.ACCESS_COARSE_LOCATION
	};
	
	/**
	 * Looked up in setupView; several methods still null-check it before use.
	 */
	private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
	private ReturnTopView mReturnTopView;
	private boolean darkMode;
	private TextView mBtnGrantLocalPermission;
	
	private final InfoStreamPresenterImpl mInfoStreamPresenter;
	private RecyclerViewBaseAdapter mAdapter;
	/**
	 * Set after the first scroll-end of a showing, so the scroll statistic is sent once per show;
	 * show resets it.
	 */
	private boolean mIsFirstScrollChanged = false;
	private boolean mIsHotWordCardView = false;
	private ViewGroup mRvContainer;
	private LinearLayout mVgGrantLocalPermission;
	private NewsCardPagerErrorView mErrorPage;
	/**
	 * Only applied to "enter_refresh" top refreshes; every other refresh source passes false to
	 * the presenter.
	 */
	private boolean mAllowClearDataWhenRefresh = true;
	/**
	 * Gates every presenter call in show and hide, so no loading starts while the permission panel
	 * is showing.
	 */
	private boolean mLocationPermGranted = false;
	
	/**
	 * 下拉刷新中
	 */
	private boolean mIsPullRefreshing = false;
	
	/**
	 * The layout is inflated before the presenter is built and setupView runs, because setupView
	 * looks up views from it and reads mLocationPermGranted.
	 */
	public LocalNewsCardView(Context context, @NonNull MultiChannel channel, @NonNull SmartInfoPage smartInfoPage,int specifiedPosition) {
		super(context, channel, smartInfoPage);
		TAG = "NewsCardView-"+channel.getName();
		RelativeLayout.inflate(context, getLayoutResId(), this);
		mInfoStreamPresenter = new InfoStreamPresenterImpl(getContext(), channel, smartInfoPage, this);
		mLocationPermGranted = EasyPermissions.hasPermissions(getContext(),LOCATION_PERMS);
		
		// 初始化
		setupView();
		DebugLogUtil.d(TAG,"mLocationPermGranted :" + mLocationPermGranted);
	}
	
	/**
	 * 处理被拒绝的权限
	 */
	private void handlePermissionsDenied(int requestCode,@NonNull List<String> perms){
		// Only denials of the plain request code are handled. Settings are opened only when fine
		// location was denied and the system no longer offers a rationale, which usually follows a
		// "don't ask again" choice.
		if (requestCode == RC_LOCATION_PERM){
			boolean containFineLocationPerm = perms.contains(Manifest.permission.ACCESS_FINE_LOCATION);
			if (containFineLocationPerm){
				if (getContext() instanceof Activity){
					boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
					DebugLogUtil.d(TAG,"handlePermissionsDenied shouldShowRationale :"+shouldShowRationale);
					if (!shouldShowRationale){
						CollectionUtils.openPermissionSettings(getContext());
					}
				}
			}
		}
	}
	
	/**
	 * Keyed on fine location alone, so a coarse-only grant leaves the permission panel up. The
	 * request code is not checked, so both codes reach this path.
	 */
	private void handlePermissionsGranted(int requestCode,@NonNull List<String> perms){
		DebugLogUtil.d(TAG,"handlePermissionsGranted "+perms+", requestCode:"+requestCode);
		if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
			mLocationPermGranted = true ;
			mVgGrantLocalPermission.setVisibility(View.GONE);
			mRvContainer.setVisibility(View.VISIBLE);
			// Re-runs show with the current foreground state. Because mLocationPermGranted is now
			// true, the presenter's first-load path in show is taken.
			show(isCardForeground());
		}
	}
	
	// 判断是否是首个Item,控制回到顶部显示按钮
	private void showReturnTopIfNeed(){
		// Any position of 0 or below hides the button, so it only appears once the first row has
		// scrolled out of view.
		if (mPullToRefreshRecyclerView == null || mReturnTopView == null) return ;
		final int pos = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
		DebugLogUtil.d(TAG,"showReturnTopIfNeed:"+pos);
		if (pos > 0){
			mReturnTopView.setVisibility(VISIBLE);
			mReturnTopView.appearAnima();
		}else {
			mReturnTopView.disappearAnima();
		}
	}
	
	private void checkCity() {
	}
	
	private int getNeedRefreshCount() {
		return InfoStreamManager.getInstance().getConfigResponse().getData().getRemainNumberLoad();
	}
	
	public MultiChannel getChannel() {
		return getMultiChannel();
	}
	
	protected int getLayoutResId() {
		return R.layout.smart_info_news_card_local;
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
		mInfoStreamPresenter.onCardResume();
	}
	
	@Deprecated
	@Override
	public void resume() {
		DebugLogUtil.d(TAG, "resume");
	}
	
	@Override
	public void destroy() {
		DebugLogUtil.d(TAG, "destroy");
		// Falls back to position 0 when the list was never set up, so the presenter still gets its
		// exit call.
		int FirstVisibleItem = mPullToRefreshRecyclerView != null ? mPullToRefreshRecyclerView.getFirstVisibleItemPosition() : 0;
		mInfoStreamPresenter.onCardExit(FirstVisibleItem);
		mInfoStreamPresenter.releaseCardImage();
	}
	
	@Deprecated
	@Override
	public void stop() {
		DebugLogUtil.d(TAG, "stop");
		mInfoStreamPresenter.onCardStop();
	}
	
	@Override
	public void releaseCard() {
		DebugLogUtil.d(TAG, "releaseCard source");
	}
	
	@Override
	public void hide() {
		DebugLogUtil.d(TAG, "hide");
		super.hide();
		// Hidden cards only notify the presenter if they were ever allowed to load.
		if (mLocationPermGranted)mInfoStreamPresenter.onCardHide();
	}
	
	@Override
	public void show(boolean isForeground) {
		// Both states are read before super.show so the checks below compare against the state
		// from before this call.
		boolean preResume = isCardResume();
		boolean preIsForeGround = isCardForeground();
		DebugLogUtil.d(TAG, "show mIsResume(last)=" + isCardResume() + ", mIsForeground(last)=" + isCardForeground() + ", mIsForeground(cur)=" + isForeground + ", mIsPullRefreshing:"+mIsPullRefreshing);
		super.show(isForeground);
		if (mLocationPermGranted){
			// Asks the presenter to load or show when the card was not resumed before, or when no
			// refresh is running and the presenter reports 0 items. Otherwise it only auto-plays,
			// and only when the card moves from background to foreground. Example: resumed, 8
			// items, background to foreground gives autoPlayIfNeed.
			if (!preResume || !(mIsPullRefreshing || mInfoStreamPresenter.calculateDataSize() != 0)){
				mInfoStreamPresenter.onReadyToShow(isForeground);
			}else {
				if (!preIsForeGround && isForeground) {
					mInfoStreamPresenter.autoPlayIfNeed();
				}
			}
			mIsFirstScrollChanged = false;
		}
		
		if(isForeground) {
			LocationManager.getInstance().checkUpdateCity();
		}
	}
	
	@Override
	public boolean onBackPressed(boolean isExist) {
		DebugLogUtil.d(TAG, "onBackPressed realExit："+isExist);
		// A back press that does not exit scrolls a non-hot-word list to the top with the
		// "back_refresh" tag, which pullFromTop turns into a refresh that keeps data. Returning
		// false leaves the back press to the caller.
		if(!isExist && !getMultiChannel().isHotWordChannel()) {
			mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("back_refresh");
		}
		return false;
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
		// Splits results into granted and denied lists by index, so permissions and grantResults
		// must have the same length. Both handlers always run, in that order.
		DebugLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
		List<String> grantedResult = new ArrayList<>();
		List<String> deniedResult = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			String perm = permissions[i];
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				grantedResult.add(perm);
			} else {
				deniedResult.add(perm);
			}
		}
		handlePermissionsGranted(requestCode,grantedResult);
		handlePermissionsDenied(requestCode,deniedResult);
	}
	
	@Override
	public void scrollToPosition(int position) {
		if (mPullToRefreshRecyclerView == null){
			return ;
		}
		mPullToRefreshRecyclerView.scrollToPosition(position);
		// The 50 ms delay gives the list time to apply the new position before showReturnTopIfNeed
		// reads the first visible item.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				showReturnTopIfNeed();
			}
		},50);
	}
	
	@Override
	public void scrollToTopAndShowRefreshView(Object tag) {
		mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView(tag);
		mReturnTopView.disappearAnima();
	}
	
	public void setSideMargin(int pixel) {
	}
	
	@Override
	public void setAdapter(RecyclerViewBaseAdapter adapter) {
		// The adapter is kept even when the list is missing, because onScrollEnd reads its item
		// count.
		mAdapter = adapter;
		if (mPullToRefreshRecyclerView == null){
			return ;
		}
		mPullToRefreshRecyclerView.setAdapter(adapter);
	}
	
	@Override
	public void setDarkMode(boolean flag) {
		darkMode = flag;
		mPullToRefreshRecyclerView.setDarkMode(flag);
		mInfoStreamPresenter.setDarkMode(flag);
		View view = findViewById(R.id.info_stream_empty_view_text);
		DarkModeHelper.setLoadingFailTextColor(getContext(),(TextView) view,flag);
	}
	
	public void setNoTitle(boolean noTitle){}
	
	/**
	 * 热搜卡片
	 * @param hotWordCardView
	 */
	public void setHotWordCardView(boolean hotWordCardView){
		mIsHotWordCardView = hotWordCardView;
		if (hotWordCardView){
			CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView,30);
		}
	}
	
	public void setContainerType(int containerType) {
		mInfoStreamPresenter.setContainerType(containerType);
	}
	
	public void setIgnoreJumpOtherPage(boolean ignore) {
		mInfoStreamPresenter.setIgnoreJumpOtherPage(ignore);
	}
	
	public void setSupportCache(boolean supportCache) {
		mInfoStreamPresenter.setSupportCache(supportCache);
	}
	
	public void setCpuNativeDataLoader(CpuNativeDataLoader loader) {
		mInfoStreamPresenter.setCpuNativeDataLoader(loader);
	}
	
	@Override
	public void setRefreshComplete(String tag) {
		if (mPullToRefreshRecyclerView == null){
			return ;
		}
		// Clearing mIsPullRefreshing here lets a later show take the presenter's load path again
		// if the list is empty.
		DebugLogUtil.d(TAG,"下拉刷新结束");
		mIsPullRefreshing = false;
		mPullToRefreshRecyclerView.setHintText(tag);
		mPullToRefreshRecyclerView.setRefreshComplete();
	}
	
	/**
	 * 设置刷新时是否允许清除数据
	 * @param allowClearData
	 */
	public void setAllowClearDataWhenRefresh(boolean allowClearData) {
		mAllowClearDataWhenRefresh = allowClearData;
	}
	
	/**
	 * 初始化界面
	 */
	protected void setupView() {
		mRvContainer = (ViewGroup) findViewById(R.id.news_card_list_container);
		mReturnTopView = findViewById(R.id.card_return_top_view);
		mPullToRefreshRecyclerView = findViewById(R.id.pull_refresh_recycler_view);
		// Header style 2 selects the animated header; any other value falls back to the default
		// header.
		if (SmartInfoStream.getInstance().getRefreshHeaderStyle() == 2){
			//自定义
			mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshAnimHeader(getContext()));
		}else {
			//默认
			mPullToRefreshRecyclerView.setPullToRefreshHeader(new PullToRefreshDefaultHeader(getContext()));
		}
		mVgGrantLocalPermission = (LinearLayout) findViewById(R.id.vgGrantLocalPermission);
		mBtnGrantLocalPermission = (TextView) findViewById(R.id.btnGrantLocalPermission);
		
		// Divider style 1 gives dividers 5 dp tall; other styles use the decoration's default.
		if (mSmartInfoPage.getSmartInfoWidgetParams().getDividerStyle() == 1){
			mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext(), DeviceUtils.dp2px(getContext(), 5)));
		}else {
			mPullToRefreshRecyclerView.addItemDecoration(new RecyclerViewDecoration(getContext()));
		}
		mPullToRefreshRecyclerView.setRecyclerViewListener(new RecyclerViewListenerImpl());
		// Hot-word channels get no pull-down, matching onBackPressed, which skips the back refresh
		// for them.
		mPullToRefreshRecyclerView.setPullToRefreshEnable(!getMultiChannel().isHotWordChannel()); // 如果是热搜,禁用下拉
		mErrorPage = (NewsCardPagerErrorView) findViewById(R.id.errorPage);
		
		mReturnTopView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "click_btn_refresh" tag makes pullFromTop request a top refresh that does
				// not clear data.
				mPullToRefreshRecyclerView.scrollToTopAndShowRefreshView("click_btn_refresh");
				mReturnTopView.disappearAnima();
			}
		});
		
		if (mIsHotWordCardView){
			CommonUtils.setClipViewCornerRadius(mPullToRefreshRecyclerView,30);
		}
		if (!mLocationPermGranted){
			mVgGrantLocalPermission.setVisibility(View.VISIBLE);
			mRvContainer.setVisibility(View.GONE);
		}else {
			mVgGrantLocalPermission.setVisibility(View.GONE);
			mRvContainer.setVisibility(View.VISIBLE);
		}
		// Draws the grant button with a 1000 corner radius, a 1 dp stroke and a light grey colour.
		ScreenUtils.setGradientDrawable(mBtnGrantLocalPermission,1000, ScreenUtils.dp2px(getContext(),1),0xFFDBDBDB);
		mBtnGrantLocalPermission.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens unless the view's context is an Activity, because the permission
				// request needs one.
				if (getContext() instanceof Activity){
					Activity activity = ((Activity) getContext());
					int permsRequestCode;
					// When the permission already exists, for example after it was granted in
					// settings, the granted path runs directly and no dialog is shown.
					if (EasyPermissions.hasPermissions(activity,LOCATION_PERMS)){
						permsRequestCode = RC_LOCATION_PERM;
						handlePermissionsGranted(permsRequestCode, Arrays.asList(LOCATION_PERMS));
					}else {
						permsRequestCode = RC_LOCATION_PERM;
						boolean shouldShowRationale = EasyPermissions.shouldShowRequestPermissionRationale((Activity) getContext(), LOCATION_PERMS);
						DebugLogUtil.d(TAG,"click shouldShowRationale :"+shouldShowRationale);
						if (shouldShowRationale){
							permsRequestCode = RC_LOCATION_PERM_SHOULD_SHOW_RATIONALE;
						}
						// The result reaches this view only if the host forwards its
						// onRequestPermissionsResult here.
						ActivityCompat.requestPermissions(activity, LOCATION_PERMS, permsRequestCode);
					}
				}
			}
		});
		// 设置“位置信息”为红色字体
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		String tipLabel = "“本地”需要您同意授权位置信息，等您授权后，该频道可提供本地的有趣内容与资讯";
		spannableStringBuilder.append(tipLabel);
		TextView tvPermissionMsgLabel = (TextView) findViewById(R.id.tvPermissionMsg);
		// The span covers characters 11 to 14 of tipLabel, the four characters 位置信息. Any edit to
		// the string must move these offsets with it.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFFF0000), 11, 15 , Spannable.SPAN_INCLUSIVE_INCLUSIVE); //根据tipLabel截取出来的
		tvPermissionMsgLabel.setText(spannableStringBuilder);
	}
	
	/**
	 * 展示空页面
	 *
	 * @param show 是否展示
	 */
	@Override
	public void showEmptyView(boolean show) {
		if (show){
			// The error page's retry click goes to mLoadErrClickListener, which hides the page and
			// starts a refresh.
			mErrorPage.showLoadErrorPage(mLoadErrClickListener);
		}else {
			mErrorPage.setGone();
		}
	}
	
	/**
	 * 下拉刷新
	 * @param source
	 */
	@Override
	public void showRefreshView(Object source) {
		if (mPullToRefreshRecyclerView == null){
			return ;
		}
		DebugLogUtil.d(TAG,"下拉刷新开始");
		// Stays true until setRefreshComplete; while it is set, show does not ask the presenter to
		// load again.
		mIsPullRefreshing = true;
		mPullToRefreshRecyclerView.showRefreshView(source);
	}
	
	private View.OnClickListener mLoadErrClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showEmptyView(false);
			// Passes null as the source. If this reaches pullFromTop, a non-String tag becomes a
			// "top_refresh" that does not clear data.
			showRefreshView(null);
		}
	};
	
	class RecyclerViewListenerImpl implements PullToRefreshRecyclerView.RecyclerViewListener {
		
		@Override
		public void onScrollBegin() {
		}
		
		@Override
		public void onScrollEnd() {
			if (mPullToRefreshRecyclerView == null){
				return ;
			}
			showReturnTopIfNeed();
			// Example: first visible 10 plus 6 item views gives end 16. With 20 items, diffCount
			// is 4. If the remaining-load setting is 5, 4 < 5 and a bottom refresh is requested.
			int start = mPullToRefreshRecyclerView.getFirstVisibleItemPosition();
			int firstAndVisible = mPullToRefreshRecyclerView.getItemViewCount();
			int end = start + firstAndVisible;
			int total = mAdapter.getItemCount();
			int diffCount = total - end;
			int needRefreshCount = getNeedRefreshCount();
			// The presenter is told how far the user has scrolled, by the end index, before any
			// bottom refresh is requested.
			mInfoStreamPresenter.onCardScrollEnd(end);
			DebugLogUtil.d(TAG, "onScrollEnd current Count:" + end + " total Count:" + total + " needRefreshCount:" + needRefreshCount);
			if (diffCount < needRefreshCount) {
				mInfoStreamPresenter.onCardBottomRefresh();
				if (diffCount == 0) {
					mInfoStreamPresenter.onCardBottomRefresh();
				}
			}
			
			// Sends the page-scroll statistic with the card's position id and channel id once,
			// then sets the flag so later scroll-ends skip it until show resets it.
			if (!mIsFirstScrollChanged){
				InfoStreamStatisticsPolicy.infosPageScrollStatistics(getContext(),"1.34.18",getPositionId(),getChannel().getId());
				mIsFirstScrollChanged = true;
			}
		}
		
		@Override
		public void pullFromTop(Object tag) {
			DebugLogUtil.d(TAG, "pullFromTop tag:" + tag);
			// Only "enter_refresh" uses the clear-data setting. The three click and back tags
			// always keep data, and any other String tag is ignored. Non-String tags, including
			// null, refresh as "top_refresh" without clearing.
			if (tag instanceof String){
				if (tag.equals("enter_refresh")){
					mInfoStreamPresenter.onCardTopRefresh(mAllowClearDataWhenRefresh, (String) tag);
				}else if (tag.equals("click_refresh") || tag.equals("click_btn_refresh") || tag.equals("back_refresh")){
					mInfoStreamPresenter.onCardTopRefresh(false, (String) tag);
				}
			}else {
				mInfoStreamPresenter.onCardTopRefresh(false, "top_refresh");
			}
		}
	}
}
