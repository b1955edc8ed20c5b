/*
 * A view that renders a TopOn native ad into the ATNativeAdView inflated from
 * topon_express_ad_view, and caps its own height. bindAd destroys any ad the view already holds,
 * then renderAd attaches listeners and renders the new one. The new ad is then stored as the
 * partner ad, so onPause, onResume and onDestroy reach it. An impression copies cache and timing
 * data from the AdRequest, reports exposure, raises the global exposure count and records the
 * eCPM. The SDK close button removes the view through both listeners, and closeAd then reports and
 * destroys it.
 */
package com.smart.system.advertisement.TopOnADPackage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.TopOnADPackage.TopOnAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

/**
 * Native 广告使用的view
 */

public class TopOnNativeAdView extends AdBaseView<NativeAd> {
    private static final String TAG = TopOnNativeAdView.class.getSimpleName();
    // 广告数据
    private ATNativeAdView adView;
    private Context context;


    // 广告状态
    boolean exposed = false;
    /**
     * exposed is reset by bindAd. destroyed is set by both teardown methods and is not read in
     * this class.
     */
    boolean interacted = false;
    boolean destroyed = false;
    /**
     * Set by bindAd. onMeasure applies the height cap only when this is non-null.
     */
    private AdPosition position;
    private boolean enabled = true;

    // 构造

    public TopOnNativeAdView(Context context, AdConfigData adConfigData, String fromId) {
        // Delegates to the constructor that inflates the layout. The stored context is used for
        // the toasts and reports in the ad callbacks.
        this(context, null);
        this.context = context;

        this.mAdConfigData = adConfigData;
        this.mFromId = fromId;
        // 广告来源
        setNetType("TopOn");
    }


    public TopOnNativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopOnNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TopOnNativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        View rootView = LayoutInflater.from(context).inflate(R.layout.topon_express_ad_view, this, true);
        adView = (ATNativeAdView) rootView.findViewById(R.id.ad_express_container);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void destoryViewAddScreenFailed() {
        super.destoryViewAddScreenFailed();
        AdDebugLog.logDebug(TAG, "onDestroy");

        // Unlike onDestroy, this drops the partner ad without calling destory on it.
        destroyed = true;

        setPartnerAd(null);

        setOnClickListener(null);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }


    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");

        destroyed = true;

        // Releases the SDK ad before the reference is cleared. A repeated call finds null and
        // skips this step.
        if (getPartnerAd() != null) {
            getPartnerAd().destory();
            setPartnerAd(null);
        }

        setOnClickListener(null);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);  //宽的模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);  //宽的size
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//高的模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//高的size
        // The cap applies only when the position has no fixed height and the config ratio is
        // positive. Example: width 1080 and ratio 0.8 give a cap of 864 (the cast truncates). A
        // measured height of 1000 is cut to 864 and flagged as an exception ad. A measured height
        // of 600 stays and clears the flag.
        if (position != null && position.getHeight() <= 0 && mAdConfigData.getInfostream_max_hightwidth_ratio() > 0) {//需要进行判断是否超过最大高度
            int maxHeight = (int) (getMeasuredWidth() * mAdConfigData.getInfostream_max_hightwidth_ratio());
            int height = maxHeight;
            if (getMeasuredHeight() <= maxHeight) {
                height = getMeasuredHeight();
            }
            if (getMeasuredHeight() > maxHeight) {
                setExceptionAd(true);
            } else {
                setExceptionAd(false);
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle to the bound SDK ad, if there is one.
        if (getPartnerAd() != null) {
            getPartnerAd().onPause();
        }
    }

    /**
     * 继续
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getPartnerAd() != null) {
            getPartnerAd().onResume();
        }
    }

    public TopOnNativeAdView bindAd(NativeAd data, AdRequest adRequest, AdPosition adPosition) {
        exposed = false;

        this.position = adPosition;
        // 释放原先的广告数据
        if (getPartnerAd() != null) {
            getPartnerAd().destory();
        }
        // 渲染广告
        renderAd(data, adRequest);
        // 更新广告数据
        setPartnerAd(data);

        return this;
    }

    private void closeAd() {
        AdDebugLog.logDebug(TAG, "handleAdClose ->");
        AdEventReporter.reportAdClose(getContext(), mAdConfigData, mFromId);
        // Runs after reporting the close. onDestroy then destroys the ad and detaches this view
        // from its parent.
        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
        onDestroy();
    }


    /**
     * 渲染广告
     *
     * @param nativeAd
     */
    private void renderAd(NativeAd nativeAd, AdRequest adRequest) {
        // isCustom is passed as false and is only logged inside bindDislikeListener.
        bindDislikeListener(nativeAd, false, adRequest.getFeedAdEventListener());

        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                AdDebugLog.logDebug(TAG, "onAdShow -->");
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(context, "Topon.....express......onAdShow", Toast.LENGTH_LONG).show();
                }
                //设置广告缓存状态
                setAdCacheDataList(adRequest.cacheDataList);
                setAdCahcheState(adRequest.cacheState);
                setShowReason(adRequest.showReason);
                //设置广告分组时间
                setRe_group_ad_time(adRequest.regroupAdTime);
                setAd_exp_time(System.currentTimeMillis());
                isUploadService = true;
                AdEventReporter.reportAdExposure(context, adRequest.getAdConfigData(),
                        adRequest.getFromId(),
                        1,
                        "templateAd", null,
                        TopOnNativeAdView.this);
                // After any exposure, this partner position id is added to the shared
                // smartCacheBlockedPosIds set.
                AdPreloader.smartCacheBlockedPosIds.add(adRequest.getAdConfigData().partnerPosId);
                // Every impression raises the global exposure count, and the callback, if present,
                // receives the new total.
                JJAdManager.getInstance().autoincreamentTotalExposureCount();
                if (JJAdManager.getInstance().getCallBack() != null) {
                    JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                }
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onADExposure();
                }
                // The eCPM is taken from the callback's info first and from the ad's own info as a
                // fallback, then multiplied by 100. For example, 1.5 is stored as 150. If neither
                // value is positive, nothing is recorded.
                if (entity != null && entity.getEcpm(ATAdConst.CURRENCY.RMB) > 0) {
                    TopOnAdManager.getInstance().setEcpm(adRequest.getAdConfigData().getPartnerPosId(), entity.getEcpm(ATAdConst.CURRENCY.RMB) * 100);
                    AdCacheManager.getInstance().updateEcpm(adRequest.getAdConfigData().adId, adRequest.getAdConfigData().partnerPosId, entity.getEcpm(ATAdConst.CURRENCY.RMB) * 100);
                } else if (nativeAd.getAdInfo() != null && nativeAd.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) > 0) {
                    TopOnAdManager.getInstance().setEcpm(adRequest.getAdConfigData().getPartnerPosId(), nativeAd.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) * 100);
                    AdCacheManager.getInstance().updateEcpm(adRequest.getAdConfigData().adId, adRequest.getAdConfigData().partnerPosId, nativeAd.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) * 100);

                }
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                AdDebugLog.logDebug(TAG, "onAdClicked -->");
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(context, "Topon.....express......onAdClicked", Toast.LENGTH_LONG).show();
                }
                //保存当前时间（点击时间）
                setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(context, adRequest.getAdConfigData(), adRequest.getFromId(), null, TopOnNativeAdView.this);

                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onAdClick();
                }
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
                AdDebugLog.logInfo(TAG, "native ad onAdVideoStart--------");
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
                AdDebugLog.logInfo(TAG, "native ad onAdVideoEnd--------");
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                AdDebugLog.logInfo(TAG, "native ad onAdVideoProgress--------:" + progress);
            }
        });
        // renderAdContainer runs before prepare. Any exception from either is printed and
        // swallowed, so bindAd still returns this view.
        try {
            Log.i(TAG, "native ad start to render ad------------- ");
            nativeAd.renderAdContainer(adView, null);
            nativeAd.prepare(adView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定不喜欢事件监听
     *
     * @param isCustom 是否自定义dialog
     */
    private void bindDislikeListener(NativeAd nativeAd, boolean isCustom, JJAdManager.FeedAdEventListener listener) {

        AdDebugLog.logDebug(TAG, "bindAdListener --> customStyle=" + isCustom);
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                AdDebugLog.logDebug(TAG, "AdCloseButtonClick..onItemClick -> ");
                // Listeners are told to remove the view first, then closeAd reports the close,
                // uploads statistics and destroys the view.
                if (listener != null) {
                    listener.removeView(TopOnNativeAdView.this);
                }
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onRemoveView();
                }
                closeAd();
            }
        });
    }
}
