/*
 * Hosts a ByteDance template (express) native ad inside an inflated FrameLayout container. The
 * request constructor stores the config and from ID, then bindExpressAd moves the SDK's rendered
 * view into the container and installs video and interaction listeners. Clicks and exposures are
 * reported through AdEventReporter and forwarded to the request's native listener and the feed
 * operate listener. onDestroy destroys the bound SDK ad.
 */
package com.smart.system.advertisement.TTADPackage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.AdPreloader;

public class TTExpressNativeAdView extends AdBaseView<TTNativeExpressAd> {

    private static final String TAG = TTExpressNativeAdView.class.getSimpleName();

    /**
     * Container taken from the inflated layout; bindExpressAd empties it so it holds only the
     * current ad view.
     */
    private FrameLayout adContainer;
    /**
     * Last ad passed to bindExpressAd; until then it is null and onDestroy skips the SDK destroy.
     */
    private TTNativeExpressAd expressAd;


    /**
     * Delegates down the constructor chain with null attributes, so the layout is inflated before
     * the request config and from ID are stored.
     */
    public TTExpressNativeAdView(Context mContext, AdRequest adRequestStruct, String fromId){
        this(mContext,null);
        // 设置信息相关
        mAdConfig = adRequestStruct;
        mAdConfigData = adRequestStruct.getConfigData();
        mFromId = fromId;
        setNetType("TT");
    }

    public TTExpressNativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTExpressNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TTExpressNativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflation attaches the layout to this view; inter_ad_view must exist in it or
        // adContainer stays null.
        LayoutInflater.from(getContext()).inflate(R.layout.tt_express_inter_ad_view, this, true);
        adContainer = findViewById(R.id.inter_ad_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 销毁广告
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * 将广告信息数据 绑定到 自定义布局中
     */
    public void bindExpressAd(TTNativeExpressAd ad, String fromId, AdRequest adConfig){
        // Kept here for onDestroy and also stored in the base class through setPartnerAd.
        expressAd = ad;
        setPartnerAd(ad);

        // 先从父布局移除广告视图
        AdBaseView.removeFromParent(ad.getExpressAdView());
        // 再将广告视图添加到自定义布局中
        adContainer.removeAllViews();
        // The SDK view is detached from any previous parent first because Android throws when
        // adding a view that already has a parent, and the container is emptied so a rebind
        // replaces the old ad.
        adContainer.addView(ad.getExpressAdView());

        // 设置广告视频播放监听
        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
            }

            @Override
            public void onVideoAdStartPlay() {
                AdDebugLog.logDebug(TAG, "onVideoAdStartPlay!");
            }

            @Override
            public void onVideoAdContinuePlay() {
            }

            @Override
            public void onVideoAdPaused() {
            }

            @Override
            public void onVideoAdComplete() {
            }

            @Override
            public void onClickRetry() {
                AdDebugLog.logDebug(TAG, "onClickRetry!");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }
        });

        // 设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            // A click stamps the time, reports with this view as the source and null ad data, then
            // notifies the request listener and the feed listener when set.
            @Override
            public void onAdClicked(View view, int type) {
                AdDebugLog.logDebug(TAG, "onAdClicked -->");
                TTExpressNativeAdView.this.setAd_click_time(System.currentTimeMillis());
                // 汇报广告被点击
                AdEventReporter.reportAdClick(getContext().getApplicationContext(), adConfig.getConfigData(), fromId,null, TTExpressNativeAdView.this);
                if (adConfig.getNativeListener() != null) {
                    adConfig.getNativeListener().onAdClick();
                }
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdDebugLog.logDebug(TAG, "onAdShow -->");
                if (adConfig.getNativeListener() != null) {
                    adConfig.getNativeListener().onADExposure();
                }
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onADExposure();
                }

                // Cache state, show reason, regroup time and exposure time are copied onto this
                // view only at exposure, just before reportAdExposure receives the view with type
                // 1 and label templateAd.
                TTExpressNativeAdView.this.setAdCacheDataList(adConfig.cacheDataList);
                TTExpressNativeAdView.this.setAdCahcheState(adConfig.cacheState);
                TTExpressNativeAdView.this.setShowReason(adConfig.showReason);
                TTExpressNativeAdView.this.setRe_group_ad_time(adConfig.regroupAdTime);
                TTExpressNativeAdView.this.setAd_exp_time(System.currentTimeMillis());
                TTExpressNativeAdView.this.isUploadService = true;
                // 汇报广告被曝光
                AdEventReporter.reportAdExposure(getContext().getApplicationContext(), adConfig.getConfigData(), fromId, 1, "templateAd", null, TTExpressNativeAdView.this);
                // Marks the partner position as exposed in the preloader's shared collection, as
                // the draw data class does on its own exposure.
                AdPreloader.smartCacheBlockedPosIds.add(adConfig.getConfigData().partnerPosId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdDebugLog.logDebug(TAG, "onRenderSuccess -->" +"width="+width + "height="+height);
            }
        });
    }
}
