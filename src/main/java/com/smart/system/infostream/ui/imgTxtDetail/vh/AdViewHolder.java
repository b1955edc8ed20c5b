/*
 * Binds an AdData row in the detail list to an ad obtained through AdCache. On bind it asks
 * loadAdData for an ad, and the callback fills the container with either a template AdBaseView
 * (fillAdView) or a native ad view (fillNativeAdView). Both fill paths stamp type and id onto the
 * data and report exposure. Removal callbacks from either ad kind clear the row, drop its state
 * from the cache and dispatch "mis_like". refreshIfExposed reloads into a fresh AdLoadState once
 * the current one is marked refreshable.
 */
package com.smart.system.infostream.ui.imgTxtDetail.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.channel.CardConfigBuilder;
import app.log.Logger;
import app.infostream.news.GenericNewsHolder;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailAdCntrBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.AdData.AdLoadState;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NativeAdData;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;

import common.ResultCallback;
import detail.AdCache;
import display.DisplayUtils;
import app.infostream.media.AdViewFactory;
import adload.AdResult;
import adload.AdRequestBuilder;
import util.ListParamUtils;

public class AdViewHolder extends GenericNewsHolder<AdData> {
    private SmartInfoImgtxtDetailAdCntrBinding binding;
    private NativeAdData nativeAdData;
    private AdBaseView adView;
    private AdCache adManager;
    /**
     * Screen width in dp, e.g. 1080 px at density 3 gives 360; it is passed both to the request
     * and to each bound item.
     */
    private int adWidth;
    /**
     * Allows one request at a time per holder; the callback clears it only while still bound, and
     * onViewRecycled clears it otherwise.
     */
    private boolean loading = false;
    private Drawable adBackground;
    private AdViewFactory adViewFactory;
    private AdBaseView.FeedViewOperateListener feedViewListener = new AdBaseView.FeedViewOperateListener() {
        @Override
        public void onRemoveView() {
            Logger.debug(tag, "[模版广告]AdBaseView.FeedViewOperateListener.onRemoveView");
            clearAdViews();
            AdData data = getItem();
            if (data != null) {
                adManager.remove(data.getAdState());
            }

            dispatchEvent("mis_like", null);
        }
    };
    private AbsNativeAdView.AdViewEventListener adViewListener = new AbsNativeAdView.AdViewEventListener() {

        @Override
        public void onAdClick() {
            Logger.debug(tag, "[返回元素]AbsNativeAdView.AdViewEventListener.onAdClick");
            reportEvent(new EventParams().put("click_area", "itemView"));
        }

        @Override
        public void onClickRemoved() {
            Logger.debug(tag, "[返回元素]AbsNativeAdView.AdViewEventListener.onClickRemoved");
            clearAdViews();
            AdData data = getItem();
            if (data != null) {
                adManager.remove(data.getAdState());
            }

            dispatchEvent("mis_like", null);
        }
    };

    public AdViewHolder(Context context, @NonNull SmartInfoImgtxtDetailAdCntrBinding binding, MultiChannel channel, CardConfigBuilder config, AdCache adManager, AdViewFactory adViewFactory) {
        super(context, binding.getRoot(), channel, config);
        this.binding = binding;
        this.adManager = adManager;
        this.adViewFactory = adViewFactory;
        adWidth = ScreenUtils.px2dp(getContext(), DisplayUtils.getScreenWidth(getContext()));
        // Only native ads use this background; the template path sets the container background to
        // null.
        if (config.getIconRes() != null) {
            adBackground = context.getDrawable(config.getIconRes());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean fillAdView(AdData data, AdBaseView adView, int pos) {
        Logger.debugFormat(tag, "fillAdView isVisibleToUser[用户可见]:%s", isUserVisible());
        // The same view already sitting in the container returns early, skipping listener setup
        // and exposure reporting.
        if (binding.adViewContainer.indexOfChild(adView) != -1) {
            // 复用了，不用再添加
            return true;
        }

        Logger.debugFormat(tag, "fillAdView[%d] 请求广告[%s]<END> adView:%s", pos, data, adView);
        // Template ads are marked type 1 (native ones 2), and the id is the view hash in hex, e.g.
        // hash 255 gives "ff".
        data.setAdView(adView);
        data.setAdType(1);
        data.setAdId(Integer.toHexString(adView.hashCode()));
        adView.setFeedViewOperateListener(feedViewListener);
        adView.setShowedOnScreen(true);
        // A view may have only one parent, and addView throws if it still has one, so it is
        // detached from any earlier container first.
        CollectionUtils.detachFromParent(adView);
        ScreenUtils.removeAllViews(binding.adViewContainer);
        binding.adViewContainer.setBackground(null);
        binding.adViewContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        binding.adViewContainer.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);
        this.adView = adView;
        updateDrawText();
        reportExposure();
        // The listener only logs ACTION_UP and returns false, so the touch still reaches the ad
        // view's own handling.
        adView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.debug(tag, "AdBaseView ACTION_UP");
                }
                return false;
            }
        });
        return true;
    }

    private boolean fillNativeAdView(AdData data, NativeAdData nativeAdData, int pos) {
        Logger.debugFormat(tag, "fillNativeAdView isVisibleToUser[用户可见]:%s", isUserVisible());
        data.setNativeAd(nativeAdData);
        data.setAdType(2);
        data.setAdId(Integer.toHexString(nativeAdData.hashCode()));
        this.nativeAdData = nativeAdData;
        AbsNativeAdView absNativeAdView = nativeAdData.getAdView();
        // The native view is cached on NativeAdData; the first fill creates it through the factory
        // and stores it, and later fills reuse it.
        if (absNativeAdView == null) {
            absNativeAdView = adViewFactory.createAdView(getContext(), nativeAdData, config);
            nativeAdData.setNativeAdView(absNativeAdView);
            Logger.debugFormat(tag, "fillNativeAdView 新建NativeAdView:%s", absNativeAdView);
        } else {
            Logger.debugFormat(tag, "fillNativeAdView 缓存里有:%s", absNativeAdView);
        }
        ListParamUtils.prepareAdView(absNativeAdView);
        ScreenUtils.removeAllViews(binding.adViewContainer);
        binding.adViewContainer.setBackground(adBackground);
        binding.adViewContainer.addView(absNativeAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        binding.adViewContainer.setVisibility(View.VISIBLE);
        absNativeAdView.setAdViewEventListener(adViewListener);
        absNativeAdView.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);
        updateDrawText();
        reportExposure();
        return true;
    }

    /**
     * Hides the whole row and drops the data's ad references. Unhooking the listeners stops
     * callbacks from the old views reaching this holder after it is reused.
     */
    private void clearAdViews() {
        itemView.setVisibility(View.GONE);
        binding.adViewContainer.setVisibility(View.GONE);
        binding.adViewContainer.setBackground(null);
        ScreenUtils.removeAllViews(binding.adViewContainer);
        AdData data = getItem();
        if (data != null) {
            data.setNativeAd(null);
            data.setAdView(null);
            adManager.clear(data.getAdState());
        }
        if (nativeAdData != null) {
            AbsNativeAdView absNativeAdView = nativeAdData.getAdView();
            if (absNativeAdView != null) {
                absNativeAdView.setAdViewEventListener(null);
            }
            nativeAdData = null;
        }
        if (adView != null) {
            adView.setFeedViewOperateListener(null);
            adView = null;
        }
    }

    private void loadAdData(String action, boolean force) {
        AdData data = getItem();
        int pos = getBindPosition();
        Logger.debugFormat(tag, "loadAdData<start> callScene[%s], force[%s], mIsLoading(正在加载):%s, data:%s", action, force, loading, data);
        // A call made while a request is pending is dropped, not queued.
        if (loading || data == null) {
            return;
        }
        loading = true;
        AdLoadState adLoadState;
        // A forced load writes into a new state. It replaces the item's state only once a result
        // arrives, so a failed refresh keeps the old ad state.
        if (force) {
            adLoadState = new AdLoadState();
        } else {
            adLoadState = data.getAdState();
        }

        adLoadState.setPosition(pos);
        // The callback needs an effectively final reference to the state chosen above.
        AdLoadState finalState = adLoadState;
        AdRequestBuilder requestBuilder = new AdRequestBuilder()
                .setSlotId(data.getSlotId())
                .setChannelId(data.getChannelId())
                .setWidth(adWidth)
                .setCount(0)
                .setPosition(pos);
        adManager.loadAd(getContext(), requestBuilder, adLoadState, new ResultCallback<AdResult>() {
            @Override
            public boolean call(Object param, AdResult result) {
                // The callback may arrive after the holder was recycled or rebound to another
                // item; the identity check on the data catches both.
                boolean isBound = isBoundToItem(data);
                Logger.debugFormat(tag, "loadAdData<end> callScene[%s], force(强制刷新)[%s], isViewHolderAndDataBinding(绑定状态)[%s], isViewRecycled[%s], isVisibleToUser(用户可见的)[%s],  %s", action, force, isBound, isViewRecycled(), isUserVisible(), result);
                if (isBound) {
                    loading = false;
                }
                if (result != null) {
                    // The state swap happens even when the holder is no longer bound, so the item
                    // keeps the new state for its next bind.
                    if (force) {
                        AdLoadState oldState = data.getAdState();
                        data.setAdState(finalState);
                        adManager.clear(oldState);
                    }
                    if (isBound) {
                        AdBaseView adView = result.getAdView();
                        // When a result carries both kinds, fillNativeAdView runs second and
                        // empties the container, so the native view is what ends up shown.
                        if (adView != null) {
                            fillAdView(data, result.getAdView(), pos);
                        }
                        NativeAdData nativeAdData = result.getNativeAdData();
                        if (nativeAdData != null) {
                            fillNativeAdView(data, nativeAdData, pos);
                        }
                        // The state becomes refreshable only if the row is visible now; otherwise
                        // onUserVisibleChanged may set that later when the state reports pending.
                        finalState.setFinished(true);
                        if (isUserVisible()) {
                            finalState.setRefreshable(true);
                        }
                        updateDrawText();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public boolean hasAd() {
        return adView != null || nativeAdData != null;
    }

    // 原生广告和模板广告都仅在用户可见时上报曝光
    private void reportExposure() {
        // This method does no de-duplication: each call while visible with an ad dispatches
        // "exposure" again.
        if (isUserVisible() && (nativeAdData != null || adView != null)) {
            dispatchEvent("exposure", null);
        }
    }

    @Override
    public void onBindViewHolder(AdData item, int pos) {
        super.onBindViewHolder(item, pos);
        // The width goes onto the item before loading.
        item.setWidth(adWidth);
        loadAdData("onBindViewHolder", false);
        updateDrawText();
    }

    public void refreshIfExposed(String action) {
        AdData data = getItem();
        Logger.debugFormat(tag, "refreshIfExposed %s", data);
        // Only items whose state was marked refreshable after a finished, visible load are
        // reloaded, and always with force.
        if (data == null || !data.getAdState().isRefreshable()) {
            return;
        }
        loadAdData(action, true);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Resetting here lets a reused holder start a new load even if an earlier callback
        // returned while unbound and left loading set.
        this.loading = false;
        clearAdViews();
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        reportExposure();
        AdData data = getItem();

        Logger.debugFormat(tag, "onUserVisibleChanged %s, newsCardItemAd:%s, isViewRecycled:%s", visible, data, isViewRecycled());
        if (data != null) {
            AdLoadState adState = data.getAdState();
            if (adState.isPending()) {
                adState.setRefreshable(true);
            }
        }
    }

    private boolean isBoundToItem(AdData data) {
        // Compares by reference, so an equal but different AdData counts as unbound.
        return data == getItem() && !isViewRecycled();
    }

}
