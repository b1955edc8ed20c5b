/*
 * Shows an ad card in a list and fills it asynchronously from the card config's ad loader.
 * onBindViewHolder requests an ad for the item. The load callback delivers either a ready-made
 * template view or native ad data, and fillAdView or fillNativeAdView places it only if the holder
 * still shows that item. Both fill paths store the shown ad in the nativeAd or adView field, which
 * reportExposure reads. A dislike from either ad kind, or recycling, goes through clearAd. clearAd
 * hides the card, drops the ad from the card config and detaches every listener it set.
 */
package app.infostream.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import adload.AdLoadCallback;
import app.channel.CardConfigBuilder;
import com.smart.system.commonlib.ScreenUtils;
import app.log.Logger;
import app.infostream.media.AdViewFactory;
import util.ListParamUtils;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.infostream.databinding.SmartInfoNewsAdplaceBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NativeAdData;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;

public class AdCardHolder extends GenericNewsHolder<AdData> {

    /**
     * Injected through setAdViewFactory and used only when a native ad arrives without a cached
     * view, so it needs to be set before such an ad is filled.
     */
    private AdViewFactory adViewFactory;
    /**
     * The ad currently shown, either native data here or a template view in adView; reportExposure
     * needs one of them non-null, and clearAd resets both.
     */
    private NativeAdData nativeAd;
    private AdBaseView adView;
    private SmartInfoNewsAdplaceBinding binding;
    /**
     * Screen width passed through ScreenUtils.px2dp, computed once per holder and sent both to the
     * item and to the load request.
     */
    private int adWidth;

    /**
     * Template-ad removal callback: hides and clears the card, then reports a "mis_like" action.
     */
    private AdBaseView.FeedViewOperateListener feedViewListener = new AdBaseView.FeedViewOperateListener() {
        @Override
        public void onRemoveView() {
            Logger.debug(tag, "[模版广告]AdBaseView.FeedViewOperateListener.onRemoveView");
            clearAd();
            reportAction("mis_like", null);
        }
    };

    /**
     * Native-ad callbacks: a click sends an event with click_area "itemView"; removal behaves like
     * the template-ad dislike.
     */
    private AbsNativeAdView.AdViewEventListener nativeAdListener = new AbsNativeAdView.AdViewEventListener() {

        @Override
        public void onAdClick() {
            Logger.debug(tag, "[返回元素]AbsNativeAdView.AdViewEventListener.onAdClick");
            sendEvent(new EventParams().put("click_area", "itemView"));
        }

        @Override
        public void onClickRemoved() {
            Logger.debug(tag, "[返回元素]AbsNativeAdView.AdViewEventListener.onClickRemoved");
            clearAd();
            reportAction("mis_like", null);
        }
    };

    public AdCardHolder(Context context, @NonNull SmartInfoNewsAdplaceBinding adplaceBinding,
                        MultiChannel streamChannel, CardConfigBuilder config) {
        super(context, adplaceBinding.getRoot(), streamChannel, config);
        this.binding = adplaceBinding;
        adWidth = ScreenUtils.px2dp(getContext(), ScreenUtils.getScreenWidth(getContext()));
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean fillAdView(AdData item, AdBaseView adView, int dataIndex) {
        // Loading is asynchronous, so by callback time the holder may show another item or be
        // recycled; returning false then tells the loader the ad was not placed.
        boolean isBinding = item == getItem() && !isViewRecycled();
        Logger.debugFormat(tag, "fillAdView[%d] 请求广告[%s]<END> isBinding[%s], adView:%s",
                dataIndex, item.getPositionId(), isBinding, adView);
        if (!isBinding) {//绑定视图过期
            return false;
        }

        // Type 1 marks a template view on the item, and fillNativeAdView writes 2 for native data.
        item.setAdView(adView);
        item.setAdViewType(1);
        adView.setFeedViewOperateListener(feedViewListener);
        // An Android View can have only one parent, so the ad view is detached first; addView
        // would throw otherwise.
        ListParamUtils.removeFromParent(adView);

        ScreenUtils.removeAllViews(binding.adViewContainer);
        binding.adViewContainer.addView(adView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        binding.adViewContainer.setVisibility(View.VISIBLE);
        // Shown again because clearAd sets the item view GONE.
        itemView.setVisibility(View.VISIBLE);

        {
            // The field must be set before reportExposure, which reports only when nativeAd or
            // adView is non-null.
            this.adView = adView;
            bindExtra(null);
            reportExposure();
        }

        // Returning false leaves the touch to the ad view's own handling; each ACTION_UP
        // additionally sends an itemView click event.
        adView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    Logger.debug(tag, "AdBaseView ACTION_UP");
                    sendEvent(new EventParams().put("click_area", "itemView"));
                }
                return false;
            }
        });

        //更新draw文案
        updateDrawText();

        return true;
    }

    private boolean fillNativeAdView(AdData item, NativeAdData nativeAd, int dataIndex) {
        boolean isBinding = item == getItem() && !isViewRecycled();
        Logger.debugFormat(tag, "fillNativeAdView[%d] 请求广告[%s]<END> isBinding[%s], nativeAd:%s",
                dataIndex, item.getPositionId(), isBinding, nativeAd);
        if (!isBinding) {//绑定视图过期
            return false;
        }

        item.setNativeAd(nativeAd);
        item.setAdViewType(2);
        // Set before reportExposure below, for the same non-null check as in fillAdView.
        this.nativeAd=nativeAd;
        // The view is cached on the NativeAdData, so rebinding the same ad reuses its view instead
        // of creating a new one through the factory.
        AbsNativeAdView adView = nativeAd.getNativeAdView();
        if (adView == null) {
            adView = adViewFactory.createAdView(getContext(), nativeAd,config);
            nativeAd.setNativeAdView(adView);
            Logger.debugFormat(tag, "fillNativeAdView 新建NativeAdView:%s", adView);
        } else {
            Logger.debugFormat(tag, "fillNativeAdView 缓存里有:%s", adView);
        }

        ListParamUtils.removeFromParent(adView);
    
        ScreenUtils.removeAllViews(binding.adViewContainer);
        binding.adViewContainer.addView(adView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        binding.adViewContainer.setVisibility(View.VISIBLE);
        // Attached on every fill; clearAd detaches it again.
        adView.setAdViewEventListener(nativeAdListener);
        adView.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);

        {
            bindExtra(null);
            reportExposure();
        }

        //更新draw文案
        updateDrawText();

        return true;
    }

    /**
     * Runs on a dislike from either ad kind and on recycle. It removes the ad from the card config
     * as well, so a later bind has to load an ad again.
     */
    private void clearAd() {
        itemView.setVisibility(View.GONE);
        binding.adViewContainer.setVisibility(View.GONE);
        ScreenUtils.removeAllViews(binding.adViewContainer);

        config.getCardConfig().removeAd(getItem());

        //清除绑定
        AdData item = getItem();
        if (item != null) {
            item.setNativeAd(null);
            item.setAdView(null);
        }

        if (nativeAd != null) {
            AbsNativeAdView adView = nativeAd.getNativeAdView();
            if (adView != null) {
                adView.setAdViewEventListener(null);
            }

            nativeAd = null;
        }

        if (adView != null) {
            adView.setFeedViewOperateListener(null);
            adView = null;
        }
    }

    /**
     * Called after each fill and on every visibility change, so one ad can report exposure several
     * times: once when placed while visible, and again whenever a change leaves the card visible.
     */
    private void reportExposure() {
        // Both template and native ads report exposure only while the card is user-visible.
        if (isUserVisible() && (nativeAd != null || adView != null)) {
            reportAction("exposure", null);
        }
    }


    @Override
    public void onBindViewHolder(AdData item, int dataIndex) {
        super.onBindViewHolder(item, dataIndex);
        // Index and width are written into the item before the request because the item itself is
        // passed to loadAd.
        item.setListIndex(dataIndex);
        item.setAdWidth(adWidth);
        Logger.debugFormat(tag, "onBindViewHolder[%d] 请求广告[%s]<START>", dataIndex, item.getPositionId());
        // The callback gets either a template view or native data; each fill method returns
        // whether the ad was actually placed.
        config.getCardConfig().loadAd(getContext(),
                channel.getChannelBean(), 
                item.getAdType(),
                channel.getId(),
                item.getPositionId(),
                item, false, adWidth,
                0, new AdLoadCallback() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onAdViewLoaded(AdBaseView adView) {
                        return fillAdView(item, adView, dataIndex);
                    }

                    @Override
                    public boolean onNativeAdLoaded(NativeAdData nativeAd) {
                        return fillNativeAdView(item, nativeAd, dataIndex);
                    }
        });
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Clearing on recycle keeps a reused holder from showing, or reporting for, the previous
        // item's ad.
        clearAd();
    }

    @Override
    protected void onUserVisibleChanged(boolean isShow) {
        super.onUserVisibleChanged(isShow);
        reportExposure();
    }

    /**
     * Returns this so the factory can be set in a chain right after construction.
     */
    public AdCardHolder setAdViewFactory(AdViewFactory adViewFactory) {
        this.adViewFactory = adViewFactory;
        return this;
    }
}
