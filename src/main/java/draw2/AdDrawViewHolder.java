/*
 * Shows one ad page of a vertical pager: it loads a template ad view or a native ad through
 * DrawAdViewReusableHelper and places it in adViewContainer. onBindViewHolder calls loadAdData.
 * The load callback checks that the holder is still bound to the same item, then runs fillAdView
 * or fillNativeAdView and marks the item's AdParam as loaded, and as shown when the page is
 * visible. handleViewRecycled undoes a fill by collapsing the page, emptying the container,
 * detaching listeners and handing the AdParam back to the helper. It runs on recycle and when an
 * ad view asks to be removed.
 */
package draw2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoDrawItemAdBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.NativeAdData;
import com.smart.system.infostream.module.draw.helper.DrawAdViewReusableHelper;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;

import ad.AdLoadResult;
import ad.AdRequest;
import ad.NativeAdViewFactory;
import app.channel.CardConfigBuilder;
import app.log.Logger;
import callback.ResultCallback;
import display.DisplayUtils;

public class AdDrawViewHolder extends DrawItemViewHolder<AdData> {
    /**
     * Set at the start of loadAdData, and while it is true any further loadAdData call returns at
     * once. It is cleared by a callback that finds the binding still valid, or by onViewRecycled.
     */
    private boolean isLoading = false;
    /**
     * Attached to template ad views in fillAdView. On removal it tears the page down, drops the
     * item's AdParam from the helper and dispatches "mis_like".
     */
    private AdBaseView.FeedViewOperateListener feedViewOperateListener = new AdBaseView.FeedViewOperateListener() {
        @Override
        public void onRemoveView() {
            Logger.debug(logTag, "[模版广告]AdBaseView.FeedViewOperateListener.onRemoveView");
            // handleViewRecycled clears the item's adView and nativeAd but not its AdParam, so
            // getAdParam below still returns the same param that was just passed to
            // recycleAdParam.
            handleViewRecycled();
            AdData data = getItem();
            if (data != null) {
                adViewReusableHelper.removeAdParam(data.getAdParam());
            }
            dispatchEvent("mis_like", null);
        }
    };
    /**
     * Attached to native ad views in fillNativeAdView. A click is dispatched with click_area
     * "itemView", and a removal gets the same teardown as the template listener.
     */
    private AbsNativeAdView.AdViewEventListener adViewEventListener = new AbsNativeAdView.AdViewEventListener() {

        @Override
        public void onAdClick() {
            Logger.debug(logTag, "[返回元素]AbsNativeAdView.AdViewEventListener.onAdClick");
            dispatchClick(new EventParams().put("click_area", "itemView"));
        }

        @Override
        public void onClickRemoved() {
            Logger.debug(logTag, "[返回元素]AbsNativeAdView.AdViewEventListener.onClickRemoved");
            handleViewRecycled();
            AdData data = getItem();
            if (data != null) {
                adViewReusableHelper.removeAdParam(data.getAdParam());
            }
            dispatchEvent("mis_like", null);
        }
    };
    private SmartInfoDrawItemAdBinding binding;
    private DrawAdViewReusableHelper adViewReusableHelper;
    private AdBaseView adView;
    private NativeAdData currentNativeAd;
    /**
     * adWidth and adHeight are the screen size converted from px to dp once at construction. They
     * are sent with every AdRequest, and the width is also stored on each bound item.
     */
    private final int adWidth;
    private final int adHeight;
    private View currentAdView;
    private NativeAdViewFactory nativeAdViewFactory;

    public AdDrawViewHolder(Context context, @NonNull SmartInfoDrawItemAdBinding binding, CardConfigBuilder callback,
                            DrawAdViewReusableHelper adViewReusableHelper, NativeAdViewFactory nativeAdViewFactory) {
        super(context, binding.getRoot(), callback);
        this.binding = binding;
        this.adViewReusableHelper = adViewReusableHelper;
        this.nativeAdViewFactory = nativeAdViewFactory;
        // This tag stays true while no ad is shown. Both fill paths set it to null and
        // handleViewRecycled sets it back to true.
        itemView.setTag(R.id.smart_info_viewpager2_jump_item, true);
        adWidth = ScreenUtils.px2dp(getContext(), DisplayUtils.getScreenWidth(getContext()));
        adHeight = ScreenUtils.px2dp(getContext(), DisplayUtils.getScreenHeight(context));

        // The debug button appears only when logging is on. It dumps the view tree and the current
        // native and template ads.
        if (Logger.isEnabled()) {
            this.binding.btnUiDebug.setVisibility(View.VISIBLE);
            this.binding.btnUiDebug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenUtils.printViewsTree(logTag, itemView);
                    Logger.debugFormat(logTag, "返回元素广告：%s", currentNativeAd);
                    Logger.debugFormat(logTag, "返回View广告：%s", adView);
                }
            });
        }
    }

    /**
     * Adds the view with MATCH_PARENT (-1) in both directions, only if it is not already a child,
     * so repeated fills never add it twice. A null view is ignored, and pageOffset is used only in
     * the log.
     */
    private void addAdViewToParentIfNeed(View adView, Integer pageOffset) {
        boolean enabled = Logger.debugEnabled;
        if (enabled) {
            Logger.debugFormat(logTag, "addAdViewToParentIfNeed adView[%s], offset[%s]", adView, pageOffset);
        }
        if (adView != null) {
            ViewGroup parentView = this.binding.adViewContainer;
            boolean added = parentView.indexOfChild(adView) >= 0;
            if (enabled) {
                Logger.debugFormat(logTag, "addAdViewToParentIfNeed isAdded[%s]", added);
            }
            if (!added) {
                parentView.addView(adView, new ViewGroup.LayoutParams(-1, -1));
            }
        }
    }

    /**
     * Returns true at once, without rebinding listeners or reporting exposure again, when this
     * view is already in the container. Otherwise it records the view on the item as adType 1,
     * with an id made from the view's hash in hex, and shows it as the only child.
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean fillAdView(AdData data, AdBaseView adView, int position) {
        if (Logger.debugEnabled) {
            Logger.debugFormat(logTag, "fillAdView isVisibleToUser[用户可见]:%s", isVisibleToUser3());
        }
        // -1 is MATCH_PARENT, which restores the full page height after handleViewRecycled
        // collapsed it to 0.
        setItemViewHeight(-1);
        if (this.binding.adViewContainer.indexOfChild(adView) != -1) {
            Logger.debug(logTag, "fillAdView adView added");
            return true;
        }
        if (Logger.debugEnabled) {
            Logger.debugFormat(logTag, "fillAdView[%d] 请求广告[%s]<END> adView:%s", position, data, adView);
        }
        data.setAdView(adView);
        data.setAdType(1);
        data.setAdId(Integer.toHexString(adView.hashCode()));
        adView.setFeedViewOperateListener(feedViewOperateListener);
        adView.setShowedOnScreen(true);
        // ViewGroup.addView throws if the child still has a parent, so the view is detached from
        // any earlier container first. The container is then emptied so only this ad remains.
        CollectionUtils.removeFromParent(adView);
        ScreenUtils.removeAllViews(this.binding.adViewContainer);
        this.binding.adViewContainer.setBackground(null);
        this.currentAdView = adView;
        addAdViewToParentIfNeed(this.currentAdView, pageOffset);
        this.itemView.setVisibility(View.VISIBLE);
        this.itemView.setTag(R.id.smart_info_viewpager2_jump_item, null);

        // The field must be set before reportExposure, which reports only when adView or
        // currentNativeAd is non-null.
        AdDrawViewHolder.this.adView = adView;
        onDataFilled(null);
        reportExposure();
        // Returning false leaves touch handling to the ad view itself; the listener only logs
        // ACTION_UP.
        adView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.debug(logTag, "AdBaseView ACTION_UP");
                }
                return false;
            }
        });
        refreshDrawText();
        return true;
    }

    /**
     * Records the native ad on the item as adType 2. It reuses the AbsNativeAdView cached on the
     * NativeAdData, or builds one with the factory and caches it there, so a later fill with the
     * same ad reuses that view.
     */
    private boolean fillNativeAdView(AdData data, NativeAdData nativeAdData, int position) {
        boolean enabled = Logger.debugEnabled;
        if (enabled) {
            Logger.debugFormat(logTag, "fillNativeAdView position[%d] isVisibleToUser[用户可见]:%s", position, isVisibleToUser3());
        }

        setItemViewHeight(-1);
        data.setNativeAd(nativeAdData);
        data.setAdType(2);
        data.setAdId(Integer.toHexString(nativeAdData.hashCode()));
        // Set before reportExposure and startAppearAnimation, which both read currentNativeAd.
        currentNativeAd = nativeAdData;

        AbsNativeAdView adView = nativeAdData.getNativeAdView();
        if (adView == null) {
            adView = nativeAdViewFactory.create(getContext(), nativeAdData, callback);
            nativeAdData.setNativeAdView(adView);
            if (enabled) {
                Logger.debugFormat(logTag, "fillNativeAdView 新建NativeAdView:%s", adView);
            }
        } else {
            if (enabled) {
                Logger.debugFormat(logTag, "fillNativeAdView 缓存里有:%s", adView);
            }
        }

        currentAdView = adView;
        addAdViewToParentIfNeed(currentAdView, pageOffset);

        adView.setAdViewEventListener(adViewEventListener);
        adView.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);
        itemView.setTag(R.id.smart_info_viewpager2_jump_item, null);

        onDataFilled(null);
        reportExposure();
        startAppearAnimation("fillNativeAdView");
        refreshDrawText();
        return true;
    }

    /**
     * Order matters. The page collapses to height 0 and gets its tag back, the container is
     * emptied, the item forgets its views and returns its AdParam via recycleAdParam, and both ad
     * listeners are detached so a removed view no longer calls back into this holder.
     */
    private void handleViewRecycled() {
        Logger.debug(logTag, "handleViewRecycled");
        setItemViewHeight(0);
        itemView.setTag(R.id.smart_info_viewpager2_jump_item, true);
        currentAdView = null;
        binding.adViewContainer.setBackground(null);
        ScreenUtils.removeAllViews(binding.adViewContainer);
        AdData newsCardItemAd = getItem();
        if (newsCardItemAd != null) {
            newsCardItemAd.setAdView(null);
            newsCardItemAd.setNativeAd(null);
            adViewReusableHelper.recycleAdParam(newsCardItemAd.getAdParam());
        }
        if (currentNativeAd != null) {
            AbsNativeAdView ad = currentNativeAd.getNativeAdView();
            if (ad != null) {
                ad.setAdViewEventListener(null);
            }
            currentNativeAd = null;
        }
        AdBaseView recycledAdView = adView;
        if (recycledAdView != null) {
            recycledAdView.setFeedViewOperateListener(null);
            adView = null;
        }
    }

    /**
     * Returns without loading while a load is pending or no item is bound. With force, a fresh
     * AdParam is used, and the item's old one is swapped out only when a result arrives. Otherwise
     * the item's own AdParam is reused. The position is captured now and is used only in the fill
     * logs.
     */
    private void loadAdData(final String callScene, boolean force) {
        AdData data = getItem();
        final int position = getBindPosition();
        if (Logger.debugEnabled) {
            Logger.debugFormat(logTag, "loadAdData<start> callScene[%s], adSize[%d, %d] force[%s], mIsLoading(正在加载):%s, data:%s",
                    callScene, adWidth, adHeight, force, isLoading, data);
        }
        if (isLoading || data == null) {
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "loadAdData<end> callScene[%s], return");
            }
            return;
        }
        isLoading = true;
        AdData.AdParam adParam;
        if (force) {
            adParam = new AdData.AdParam();
        } else {
            adParam = data.getAdParam();
        }
        final AdData.AdParam paramRef = adParam;
        adViewReusableHelper.loadAd(getContext(), new AdRequest().positionId(data.getPositionId()).channel(data.getChannel()).scene(data.getScene()).width(adWidth).height(adHeight), adParam, new ResultCallback<AdLoadResult>() {
            @Override
            public boolean call(Object sender, AdLoadResult result) {
                // The callback can arrive after the holder was recycled or rebound, so it acts
                // only if the same item is still bound and the view is not recycled.
                final boolean isViewHolderAndDataBinding = isItemValid(data);
                if (Logger.debugEnabled) {
                    Logger.debugFormat(logTag, "loadAdData<end> callScene[%s], force(强制刷新)[%s]," +
                                    "mLastPageOffset[%s] -> mPageOffset[%s], isViewHolderAndDataBinding(绑定状态)[%s], isViewRecycled[%s], isVisibleToUser(用户可见的)[%s],  %s", callScene, force,
                            lastPageOffset, pageOffset, isViewHolderAndDataBinding, isViewRecycled(), isVisibleToUser3(), result);
                }

                // On a stale binding isLoading stays true until onViewRecycled resets it.
                if (isViewHolderAndDataBinding) {
                    isLoading = false;
                }
                if (result != null) {
                    // A forced result always replaces the item's AdParam and recycles the old one,
                    // even when the binding is no longer valid.
                    if (force) {
                        AdData.AdParam oldParam = data.getAdParam();
                        data.setAdParam(paramRef);
                        adViewReusableHelper.recycleAdParam(oldParam);
                    }
                    if (isViewHolderAndDataBinding) {
                        // The result is skipped when the offset changed sign, e.g. lastPageOffset
                        // 1 and pageOffset -1. Here false is returned and no fill happens,
                        // although isLoading was already cleared. A 0 on either side does not
                        // skip: last 0 and now 1 fills.
                        if (lastPageOffset != null && pageOffset != null
                                && ((lastPageOffset > 0 && pageOffset < 0) || (lastPageOffset < 0 && pageOffset > 0))
                        ) {
                            //向上向下切换自身保持加载中，现在和当前偏移量相反
                            return false;
                        }

                        // The two checks are independent. A result that carries both a view and a
                        // native ad runs both fills, with the native ad filled last.
                        if (result.getAdView() != null) {
                            fillAdView(data, result.getAdView(), position);
                        }
                        if (result.getNativeAd() != null) {
                            fillNativeAdView(data, result.getNativeAd(), position);
                        }
                        paramRef.setLoaded(true);
                        // When the page is not visible yet, shown is set later by
                        // onUserVisibleChanged once the param is loaded.
                        if (isVisibleToUser3()) {
                            paramRef.setShown(true);
                        }
                        refreshDrawText();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void reportExposure() {
        // Native and template ads both report only while visible. The fill paths and every
        // visibility change call this, so exposure can be sent more than once.
        if (isVisibleToUser3() && (currentNativeAd != null || adView != null)) {
            dispatchEvent("exposure", null);
        }
    }

    /**
     * Writes the layout params only when the height actually changes. Null params, as before the
     * view is laid out in a parent, are left alone.
     */
    private void setItemViewHeight(int height) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // LayoutParams 可能为空
        if (params != null && params.height != height) {
            params.height = height;
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Animates only native ads, and only while the page is selected. It is called after a fill and
     * on selection.
     */
    private void startAppearAnimation(String callScene) {
        if (Logger.debugEnabled) {
            Logger.debugFormat(logTag, "startAppearAnimation callScene[%s] isPageSelected[%s] mCurNativeAd[%s]", callScene, isPageSelected(), currentNativeAd);
        }
        if (isPageSelected() && currentNativeAd != null) {
            AbsNativeAdView adView = currentNativeAd.getNativeAdView();
            if (adView != null) {
                adView.startAppearAnimation(callScene);
            }
        }
    }

    @Override
    public void onBindViewHolder(AdData data, int position) {
        // super runs first because it computes pageOffset, which the load callback compares with
        // lastPageOffset.
        super.onBindViewHolder(data, position);
        if (Logger.debugEnabled) {
            binding.btnUiDebug.setText("UI Debug + " + position);
        }
        data.setAdWidth(adWidth);
        // A non-forced load reuses the item's existing AdParam.
        loadAdData("onBindViewHolder", false);
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        if (Logger.debugEnabled) {
            Log.d("devtrace", Log.getStackTraceString(new Throwable("onViewAttachedToWindow")));
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        if (Logger.debugEnabled) {
            Log.d("devtrace", Log.getStackTraceString(new Throwable("onViewDetachedFromWindow")));
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // isLoading is reset here so the next binding can load, even if an earlier callback found
        // its binding stale.
        isLoading = false;
        handleViewRecycled();
    }

    @Override
    protected void onPageSelected(boolean selected, int oldPosition, int newPosition) {
        super.onPageSelected(selected, oldPosition, newPosition);
        // A child in the container means an ad was filled, so only then is the container shown and
        // the native animation started.
        if (selected && binding.adViewContainer.getChildCount() > 0) {
            binding.adViewContainer.setVisibility(View.VISIBLE);
            startAppearAnimation("onPageSelected");
        }
    }

    @Override
    protected void onPageOffsetChanged(int newOffset) {
        super.onPageOffsetChanged(newOffset);
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        reportExposure();
        AdData newsCardItemAd = getItem();
        if (Logger.debugEnabled) {
            Logger.debugFormat(logTag, "onUserVisibleChanged %s, newsCardItemAd:%s, isViewRecycled:%s", isVisibleToUser, newsCardItemAd, isViewRecycled());
        }
        // Once the param is loaded, it is marked shown on any visibility change, whether the page
        // became visible or hidden.
        if (newsCardItemAd != null) {
            AdData.AdParam param = newsCardItemAd.getAdParam();
            if (param.isLoaded()) {
                param.setShown(true);
            }
        }
    }

    /**
     * Identity comparison: the item must be the very same object that was bound when the load
     * started.
     */
    private boolean isItemValid(AdData data) {
        return data == getItem() && !isViewRecycled();
    }
}
