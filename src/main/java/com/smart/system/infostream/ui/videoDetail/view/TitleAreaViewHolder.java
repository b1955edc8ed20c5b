/*
 * Shows the title row of a video detail page and an optional feed ad below it. A tap on the title
 * or its area toggles between a one-line collapsed view and a three-line expanded view that adds
 * the play count and quote. Callers set the ad id and placement with setAdId, then call
 * refreshAdIfNeed. That method runs a chain of guards, may repost itself after a delay, and loads
 * one ad through FeedAdWrapper. The result is either rendered from its data into an ImgTxtAdView4
 * or added as a ready-made SDK view, and releaseAdIfNeed empties the container and destroys the
 * held ad.
 */
package com.smart.system.infostream.ui.videoDetail.view;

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
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.module.ad.FeedAdWrapper;
import com.smart.system.commonlib.module.rv.ItemData;
import com.smart.system.commonlib.widget.BaseViewHolder;
import com.smart.system.commonlib.ViewHelper;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.infostream.baiducpu.FeedParseHelper;
import com.smart.system.infostream.common.data.DataCache;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhTitleBinding;
import com.smart.system.infostream.entity.AdSdkNativeAd;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItemAd;
import com.smart.system.infostream.stats.InfoStreamStatisticsPolicy;
import com.smart.system.infostream.ui.NewsCardParams;
import com.smart.system.infostream.ui.UiUtils;
import com.smart.system.infostream.ui.ad.ResponseAdObject;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;
import com.smart.system.infostream.ui.ad.view.ImgTxtAdView4;
import com.smart.system.infostream.widget.ViewUtils;
import com.smart.system.webview.common.util.DeviceUtils;

import debug.DebugConfig;

import java.util.List;

/**
 * 标题区
 */
public class TitleAreaViewHolder extends BaseViewHolder<ItemData<Void>> {

    /**
     * True from the moment a load is issued until loadAdSuccess runs; while true, refreshAdIfNeed
     * returns without loading again.
     */
    private boolean mIsRefreshingAd = false;
    /**
     * Bound to the main looper, so delayed refreshes run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The last posted delayed refresh, kept so a later call can cancel it before scheduling
     * another or loading at once.
     */
    private Runnable mRefreshAdRunnable;

    private SmartInfoVideoDetailVhTitleBinding mBinding;

    private boolean mIsTitleExpanded = false;// 标题区域是否展开，默认为false

    private boolean mSupportShowAd = true;// 是否支持展示广告
    /**
     * Wraps the ad now shown, either the native ad data or the SDK view. While it is non-null,
     * refreshes that are not forced return early.
     */
    @Nullable
    private ResponseAdObject mAdObject;// 广告信息
    /**
     * Ad id passed to the loader; while it is null or empty, no ad is requested.
     */
    @Nullable
    private String mAdId;

    /**
     * Base placement passed to the loader; the slide-action case appends a suffix to it.
     */
    private String mAdPosId;

    /**
     * Channel whose position id and id are reported with each ad exposure.
     */
    private MultiChannel mMultiChannel;

    /**
     * Registers this holder as click listener on both the title text and its surrounding area, so
     * a tap on either reaches onClick.
     */
    public TitleAreaViewHolder(Context context, MultiChannel multiChannel, @NonNull SmartInfoVideoDetailVhTitleBinding binding) {
        super(context, binding.getRoot());
        this.mMultiChannel = multiChannel;
        this.mBinding = binding;
        mBinding.tvTitle.setOnClickListener(this);
        mBinding.titleArea.setOnClickListener(this);
    }

    private void toggleTitleExpandOrCollapse() {// 切换标题区域的展开或收起
        // Flips first, then applies the new state, so from the default false the first tap
        // expands.
        mIsTitleExpanded = !mIsTitleExpanded;
        if (!mIsTitleExpanded) {// 收起
            mBinding.tvPlayCount.setVisibility(View.GONE);
            mBinding.tvQuote.setVisibility(View.GONE);
            mBinding.tvTitle.setMaxLines(1);
            mBinding.btnOpen.setRotationX(0);
        } else {// 展开
            mBinding.tvPlayCount.setVisibility(View.VISIBLE);
            // The quote appears only when it has text, so an empty quote leaves no blank row;
            // collapsing always hides it.
            if (!TextUtils.isEmpty(mBinding.tvQuote.getText())) {
                mBinding.tvQuote.setVisibility(View.VISIBLE);
            }
            mBinding.tvTitle.setMaxLines(3);
            // A 180 degree turn about the X axis flips the button's arrow; collapsing resets it to
            // 0.
            mBinding.btnOpen.setRotationX(180);
        }
    }

    @Override
    public void onBindViewHolder(ItemData<Void> itemData, int position) {
        super.onBindViewHolder(itemData, position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mBinding.tvTitle || v == mBinding.titleArea) {// 点击标题或标题区域
            toggleTitleExpandOrCollapse();
        }
    }

    /**
     * Shorthand for an immediate load without animation.
     */
    public void refreshAdIfNeed(boolean force) {
        refreshAdIfNeed(force, 0, false);
    }

    /**
     * Only replaces texts and leaves visibility alone, so the play count and quote show or hide
     * according to the state set at the last toggle.
     */
    public void refreshNewsBean(InfoStreamNewsBean newsBean) {
        mBinding.tvTitle.setText(newsBean.getTitle());
        mBinding.tvPlayCount.setText(FeedParseHelper.getFormatPlayCounts(newsBean.getPlayCounts()));
        mBinding.tvQuote.setText(newsBean.getQuote());// 更新引导语
    }

    /**
     * Empties the ad container, resets its height to wrap content and its alpha to 1, then
     * destroys and drops the held ad so a later refresh that is not forced can load again.
     */
    public void releaseAdIfNeed() {
        ViewHelper.removeAllViews(mBinding.adViewContainer);
        mBinding.adViewContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBinding.adViewContainer.setAlpha(1);
        if (mAdObject != null) {
            mAdObject.destroy();
            mAdObject = null;
        }
    }

    /**
     * Must be called before refreshAdIfNeed, which returns at its second guard when no id is set.
     * Returns this for chaining.
     */
    public TitleAreaViewHolder setAdId(String adId, String adPosId) {
        this.mAdId = adId;
        this.mAdPosId = adPosId;
        return this;
    }

    /**
     * 刷新渲染广告
     */
    public void refreshAdIfNeed(boolean force, long delayMillis, boolean withAnim) {
        // Guards run in order: ad support, ad id, store audit mode, ad-free user, an ad already
        // shown without force, a load in flight, and a finished activity. Any match returns
        // without loading.
        if (!mSupportShowAd) {
            DebugLogUtil.d(TAG, "refreshAdIfNeed 不支持展示广告");
            return;
        }

        if (TextUtils.isEmpty(mAdId)) {
            DebugLogUtil.d(TAG, "refreshAdIfNeed 暂无广告ID");
            return;
        }

        if (InfoStreamManager.isAppMarketAuditMode()) {
            DebugLogUtil.d(TAG, "refreshAdIfNeed 审核模式");
            return;
        }

        if (AppContextHolder.isAdFree()) {
            DebugLogUtil.d(TAG, "refreshAdIfNeed 免广告");
            return;
        }

        // 避免重复刷新
        if (mAdObject != null && !force) {
            DebugLogUtil.d(TAG, "refreshAdIfNeed 存在广告，并且不强制刷新");
            return;
        }

        if (mIsRefreshingAd) {
            DebugLogUtil.d(TAG, "refreshAdIfNeed 正在刷新广告... return");
            return;
        }

        if (!ListUtils.isActivityAlive(getContext())) {
            DebugLogUtil.d(TAG, "refreshAdIfNeed Activity 退出了 return");
            return;
        }

        // Cancels any pending delayed refresh first, so at most one is ever scheduled. For
        // example, calls with delays of 500 and then 300 leave only the 300 ms one.
        ListUtils.removeCallbacks(mHandler, mRefreshAdRunnable);
        // With a delay, the method reposts itself with zero delay and the same flags. All guards
        // run again when it fires, so an ad loaded in the meantime can still stop it.
        if (delayMillis > 0) {
            DebugLogUtil.d(TAG, "refreshAdIfNeed 延迟刷新广告... %d", delayMillis);
            mHandler.postDelayed(mRefreshAdRunnable = () -> {
                refreshAdIfNeed(force, 0, withAnim);
            }, delayMillis);
            return;
        }

        // Set before the asynchronous load so that overlapping calls are turned away until the
        // callback runs.
        mIsRefreshingAd = true;
        DebugLogUtil.d(TAG, "refreshAdIfNeed [从广告SDK获取]<START> adId:%s", mAdId);

        // The ad width is the screen width in dp; the AdPosition is built with height 0.
        int screenWidth = DeviceUtils.px2dp(getContext(), DataCache.getScreenWidth(getContext()));

        // Start of the request, used to measure latency on the monotonic clock.
        long startTime = SystemClock.elapsedRealtime();

        boolean supportAdSlideAction = InfoStreamManager.getInfoAdManager().supportAdSlideAction("video_detail_title_ad");// 广告位支持小滑动
        // When the slot supports slide action, the placement gets a _float suffix, so a base of X
        // becomes X_float.
        String place = supportAdSlideAction ? mAdPosId + "_float" : mAdPosId;
        FeedAdWrapper.loadAd(
                getContext(),
                place,
                mAdId,
                new AdPosition.Builder().setWidth(screenWidth).setHeight(0).build(),
                new FeedAdWrapper.AdLoadCallback() {

                    @Override
                    public void loadAdSuccess(List<AdBaseView> adViewList, List<AdBaseData> adDataList) {
                        super.loadAdSuccess(adViewList, adDataList);
                        long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                        mIsRefreshingAd = false;
                        DebugLogUtil.d(TAG, "refreshAdIfNeed [从广告SDK获取]<END> data:" + adDataList + ", adViews:" + adViewList);
                        // Only the first data item and the first view are used.
                        AdBaseData data = ListUtils.getOrNull(adDataList, 0);
                        AdBaseView view = ListUtils.getOrNull(adViewList, 0);
                        // If the activity ended during the load, nothing is shown; the in-flight
                        // flag was already cleared above.
                        if (!ListUtils.isActivityAlive(getContext())) {
                            return;
                        }
                        // Data takes precedence. When present, the ad is rendered locally in
                        // ImgTxtAdView4, and the SDK view is used only when there is no data.
                        if (data != null) {// 从SDK获取成功了
                            // Releases the previous ad before mAdObject is replaced, so the old
                            // one is destroyed and its view removed.
                            releaseAdIfNeed();
                            AdSdkNativeAd nativeAd = new AdSdkNativeAd(data);
                            mAdObject = new ResponseAdObject(nativeAd);
                            nativeAd.setShowedOnScreen(true);
                            nativeAd.setReqElapsedTime(elapsedRealtime);
                            if (supportAdSlideAction) {// 广告位支持小滑动
                                // Records when a slide-action ad was shown, under the same slot
                                // key used in the support check.
                                InfoStreamManager.getInfoAdManager().setLastSlideActionShowTime("video_detail_title_ad", SystemClock.elapsedRealtime());
                            }
                            DebugLogUtil.d(TAG, "refreshAdIfNeed [从广告SDK获取]<END> nativeAd:" + nativeAd);
                            ImgTxtAdView4 bottomAdView = new ImgTxtAdView4(getContext());
                            Resources resources = getContext().getResources();
                            // Padding is 10 dp at top and bottom, and the card item start/end
                            // dimension on both sides.
                            int dp10 = ViewUtils.dip2px(getContext(), 10);
                            int newsCardItemPaddingStartOrEnd = resources.getDimensionPixelSize(R.dimen.smart_info_card_item_paddingStartOrEnd);
                            bottomAdView.setNewsCardParams(
                                    NewsCardParams
                                            .obtain()
                                            .setImageCornerRadius(10) // 设置图片圆角
                                            .setSupportAdSlideAction(supportAdSlideAction)// 支持小滑动
                                            .setSmartInfoWidgetParams(SmartInfoWidgetParams.obtain().setListPageVoiceEnabled(false))
                                            .setTitleMaxLines(InfoStreamManager.getConfig().getRelatedTextMaxLines())
                                            .setTitleTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_video_detail_title_textSize))
                                            .setTitleTextColor(resources.getColor(R.color.smart_info_detail_related_news_title_textColor))
                                            .setPropertyTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_properties_textSize))
                                            .setPropertyTextColor(resources.getColor(R.color.smart_info_detail_related_news_properties_textColor))
                                            .setNewsLayoutPadding(new Rect(newsCardItemPaddingStartOrEnd, dp10, newsCardItemPaddingStartOrEnd, dp10))
                            );
                            bottomAdView.fillAdData(nativeAd);
                            bottomAdView.setAdViewEventListener(new AbsNativeAdView.AdViewEventListener() {

                                @Override
                                public void onAdClick() {

                                }

                                @Override
                                public void onClickRemoved() {// 点击不感兴趣回调
                                    // Dismissing the ad clears it, which lets a later refresh that
                                    // is not forced load a new one.
                                    releaseAdIfNeed();
                                }
                            });
                            if (withAnim) {
                                // Animated adds go through UiUtils.addAdView with a height of 93
                                // dp converted to pixels. Otherwise the view is added directly at
                                // wrap-content height.
                                int height = DeviceUtils.dp2px(getContext(), 93);
                                UiUtils.addAdView("VDTAD", mBinding.adViewContainer, bottomAdView, height, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            } else {
                                mBinding.adViewContainer.addView(bottomAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                            // Exposure is reported once per successful load, with the channel
                            // position id, the channel id and the ad id.
                            InfoStreamStatisticsPolicy.custom_detail_v_bottom_ad_exposure(
                                    getContext(),
                                    mMultiChannel.getPositionId(),
                                    mMultiChannel.getId(),
                                    mAdId);
                            // Debug builds draw a description of the ad onto the container. Render
                            // type 2 is set on this data path and 1 on the view path below.
                            if (DebugConfig.isDebug) {
                                NewsCardItemAd newsCardAd = new NewsCardItemAd();
                                newsCardAd.setNativeAd(nativeAd);
                                newsCardAd.setRenderType(2);
                                mBinding.adViewContainer.setDrawText(UiUtils.getDebugMessage(newsCardAd, null, 0));
                            }
                        } else if (view != null) {
                            // View path: wraps the SDK view itself, attaches it, and only then
                            // marks it as shown.
                            releaseAdIfNeed();
                            mAdObject = new ResponseAdObject(view);
                            if (withAnim) {
                                int height = DeviceUtils.dp2px(getContext(), 93);
                                UiUtils.addAdView("VDTAD", mBinding.adViewContainer, view, height, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            } else {
                                mBinding.adViewContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                            view.setShowedOnScreen(true);
                            InfoStreamStatisticsPolicy.custom_detail_v_bottom_ad_exposure(
                                    getContext(),
                                    mMultiChannel.getPositionId(),
                                    mMultiChannel.getId(),
                                    mAdId);
                            if (DebugConfig.isDebug) {
                                NewsCardItemAd newsCardAd = new NewsCardItemAd();
                                newsCardAd.setExpressAdView(view);
                                newsCardAd.setRenderType(1);
                                mBinding.adViewContainer.setDrawText(UiUtils.getDebugMessage(newsCardAd, null, 0));
                            }
                        }
                    }

                    @Override
                    public void removeView(AdBaseView view) {
                        super.removeView(view);
                        releaseAdIfNeed();
                    }
                }
        );
    }

    /**
     * Turning this off makes refreshAdIfNeed return at its first guard; an ad already shown stays
     * until released.
     */
    public TitleAreaViewHolder setSupportShowAd(boolean supportShowAd) {
        this.mSupportShowAd = supportShowAd;
        return this;
    }
}
