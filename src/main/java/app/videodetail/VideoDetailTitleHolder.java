/*
 * Shows the title block of a video detail page, with an optional ad slot below it. bindData fills
 * the title, formatted play count and quote, and a tap on the title or the title area toggles
 * between a collapsed one-line form and an expanded three-line form. refreshAd runs a chain of
 * guards and may repost itself through a main-thread Handler after a delay. It then loads an ad
 * through FeedAdWrapper and puts either a native ad rendered in ImgTxtAdView4 or a ready-made ad
 * view into the container. setAdIds must be called before refreshAd, otherwise no load happens,
 * and clearAd empties the container and releases the current AdHolder.
 */
package app.videodetail;

import baidu.cpu.CpuTextFormat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.module.ad.FeedAdWrapper;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhTitleBinding;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.NativeAdData;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;
import com.smart.system.infostream.ui.ad.view.ImgTxtAdView4;
import com.smart.system.webview.common.util.DeviceUtils;

import java.util.List;

import app.ad.AdHolder;
import com.smart.system.commonlib.widget.BaseViewHolder;

import app.channel.CardConfigBuilder;
import com.smart.system.infostream.ui.UiUtils;

import wrapper.ServerItemWrapper;

import util.AppLogger;

import app.log.Logger;

import util.ViewIdGenerator;

import infostream.analytics.AdAnalytics;

public class VideoDetailTitleHolder extends BaseViewHolder<ServerItemWrapper<Void>>
{
    private SmartInfoVideoDetailVhTitleBinding binding;
    //1、刷新任务
    private Runnable refreshTask;
    //1、标记是否正在刷新广告中
    private boolean refreshing = false;
    //1、刷新广告时用到Handler
    private Handler handler = new Handler(Looper.getMainLooper());
    //标题是否展开
    private boolean expanded = false;
    //是否支持广告展示
    private boolean adSupported = true;
    //当前详情页所属的频道
    private MultiChannel channel;
    /**
     * Base slot id passed to the ad loader; "_float" is appended to it when the event tracker
     * allows the title ad.
     */
    private String adSlotId;
    /**
     * Null or empty makes refreshAd return before loading.
     */
    @Nullable
    private String adId;
    /**
     * The ad now shown; non-null blocks refreshAd calls that are not forced, and clearAd releases
     * it and sets it to null.
     */
    @Nullable
    private AdHolder adWrapper;
    
    /**
     * Registers this holder as click listener on both title views; onClick toggles expansion for
     * either one.
     */
    public VideoDetailTitleHolder(Context context, MultiChannel channel, @NonNull SmartInfoVideoDetailVhTitleBinding binding)
    {
        super(context, binding.getRoot());
        this.channel = channel;
        this.binding = binding;
        binding.tvTitle.setOnClickListener(this);
        this.binding.titleArea.setOnClickListener(this);
    }
    
    /**
     * 设置标题展开，收起
     */
    private void toggleExpanded()
    {
        // The flag flips first, so the branch below applies the new state: collapsed hides play
        // count and quote, while expanded shows the play count and shows the quote only when it
        // has text.
        expanded = !expanded;
        if (!expanded)
        {
            binding.tvPlayCount.setVisibility(View.GONE); //收起时，播放量隐藏掉
            binding.tvQuote.setVisibility(View.GONE); //收起时，引语隐藏掉
            binding.tvTitle.setMaxLines(1); //title收起
            // The arrow is turned by rotating about the X axis: 0 when collapsed, 180 when
            // expanded.
            binding.btnOpen.setRotationX(0);
        }
        else
        {
            binding.tvPlayCount.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(binding.tvQuote.getText()))
            {
                binding.tvQuote.setVisibility(View.VISIBLE);
            }
            binding.tvTitle.setMaxLines(3); //title展开
            binding.btnOpen.setRotationX(180);
        }
        
    }
    
    /**
     * Sets only the texts and leaves visibility to the current expanded state, so a quote bound
     * while expanded stays hidden or shown as it was until the next toggle.
     */
    public void bindData(InfoStreamNewsBean serverNewsBean)
    {
        binding.tvTitle.setText(serverNewsBean.getTitle());
        
        String playCountText = CpuTextFormat.formatPlayCount(serverNewsBean.getPlayCounts());
        binding.tvPlayCount.setText(playCountText);
        binding.tvQuote.setText(serverNewsBean.getQuote());
    }
    
    /**
     * Removes all views, restores wrap_content height and alpha 1, then releases the held ad; with
     * no ad held it only resets the container.
     */
    public void clearAd()
    {
        ScreenUtils.removeAllViews(binding.adViewContainer);
        binding.adViewContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.adViewContainer.setAlpha(1.0f);
        if (adWrapper != null)
        {
            adWrapper.release();
            adWrapper = null;
        }
    }
    
    /**
     * Returns this so calls can be chained with setAdEnabled.
     */
    public VideoDetailTitleHolder setAdIds(String adId, String adSlotId)
    {
        this.adId = adId;
        this.adSlotId = adSlotId;
        return this;
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v == binding.tvTitle || v == binding.titleArea)
        {
            toggleExpanded();
        }
    }
    
    /**
     * 刷新详情页广告
     *
     * @param refreshAd 是否强制刷新广告
     * @param delay     延迟多少毫秒后刷新广告
     */
    public void refreshAd(boolean refreshAd, long delay, boolean under)
    {
        // The guards run in order, and each logs and returns: ads disabled, no ad id,
        // InfoStreamManager.isEnabledByConfig() true, ad-free app, an ad already shown without a
        // forced refresh, a load already in flight, or an invalid context.
        if (!adSupported)
        {
            Logger.debug(tag, "refreshAdIfNeed 不支持展示广告");
            return;
        }
        if (TextUtils.isEmpty(adId))
        {
            Logger.debug(tag, "refreshAdIfNeed 暂无广告ID");
            return;
        }
        if (InfoStreamManager.isEnabledByConfig())
        { //审核模式
            Logger.debug(tag, "refreshAdIfNeed 审核模式");
            return;
        }
        if (AppContext.isAdFree())
        { //免广告
            Logger.debug(tag, "refreshAdIfNeed 免广告");
            return;
        }
        if (adWrapper != null && !refreshAd)
        {
            Logger.debug(tag, "refreshAdIfNeed 存在广告，并且不强制刷新");
            return;
        }
        if (refreshing)
        {
            Logger.debug(tag, "refreshAdIfNeed 正在刷新广告... return");
            return;
        }
        if (!CollectionUtils.isContextValid(getContext()))
        {
            Logger.debug(tag, "refreshAdIfNeed Activity 退出了 return");
            return;
        }
        // Cancels any pending delayed refresh so only the latest call's task runs; for example,
        // two calls with a 500 ms delay post just one task.
        CollectionUtils.removeCallbacks(handler, refreshTask);

        if (delay > 0)
        {
            Logger.debugFormat(tag, "refreshAdIfNeed 延迟刷新广告... %d", delay);
            // The delayed task calls back into refreshAd with delay 0, so every guard is checked
            // again when it fires, using the refreshAd and under values captured from this call.
            refreshTask = () -> refreshAdImmediately(refreshAd, under);
            handler.postDelayed(refreshTask, delay);
        }
        else
        {
            // Set before loading and cleared in onLoaded, so overlapping calls return at the
            // refreshing guard until the result arrives.
            refreshing = true;
            Logger.debugFormat(tag, "refreshAdIfNeed [从广告SDK获取]<START> adId:%s", adId);
            
            // The width is the screen width converted to dp, and the requested height is passed as
            // 0.
            final int width = DeviceUtils.px2dp(getContext(), ScreenUtils.getScreenWidth(getContext()));
            final int height = 0;

            final long startTime = SystemClock.elapsedRealtime();
            String targetSlotId = adSlotId;
            //是否追加float后缀
            boolean needAppendSuffix = InfoStreamManager.getEventTracker().canShow("video_detail_title_ad");
            // When canShow is true for the title-ad key, the slot gets the suffix, so slot "s1"
            // becomes "s1_float". The same flag later shows the native ad's title and marks the
            // key as shown.
            if (needAppendSuffix)
            {
                targetSlotId += "_float";
            }
            FeedAdWrapper.loadAd(getContext(),targetSlotId , adId, new AdPosition.Builder().setWidth(width).setHeight(height).build(), new FeedAdWrapper.LoadListener()
            {
                @Override
                public void onLoaded(List<AdBaseView> adViewList, List<AdBaseData> data)
                {
                    super.onLoaded(adViewList, data);
                    // Measured with elapsedRealtime from just before loadAd, so changes to the
                    // wall clock do not skew the load time.
                    final long loadTime = SystemClock.elapsedRealtime() - startTime;
                    // Cleared before the context check, so a result that arrives after the page
                    // has closed still releases the in-flight guard.
                    refreshing = false;
                    Logger.debug(tag, "refreshAdIfNeed [从广告SDK获取]<END> data:" + data + ", adViews:" + adViewList);
                    // Only the first item of each list is used. Native data wins: if it exists it
                    // is rendered, otherwise the first ad view is used, and with neither the
                    // container is left unchanged.
                    final AdBaseData adData = CollectionUtils.getItem(data, 0);
                    final AdBaseView adView = CollectionUtils.getItem(adViewList, 0);
                    if (!CollectionUtils.isContextValid(getContext()))
                    {
                        return;
                    }
                    if (adData != null)
                    {
                        // The old ad is cleared before the new one is built, so the container
                        // holds a single ad and the previous AdHolder is released.
                        clearAd();
                        NativeAdData nativeData = new NativeAdData(adData);
                        adWrapper = new AdHolder(nativeData);

                        nativeData.setLoaded(true);
                        nativeData.setLoadTime(loadTime);
                        if (needAppendSuffix)
                        {
                            // Recorded with the current elapsed time, only when the suffixed slot
                            // was used and data actually loaded.
                            InfoStreamManager.getEventTracker().markShown("video_detail_title_ad", SystemClock.elapsedRealtime());
                        }
                        Logger.debug(tag, "refreshAdIfNeed [从广告SDK获取]<END> nativeAd:" + nativeData);
                        ImgTxtAdView4 adView4 = new ImgTxtAdView4(getContext());
                        
                        Resources resources = getContext().getResources();
                        // Vertical padding is 10 dp; horizontal padding comes from the card
                        // padding dimension and is applied to both sides.
                        int py = ViewIdGenerator.dip2px(getContext(), 10.0F);
                        int px = resources.getDimensionPixelSize(R.dimen.smart_info_card_item_paddingStartOrEnd);
                        
                        CardConfigBuilder builder = CardConfigBuilder.create()
                            .setPropertyTextSize(10)
                            .setShowTitle(needAppendSuffix)
                            .setCallback(ChannelDataProvider.getInstance().getCallback(false))
                            .setStyle(InfoStreamManager.getConfigBean().getCardStyle())
                            .setTitleTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_video_detail_title_textSize))
                            .setTitleTextColor(resources.getColor(R.color.smart_info_detail_related_news_title_textColor))
                            .setPropertyTextColor(resources.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_properties_textSize))
                            .setImageCornerRadius(resources.getColor(R.color.smart_info_detail_related_news_properties_textColor))
                            .setItemPadding(new Rect(px, py, px, py));
                        
                        adView4.setNewsCardParams(builder);

                        adView4.fillAdData(nativeData);

                        adView4.setAdViewEventListener(new AbsNativeAdView.AdViewEventListener()
                        {
                            @Override
                            public void onAdClick()
                            {

                            }
                            
                            @Override
                            public void onClickRemoved()
                            {
                                // Clears the container and drops the holder, so the next refreshAd
                                // can load again without forcing.
                                clearAd();
                            }
                        });

                        //设定高度为93dp
                        if (under)
                        {
                            // When under is true, the ad goes through UiUtils.addAdView with a
                            // height of 93 dp converted to px; otherwise it is added directly with
                            // match_parent width and wrap_content height.
                            final int height = DeviceUtils.dp2px(getContext(), 93);
                            UiUtils.addAdView(
                                "VDTAD"
                                , binding.adViewContainer
                                , adView4
                                , height
                                , new ViewGroup.LayoutParams(-1, -2));
                        }
                        else
                        {
                            binding.adViewContainer.addView(adView4, new ViewGroup.LayoutParams(-1, -2));
                        }

                        // The show is reported with the channel's position id, the channel id and
                        // the ad id, once per ad placed.
                        AdAnalytics.reportAdShow(getContext(), channel.getPositionId(), channel.getId(), adId);
                        // In debug builds the container draws a text describing the ad; source
                        // type 2 is set here for native data and 1 in the ad-view branch.
                        if (AppLogger.DEBUG)
                        {
                            AdData debugData = new AdData();
                            debugData.setNativeAd(nativeData);
                            debugData.setSourceType(2);
                            binding.adViewContainer.setDrawText(UiUtils.getDebugMessage(debugData, null, 0));
                        }
                    }
                    else if (adView != null)
                    {
                        clearAd();
                        // A ready-made SDK view is wrapped as it is; no card styling is applied,
                        // unlike the native branch.
                        adWrapper = new AdHolder(adView);
                        if (under)
                        {
                            final int height = DeviceUtils.dp2px(getContext(), 93);
                            UiUtils.addAdView(
                                "VDTAD",
                                binding.adViewContainer, adView, height, new ViewGroup.LayoutParams(-1, -2));
                        }
                        else
                        {
                            binding.adViewContainer.addView(adView, new ViewGroup.LayoutParams(-1, -2));
                        }
                        // The view is told it is on screen only after it has been attached to the
                        // container.
                        adView.setShowedOnScreen(true);
                        AdAnalytics.reportAdShow(getContext(), channel.getPositionId(), channel.getId(), adId);
                        if (AppLogger.DEBUG)
                        {
                            AdData debugData = new AdData();
                            debugData.setAdView(adView);
                            debugData.setSourceType(1);
                            binding.adViewContainer.setDrawText(UiUtils.getDebugMessage(debugData, null, 0));
                        }
                    }
                }
                
                @Override
                public void onAdClosed(AdBaseView adView)
                {
                    super.onAdClosed(adView);
                    // A close from the ad SDK empties the container and drops the holder, the same
                    // as onClickRemoved.
                    clearAd();
                }
            });
        }
    }
    
    /**
     * 立即刷新广告
     */
    private void refreshAdImmediately(boolean refreshAd, boolean fixedHeight)
    {
        // Used by the delayed task; passes the under flag through as fixedHeight with zero delay.
        refreshAd(refreshAd, 0, fixedHeight);
    }
    
    public VideoDetailTitleHolder setAdEnabled(boolean adSupportEnable)
    {
        // With false, every later refreshAd returns at the first guard, and any ad already shown
        // stays in place.
        this.adSupported = adSupportEnable;
        return this;
    }
    
    @Override
    public void onBindViewHolder(ServerItemWrapper<Void> data, int position)
    {
        super.onBindViewHolder(data, position);
    }
}
