/*
 * Shows one advertisement slot in the weather list. Each bind asks AdCache to load an ad for the
 * wrapped AdData. The callback may hand back a ready template view (AdBaseView), a native ad
 * entity, or both, and each is attached only if this holder still shows that same AdData and has
 * not been recycled. User removal through either listener, and recycling of the holder, both go
 * through recycleAdView, which hides the row, empties the container, drops the item from the cache
 * and unhooks the listeners.
 */
package weather.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.log.Logger;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.download.common.data.DataCache;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoWeatherRvItemAdPlaceBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.NativeAdData;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;

import app.channel.CardConfigBuilder;
import adapter.ServerItemCallback;
import adapter.ServerItemWrapper;
import ads.ListParamUtils;
import adload.AdLoadResult;
import adload.AdRequestBuilder;
import adload.AdViewCreator;
import recycler.BaseViewHolder;
import adcache.AdCache;

public class WeatherAdViewHolder extends BaseViewHolder<ServerItemWrapper<AdData>> {

    private SmartInfoWeatherRvItemAdPlaceBinding binding;

    private NativeAdData adEntity;

    private AdBaseView adView;

    /**
     * Passed to AdViewCreator when a native ad entity has no view yet.
     */
    CardConfigBuilder adConfig;

    private AdCache adCache;

    private AdViewCreator adViewCreator;

    /**
     * Screen width in dp, computed once and then set both on the AdData and in the load request.
     */
    private int screenWidthDp;

    private Drawable shadowDrawable;

    public WeatherAdViewHolder(Context context, @NonNull SmartInfoWeatherRvItemAdPlaceBinding binding,
                               CardConfigBuilder adConfig,
                               AdCache adCache, AdViewCreator adViewCreator) {
        super(context, binding.getRoot());
        this.binding = binding;
        this.adCache = adCache;
        this.adViewCreator = adViewCreator;
        this.screenWidthDp = ScreenUtils.px2dp(getContext(), DataCache.getScreenWidth(getContext()));
        this.shadowDrawable = context.getDrawable(R.drawable.smart_info_shadow);
        this.adConfig = adConfig;
    }

    private boolean bindNativeAd(AdData adData, NativeAdData adEntity, int adIndex) {

        // Guard against late callbacks: the load completes asynchronously and the holder may since
        // have been rebound to another item (checked by identity on the data) or recycled; then
        // nothing is touched and false is returned.
        boolean isBinding = adData != null && getItem() != null && adData == getItem().getData()
                && !isViewRecycled();
        if (!isBinding) {
            return false;
        }
        adData.setNativeAd(adEntity);
        adData.setStatus(2);

        // Kept so recycleAdView can later clear the listener on this entity's view.
        this.adEntity = adEntity;
        AbsNativeAdView adView = adEntity.getAdView();
        // A view already stored on the entity is reused; otherwise one is created and stored on
        // it, so rebinding the same entity does not build a second view.
        if (adView == null) {
            adView = adViewCreator.createView(getContext(), adEntity, adConfig);
            adEntity.setAdView(adView);
            Logger.debugFormat(tag, "onBindViewHolder 新建NativeAdView:%s", adView);
        } else {
            Logger.debugFormat(tag, "onBindViewHolder 缓存里有:%s", adView);
        }

        ListParamUtils.prepareAdView(adView);

        // The container is emptied first so it holds exactly one ad view.
        ScreenUtils.removeAllViews(binding.adViewContainer);
        binding.adViewContainer.addView(adView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        binding.adViewContainer.setVisibility(View.VISIBLE);
        adView.setAdViewEventListener(adViewListener);
        adView.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);

        reportExposure(null);
        return true;
    }

    private void recycleAdView() {
        // The whole row is hidden as well as the container, so a removed ad takes no space in the
        // list.
        itemView.setVisibility(View.GONE);
        binding.adViewContainer.setVisibility(View.GONE);
        ScreenUtils.removeAllViews(binding.adViewContainer);
        // Removes this item from the AdCache as well as from the screen.
        adCache.removeItem(getItem());

        if (this.adEntity != null) {
            AbsNativeAdView absNativeAdView = this.adEntity.getAdView();
            if (absNativeAdView != null) {
                absNativeAdView.setAdViewEventListener(null);
            }
        }
        // Only the template view reference is cleared here; adEntity stays set until the next
        // native bind replaces it.
        if (this.adView != null) {
            this.adView.setFeedViewOperateListener(null);
            this.adView = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean bindFeedAdView(AdData adData, AdBaseView adView, int adIndex) {
        boolean isBinding = adData != null && getItem() != null && adData == getItem().getData()
                && !isViewRecycled();

        if (!isBinding) {
            return false;
        }
        // If this view is already in the container, it returns true at once, so a repeated
        // callback neither re-adds the view nor reports exposure again.
        if (binding.adViewContainer.indexOfChild(adView) != -1) {
            return true;
        }

        Logger.debugFormat(tag, "onBindViewHolder[%d] 请求广告[%s]<END> isBinding[%s], adView:%s",
                adIndex, adData, isBinding, adView);
        adData.setStatus(1);
        adView.setFeedViewOperateListener(feedViewListener);
        adView.setShowedOnScreen(true);
        // A cached template view may still sit in another container, and a View can have only one
        // parent, so it is detached from that parent first.
        CollectionUtils.removeFromParent(adView);
        ScreenUtils.removeAllViews(binding.adViewContainer);
        binding.adViewContainer.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        binding.adViewContainer.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);
        this.adView = adView;

        reportExposure(null);

        // The touch listener only logs the release and returns false, so the ad view's own
        // handling still receives every event.
        adView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Logger.debug(tag, "AdBaseView ACTION_UP");
                }
                return false;
            }
        });

        return true;
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<AdData> item, int position) {
        super.onBindViewHolder(item, position);

        AdData adData = item.getData();

        if (Logger.debugEnabled) {
            Logger.debugFormat(tag, "onBindViewHolder[%d] 请求广告[%s]<START>", position, adData.getSourceId());
        }
        adData.setWidth(screenWidthDp);
        adCache.loadAd(getContext(), new AdRequestBuilder()
                .setPlacementId(adData.getPlacementId())
                .setSourceId(adData.getSourceId())
                .setWidth(screenWidthDp)
                .setType(0), item, new ServerItemCallback<AdLoadResult>() {
            @Override
            public boolean call(Object request, AdLoadResult res) {

                if (res != null) {
                    if (res.getBaseView() != null) {
                        bindFeedAdView(adData, res.getBaseView(), position);
                    }

                    if (res.getNativeAd() != null) {
                        bindNativeAd(adData, res.getNativeAd(), position);
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();

        recycleAdView();
    }

    /**
     * Template-ad removal: the row is torn down and a mis_like event is reported.
     */
    private AdBaseView.FeedViewOperateListener feedViewListener = new AdBaseView.FeedViewOperateListener() {

        @Override

        public void onRemoveView() {
            Logger.debug(tag, "[模版广告]AdBaseView.FeedViewOperateListener.onRemoveView");
            recycleAdView();
            reportEvent("mis_like", null);
        }

    };

    /**
     * Native-ad events: a remove click is handled like template removal, and an ad click reports a
     * click with area itemView.
     */
    private AbsNativeAdView.AdViewEventListener adViewListener = new AbsNativeAdView.AdViewEventListener() {

        @Override
        public void onClickRemoved() {
            Logger.debug(tag, "[返回元素]AbsNativeAdView.AdViewEventListener.onClickRemoved");
            recycleAdView();
            reportEvent("mis_like", null);
        }

        @Override
        public void onAdClick() {
            Logger.debug(tag, "[返回元素]AbsNativeAdView.AdViewEventListener.onAdClick");
            reportClick(new EventParams().put("click_area", "itemView"));
        }

    };

}
