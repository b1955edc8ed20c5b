/*
 * Wraps a Baidu ExpressResponse template feed ad in an ad view. renderExpressAd stores the
 * response, clears this view's old children and parent, and calls bindAndRender to register
 * listeners and start rendering. It then binds the Activity and adds the response's ad view as
 * this view's child. Click and exposure callbacks report stats and notify the feed-view operate
 * listener. Dislike and close remove the view through the caller's listener and then run
 * handleAdClose.
 */
package com.smart.system.advertisement.BMOBADPackage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdManager.FeedAdEventListener;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

/**
 * BMOB 模板信息流广告控件
 */
public class BmobExpressFeedView extends AdBaseView<ExpressResponse> {

    /**
     * Static, so every instance shares this tag; each constructor call replaces the tag that all
     * instances log with.
     */
    private static String logTag = "BMobExpressSamrtFeedView";


    /**
     * Runs the AttributeSet constructor chain with a null attribute set and zero style values
     * before filling in config, source id and network type.
     */
    public BmobExpressFeedView(Context context, AdConfigData mAdConfigData, String mFromId) {
        this(context,(AttributeSet) null);

        logTag = "BMobExpressSamrtFeedView_" +hashCode();

        this.mAdConfigData = mAdConfigData;
        this.mFromId = mFromId;

        setNetType("BMOB");

    }


    /**
     * onDestroy runs first and removes this view's children. The express ad view is then also
     * detached from whatever parent it still has.
     */
    @Override
    public void destoryViewAddScreenFailed() {

        onDestroy();
        if (null!=getPartnerAd()) {
            View expressAdView = getPartnerAd().getExpressAdView();
            if (null!=expressAdView) {
                removeFromParent(expressAdView);
            }
        }

    }

    /**
     * Clears the click listener and children and detaches this view from a ViewGroup parent. It is
     * the final step of both handleAdClose and destoryViewAddScreenFailed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdDebugLog.logDebug(logTag, "onDestroy");
        setOnClickListener(null);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Listeners are set before render() is called, so callbacks raised during rendering reach
     * them.
     */
    private void bindAndRender(final ExpressResponse expressResp, final FeedAdEventListener listener) {
        // 设置交互监听器
        expressResp.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                // 当广告被点击时调用

                AdDebugLog.logDebug(logTag, "onAdClick ->");

                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(getContext(), "Bmob.....smartexpress......onAdClick", Toast.LENGTH_LONG).show();
                }

                AdEventReporter.reportAdExposureDefault(getContext(), mAdConfigData, mFromId);

                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onAdClick();
                }



            }

            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void onAdExposed() {

                AdDebugLog.logDebug(logTag, "onADExposed ->");

                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(getContext(), "Bmob.....smartexpress......onAdShow", Toast.LENGTH_LONG).show();
                }

                AdEventReporter.reportAdShowStatus(getContext(), mAdConfigData, mFromId, "templateAd");

                AdPreloader.smartCacheBlockedPosIds.add(mAdConfigData.partnerPosId);

                // Bumps the manager's global exposure total. The callback below gets the total
                // after this increment: a total of 4 becomes 5, and 5 is passed on.
                JJAdManager.getInstance().autoincreamentTotalExposureCount();

                if (JJAdManager.getInstance().getCallBack() != null) {
                    JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                }

                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onADExposure();
                }

                AdDebugLog.logDebug(logTag, "onADExposed ->end");

            }

            @Override
            public void onAdRenderFail(View view, String msg, int code) {
                AdDebugLog.logDebug(logTag, "onAdRenderFail ->"+msg+code);
            }


            @Override
            public void onAdRenderSuccess(View view, float width, float height) {
                // 当广告渲染成功后调用
                AdDebugLog.logDebug(logTag, "onAdRenderSuccess: " + width + ", " + height);
            }
        });

        // 设置不喜欢广告的原因监听器
        expressResp.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            // Does the same teardown as the close button, except that the ExpressResponse itself
            // is not destroyed here.
            @Override
            public void onDislikeItemClick(String reason) {
                // 处理用户选择的不喜欢广告的原因
                AdDebugLog.logDebug(logTag, "onDislikeItemClick: " + reason);
                if (listener != null) {
                    listener.removeView(BmobExpressFeedView.this);
                }
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onRemoveView();
                }
                handleAdClose();
            }

            @Override
            public void onDislikeWindowShow() {
                AdDebugLog.logDebug(logTag, "onDislikeWindowShow");

            }

            @Override
            public void onDislikeWindowClose() {
                AdDebugLog.logDebug(logTag, "onDislikeWindowClose");
            }
        });
        // 设置点击广告关闭按钮的监听
        expressResp.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
            // The response is destroyed first. Then the caller's listener and the operate listener
            // are told to remove the view, and handleAdClose reports and destroys this view.
            @Override
            public void onAdClose(ExpressResponse expressAd) {
                // 当广告被关闭时调用，销毁广告
                expressAd.destroy();
                if (listener != null) {
                    listener.removeView(BmobExpressFeedView.this);
                }
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onRemoveView();
                }
                handleAdClose();
            }
        });
        // 渲染广告
        expressResp.render();
    }


    /**
     * Returns this view detached and holding only the new ad view. The caller can therefore add it
     * to a layout, since Android rejects adding a child that already has a parent.
     */
    public BmobExpressFeedView renderExpressAd(final ExpressResponse expressResp, final FeedAdEventListener listener) {
        AdDebugLog.logDebug(logTag, "render start.");
        setPartnerAd(expressResp);

        // Drops any ad view left over from an earlier render of this same instance.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
            AdDebugLog.logDebug(logTag, "remove old view");
        }

        // Listeners are bound and rendering starts before the Activity is bound. The cast below
        // throws ClassCastException if this view was not built with an Activity context.
        bindAndRender(expressResp, listener);
        // 绑定Activity
        expressResp.bindInteractionActivity((Activity) getContext());

        // 添加广告视图
        View nativeAdView = expressResp.getExpressAdView();
        // If the ad view is null, nothing is added and an empty view is still returned. When it is
        // present, it is detached from its old parent first, because addView throws
        // IllegalStateException for a child that has a parent.
        if (nativeAdView != null) {
            removeFromParent(nativeAdView);
            addView(nativeAdView);
        }
        AdDebugLog.logDebug(logTag, "render succeed.");
        return this;
    }

    public BmobExpressFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reports the close and asks the statistics manager to upload if its own conditions are met.
     * onDestroy then detaches and empties this view.
     */
    private void handleAdClose() {
        AdDebugLog.logDebug(logTag, "handleAdClose ->");
        AdEventReporter.reportAdClose(getContext(), mAdConfigData, mFromId);
        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
        onDestroy();
    }


    public BmobExpressFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here, passing the context, attributes and style values to AdBaseView.
     */
    public BmobExpressFeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
