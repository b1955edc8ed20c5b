/*
 * Displays one feed ad from the GroMore mediation layer in one of two ways: it hosts the SDK's
 * ready-made express view, or it fills an inflated native layout with the ad's title, description,
 * source and images or video. The inflating constructor caches the child views, and the public
 * four-argument constructor then applies theme colors. showAdView picks the path; on the native
 * path it calls bindData to register click targets, then bindDislike. Boolean flags written by the
 * click and download callbacks decide which download events get reported. onDestroy detaches
 * listeners and views and removes this view from its parent; the dislike, close and add-failure
 * paths all reach it.
 */
package com.smart.system.advertisement.TTGroMorePackage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.TTGroMorePackage.TTGroMoreAdManager;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.common.util.NetworkUtils;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲聚合gromore信息流广告view
 */
public class TTGroMoreFeedView extends AdBaseView<TTFeedAd> {
    private static final String TAG = TTGroMoreFeedView.class.getSimpleName();
    private AQuery query;
    /**
     * Set to true when a download finishes or the app is installed, and reset by showAdView and by
     * download active, failure or pause. While it is true, a click also calls
     * DeviceUtils2.onAppDownloadReady.
     */
    boolean appInstalled = false;
    boolean bound = false;
    /**
     * Set by either click callback. It gates the download start, finish and install reports, so
     * those are sent only after the user clicked this ad.
     */
    boolean clicked = false;
    boolean downloading = false;
    boolean destroyed = false;
    private Button creativeButton;
    private TextView titleView, descView, sourceView;
    private LinearLayout imageGroup;
    private ImageView imageView;
    private FrameLayout videoContainer;
    private ImageView dislikeView;
    private RelativeLayout titleCreativeLayout;
    private RelativeLayout expressContainer;
    private RelativeLayout nativeContainer;
    /**
     * Stored by showAdView. onMeasure applies its height cap only when this is non-null and its
     * height is zero or less.
     */
    private AdPosition adPosition;
    /**
     * Stays true until a download-start report is sent. A failure or pause sets it back to true,
     * so a resumed download reports its start again.
     */
    private boolean downloadStartPending = true;
    private boolean darkTheme = false;
    /**
     * Holds 0 until markVideoShowBegin runs, then 1 for Wi-Fi and 2 otherwise. It is sent along
     * with the play duration.
     */
    private int netType = 0;
    /**
     * -1 means no playback stretch is open; reportVideoPlayEnd ignores calls while it holds -1.
     */
    private long videoShowBeginTime = -1L;
    /**
     * Delegates to the inflating constructor first, so titleView, descView and titleCreativeLayout
     * already exist when the theme colors are applied below.
     */
    public TTGroMoreFeedView(Context context, AdConfigData adConfigData, String fromId, boolean darkTheme) {
        this(context, null);
        mAdConfigData = adConfigData;
        mFromId = fromId;
        this.darkTheme = darkTheme;
        if (darkTheme) {
            titleView.setTextColor(context.getResources().getColor(R.color.blackThemefeedTitleColorBlack));
            descView.setTextColor(context.getResources().getColor(R.color.blackThemefeedDescribColor));
            titleCreativeLayout.setBackgroundColor(context.getResources().getColor(R.color.blackThemefeedCreateBgColorBlack));
        }else {
            titleView.setTextColor(context.getResources().getColor(R.color.feedTitleColorBlack));
            descView.setTextColor(context.getResources().getColor(R.color.feedDescribColorBlack));
            titleCreativeLayout.setBackgroundColor(context.getResources().getColor(R.color.feedCreateBgColorBlack));
        }
        setNetType("TTGM");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdDebugLog.logDebug(TAG, "onAttachedToWindow...height111=" + expressContainer.getHeight());
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");
        // The flag is set before any teardown, so it is already true while views are being
        // released.
        destroyed = true;
        if (creativeButton != null) {
            creativeButton.setOnClickListener(null);
            creativeButton = null;
        }
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            videoContainer = null;
        }


        if (dislikeView != null) {
            dislikeView.setOnClickListener(null);
            dislikeView = null;
        }

        if (imageView != null) {
            imageView = null;
        }

        setOnClickListener(null);

        // Each child of the express container is detached from its parent so the SDK-owned ad view
        // is not left attached to this layout.
        if (expressContainer != null && expressContainer.getChildCount() > 0) {
            for (int i = 0; i < expressContainer.getChildCount(); i++) {
                removeFromParent(expressContainer.getChildAt(i));
            }
        }
        // Removes this view's own children and then takes the view out of its host, so it
        // disappears from the feed at once.
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // The cap applies only when the position gives no fixed height and the configured ratio is
        // positive. Example: width 1080 and ratio 0.8 give a cap of 864. A measured height of 1000
        // becomes 864 and flags the ad as exceptional; a height of 700 is kept and the flag is
        // cleared.
        if (adPosition != null && adPosition.getHeight() <= 0 && mAdConfigData.getInfostream_max_hightwidth_ratio() > 0){
            int ifeed_res_height = (int) (getMeasuredWidth() * mAdConfigData.getInfostream_max_hightwidth_ratio());
            AdDebugLog.logDebug(TAG, "onMeasure.....");
            int height;
            if (getMeasuredHeight() <= ifeed_res_height) {
                height = getMeasuredHeight();
            } else {
                height = ifeed_res_height;
            }

            if (getMeasuredHeight() > ifeed_res_height) {  // 给自出view设置异常广告标志
                setExceptionAd(true);
            } else {
                setExceptionAd(false);
            }
            AdDebugLog.logDebug(TAG, "onMeasure..... this.height" + getHeight());
            setMeasuredDimension(getMeasuredWidth(), height);
        }
        AdDebugLog.logDebug(TAG, "onMeasure.....heightSpecSize=" + heightSpecSize + "widthSpecSize=" + widthSpecSize);
        AdDebugLog.logDebug(TAG, "onMeasure.....this.height" + getMeasuredHeight());
    }
    /**
     * Used by the express-ad dislike callback. It reports the close, asks the statistics uploader
     * to send if needed, then tears the view down.
     */
    private void handleAdClose() {
        AdDebugLog.logDebug(TAG, "handleAdClose ->");
        AdEventReporter.reportAdClose(getContext(), mAdConfigData, mFromId);
        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
        onDestroy();
    }
    /**
     * Opens a timing stretch that reportVideoPlayEnd closes. The video listener calls it on both
     * start and resume.
     */
    public void markVideoShowBegin() {
        videoShowBeginTime = SystemClock.elapsedRealtime();
        netType = NetworkUtils.isWifiConnected(getContext()) ? 1 : 2;
    }

    /**
     * Template id 9 selects the compact style, in which showAdView hides the description and the
     * title/button row.
     */
    private boolean isCompactStyle(int templateId) {
        return templateId == 9;
    }

    /**
     * 展示广告
     *
     * @param activity    activity，只接受Activity
     * @param mTTFeedAd    TTFeedAd
     * @param templateId   模板id
     * @param eventListner 事件监听
     */
    public TTGroMoreFeedView showAdView(final Context activity, TTFeedAd mTTFeedAd,
                                             final JJAdManager.FeedAdEventListener eventListner, int templateId, AdPosition adPosition) {
        // 处理穿山甲
        AdDebugLog.logDebug(TAG, "showAdView.." + mTTFeedAd.getImageMode() + "titile="+mTTFeedAd.getTitle());
        AdDebugLog.logDebug(TAG, "showAdView.." + mTTFeedAd.getImageMode() + "des="+mTTFeedAd.getDescription());
        AdDebugLog.logDebug(TAG, "showAdView.." + mTTFeedAd.getImageMode() + "des="+mTTFeedAd.getSource());
        // Cleared for each new ad, since a true value makes a click call onAppDownloadReady.
        appInstalled = false;
        setPartnerAd(mTTFeedAd);
        this.adPosition = adPosition;
        // Express ads arrive already rendered by the SDK, so they are only placed in
        // expressContainer. Native ads need this class to fill its own views and register clicks.
        boolean expressAd = mTTFeedAd.getMediationManager().isExpress();
        if (expressAd) {
            expressContainer.setVisibility(View.VISIBLE);
            nativeContainer.setVisibility(View.GONE);

            AdDebugLog.logDebug(TAG, "showAdView.._hightwidth_ratio()=" + mAdConfigData.getInfostream_max_hightwidth_ratio());
            View feedView = mTTFeedAd.getAdView();
            AdDebugLog.logDebug(TAG, "showAdView.._feedview=" + (feedView == null ? "null" : "not null"));
            // Without an SDK view there is nothing to show, so the method returns null instead of
            // this.
            if (feedView == null) {
                return null;
            }
            expressContainer.removeAllViews();
            // A View can have only one parent, and addView throws if it already has one, so the ad
            // view is detached from any earlier host first.
            removeFromParent(feedView);
            expressContainer.addView(feedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The context is cast to Activity here, so an express ad needs an Activity passed in,
            // or this throws ClassCastException.
            mTTFeedAd.setDislikeCallback((Activity) activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // The order matters: the host listener is told to remove the view, then the
                    // operate listener, then handleAdClose reports and destroys it.
                    AdDebugLog.logDebug(TAG, "onSelected -> ");
                    if (eventListner != null) {
                        eventListner.removeView(TTGroMoreFeedView.this);
                    }

                    if (getFeedViewOperateListener() != null) {
                        getFeedViewOperateListener().onRemoveView();
                    }

                    handleAdClose();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {

                }
            });

        // 自渲染的模版
        } else {
            expressContainer.setVisibility(View.GONE);
            nativeContainer.setVisibility(View.VISIBLE);
            if (isCompactStyle(templateId)) {
                descView.setVisibility(GONE);
                titleCreativeLayout.setVisibility(GONE);
            }else {
                descView.setVisibility(View.VISIBLE);
                titleCreativeLayout.setVisibility(View.VISIBLE);
            }
            // Small-image ads are not rendered; returning null tells the caller no view was
            // produced. Vertical-image and unknown modes below do the same.
            if (mTTFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_SMALL_IMG) {
                return null;
            } else if (mTTFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG) {
                titleView.setText(mTTFeedAd.getTitle());
                descView.setText(mTTFeedAd.getDescription());
                sourceView.setText(mTTFeedAd.getSource() != null ? mTTFeedAd.getSource() : "广告来源");
                // Only the first image of the list is shown, and only if the SDK marks it valid;
                // otherwise imageView keeps its previous visibility.
                if (mTTFeedAd.getImageList() != null && !mTTFeedAd.getImageList().isEmpty()) {
                    TTImage image = mTTFeedAd.getImageList().get(0);
                    AdDebugLog.logDebug(TAG, "showAdView.." + mTTFeedAd.getImageMode() + "image.getImageUrl()=" + image.getImageUrl());
                    if (image.isValid()) {
                        query.id(R.id.iv_listitem_image).image(image.getImageUrl(), false, true);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }

                imageGroup.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
            } else if (mTTFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_GROUP_IMG) {
                titleView.setText(mTTFeedAd.getTitle());
                descView.setText(mTTFeedAd.getDescription());
                sourceView.setText(mTTFeedAd.getSource() != null ? mTTFeedAd.getSource() : "广告来源");

                mTTFeedAd.getIcon();
                imageView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                // At least three images are needed. With fewer, imageGroup's visibility is left as
                // it was, because this branch sets it only inside the check.
                if (mTTFeedAd.getImageList() != null && mTTFeedAd.getImageList().size() >= 3) {
                    TTImage image1 = mTTFeedAd.getImageList().get(0);
                    TTImage image2 = mTTFeedAd.getImageList().get(1);
                    TTImage image3 = mTTFeedAd.getImageList().get(2);
                    if (image1 != null && image1.isValid()) {
                        query.id(R.id.iv_listitem_image1).image(image1.getImageUrl(), false, true);
                    }
                    if (image2 != null && image2.isValid()) {
                        query.id(R.id.iv_listitem_image2).image(image2.getImageUrl(), false, true);
                    }
                    if (image3 != null && image3.isValid()) {
                        query.id(R.id.iv_listitem_image3).image(image3.getImageUrl(), false, true);
                    }
                    imageGroup.setVisibility(View.VISIBLE);
                }
            } else if (mTTFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                titleView.setText(mTTFeedAd.getTitle());
                descView.setText(mTTFeedAd.getDescription());
                sourceView.setText(mTTFeedAd.getSource() != null ? mTTFeedAd.getSource() : "广告来源");
                mTTFeedAd.getIcon();
                imageView.setVisibility(View.GONE);
                imageGroup.setVisibility(View.GONE);
                videoContainer.setVisibility(VISIBLE);
                // Start and resume open a timing stretch, while pause and completion close it
                // through reportVideoPlayEnd. Each played stretch is therefore reported once, with
                // its own network type.
                mTTFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {

                    @Override
                    public void onVideoLoad(TTFeedAd mTTFeedAd) {
                        if (mTTFeedAd != null)
                            AdDebugLog.logDebug(TAG, "onVideoLoad" + mTTFeedAd.getTitle());
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        AdDebugLog.logDebug(TAG, "onVideoError" + errorCode + "extraCode" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd mTTFeedAd) {
                        if (mTTFeedAd != null)
                            AdDebugLog.logDebug(TAG, "onVideoAdStartPlay" + mTTFeedAd.getTitle());
                        markVideoShowBegin();
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd mTTFeedAd) {
                        if (mTTFeedAd != null)
                            AdDebugLog.logDebug(TAG, "onVideoAdPaused" + mTTFeedAd.getTitle());
                        reportVideoPlayEnd(getContext(), mAdConfigData, mFromId);
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd mTTFeedAd) {
                        if (mTTFeedAd != null)
                            AdDebugLog.logDebug(TAG, "onVideoAdContinuePlay" + mTTFeedAd.getTitle());
                        markVideoShowBegin();
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd mTTFeedAd) {
                        if (mTTFeedAd != null)
                            AdDebugLog.logDebug(TAG, "onVideoAdComplete" + mTTFeedAd.getTitle());
                        reportVideoPlayEnd(getContext(), mAdConfigData, mFromId);
                    }
                });
                if (videoContainer != null) {
                    View adView  = mTTFeedAd.getAdView();
                    // The SDK view is added only when it has no parent, so a view already shown
                    // elsewhere is not moved into this container.
                    if (adView != null && adView.getParent() == null) {
                        videoContainer.removeAllViews();
                        videoContainer.addView(adView);
                    }
                }
            } else if (mTTFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VERTICAL_IMG) {
                return null;
            } else {
                AdDebugLog.logDebug(TAG, "图片展示样式错误");
                return null;
            }

            // Click registration and the dislike button are bound only on the native path; express
            // ads rely on the SDK dislike callback set above.
            bindData(mTTFeedAd, eventListner);
            bindDislike(dislikeView, mTTFeedAd, eventListner);
        }
        return this;
    }

    public TTGroMoreFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTGroMoreFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflates gromore_feed_ad directly into this view and caches its children. The AQuery
     * instance is rooted here, so query.id looks ids up inside this layout.
     */
    public TTGroMoreFeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.gromore_feed_ad, this, true);
        query = new AQuery(TTGroMoreFeedView.this);
        creativeButton = findViewById(R.id.btn_listitem_creative);
        titleView = findViewById(R.id.tv_listitem_ad_title);
        descView = findViewById(R.id.tv_listitem_ad_desc);
        sourceView = findViewById(R.id.tv_listitem_ad_source);
        imageGroup = findViewById(R.id.layout_image_group);

        imageView = findViewById(R.id.iv_listitem_image);
        videoContainer = findViewById(R.id.iv_listitem_video);
        dislikeView = findViewById(R.id.iv_listitem_dislike);
        titleCreativeLayout = findViewById(R.id.ad_title_creative_btn_layout);
        expressContainer = findViewById(R.id.iv_listitem_express_container);
        nativeContainer = findViewById(R.id.native_container);
        AdDebugLog.logDebug(TAG,"height="+expressContainer.getHeight());
    }

    /**
     * Registers the whole view as the creative area and creativeButton as a click view with the
     * SDK. The interaction listener marks clicks and reports clicks and shows; the switch at the
     * end labels the button for the ad's interaction type.
     */
    private void bindData(TTFeedAd mTTFeedAd, final JJAdManager.FeedAdEventListener eventListner) {
        AdDebugLog.logDebug(TAG, "bindData");
        bound = true;
        List<View> creativeViewList = new ArrayList<>();
        //如果需要点击图文区域也能进行下载或者落地页创意按钮被替换，则将图文区域的view传入
        creativeViewList.add(TTGroMoreFeedView.this);
        //important! 这个非常重要，必选！ 同样ue用来其他自定义点击创意区域
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(creativeButton);
        mTTFeedAd.registerViewForInteraction(TTGroMoreFeedView.this, creativeViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdDebugLog.logDebug(TAG, "广告" + ad.getTitle() + "被点击");
                    clicked = true;
                    if (appInstalled) {
                        DeviceUtils2.onAppDownloadReady(getContext());
                    }
                    AdEventReporter.reportAdClick(getContext(), mAdConfigData, mFromId, null, null);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdDebugLog.logDebug(TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
                    AdEventReporter.reportAdClick(getContext(), mAdConfigData, mFromId, null, null);
                    clicked = true;
                    if (appInstalled) {
                        DeviceUtils2.onAppDownloadReady(getContext());
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    AdEventReporter.reportAdShowStatus(getContext(), mAdConfigData, mFromId, "templateAd");
                    // Once the ad has been shown, its partner position id is added to
                    // AdPreloader's blocked set.
                    AdPreloader.smartCacheBlockedPosIds.add(mAdConfigData.partnerPosId);
                    AdDebugLog.logDebug(TAG, "广告" + ad.getTitle() + "展示");
                    try {
                        // The eCPM comes back as a string and is parsed with Double.valueOf; only
                        // a positive value is stored. Example: "12.5" sends 12.5 to both the
                        // manager's price and the cache entry. A null or unparsable value is
                        // caught, so show reporting is not interrupted.
                        if (ad.getMediationManager() != null && ad.getMediationManager().getShowEcpm() != null && (Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm()) > 0)) {
                            double ecpm = Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm());
                            TTGroMoreAdManager.getInstance().setPrice(mAdConfigData.getPartnerPosId(), ecpm);
                            AdCacheManager.getInstance().updateEcpm(mAdConfigData.adId, mAdConfigData.partnerPosId, ecpm);
                        }
                    }catch (Exception e){}

                }
            }
        });
        int interactionType = mTTFeedAd.getInteractionType();
        switch (interactionType) {
            // Only download ads get a download listener, which then keeps relabeling the button
            // with progress and install state.
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                creativeButton.setVisibility(View.VISIBLE);
                bindDownloadListener(mTTFeedAd);
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                break;
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("查看详情");
                break;
            // Interaction types not listed here hide the button.
            default:
                creativeButton.setVisibility(View.GONE);
                AdDebugLog.logDebug(TAG, "交互类型异常");
        }
    }

    /**
     * The SDK drives these callbacks as a download progresses. Each one updates the shared flags
     * and the button label; start, finish and install reports go out only when clicked is true.
     */
    private void bindDownloadListener(TTFeedAd mTTFeedAd) {
        mTTFeedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (creativeButton != null) {
                    creativeButton.setText("开始下载");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Repeated active callbacks report the start once per attempt. The first one after
                // a click clears downloadStartPending inside reportDownloadStart, and later ones
                // skip the report.
                if (clicked && downloadStartPending) {
                    AdDebugLog.logDebug(TAG, "onDownloadActive --> ");
                    reportDownloadStart(fileName, appName);
                }

                downloading = true;
                appInstalled = false;
                bound = true;
                if (creativeButton != null) {
                    // The percentage uses long integer division, so 3,500,000 of 10,000,000 bytes
                    // shows "35%". An unknown or zero total shows "0%" instead of dividing by
                    // zero.
                    if (totalBytes <= 0L) {
                        creativeButton.setText("0%");
                    } else {
                        creativeButton.setText(currBytes * 100L / totalBytes + "%");
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // Failure resets the state so that the next active callback after a retry counts
                // as a new start.
                appInstalled = false;
                bound = false;
                downloading = false;
                AdDebugLog.logDebug(TAG, "onDownloadFailed --> ");
                downloadStartPending = true;
                if (creativeButton != null) {
                    creativeButton.setText("重新下载");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdDebugLog.logDebug(TAG, "onDownloadFinished");
                appInstalled = true;
                downloading = false;
                if (creativeButton != null) {
                    creativeButton.setText("点击安装");
                }
                // Only a download the user started by clicking triggers onAppDownloadReady and the
                // finish report.
                if (clicked) {
                    DeviceUtils2.onAppDownloadReady(getContext());
                }
                if (clicked) {
                    AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 2, appName);
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                appInstalled = false;
                bound = false;
                downloading = false;
                AdDebugLog.logDebug(TAG, "onDownloadPaused");
                downloadStartPending = true;
                if (creativeButton != null) {
                    if (totalBytes <= 0L) {
                        creativeButton.setText("0%");
                    } else {
                        creativeButton.setText(currBytes * 100L / totalBytes + "%");
                    }
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // Marks the app as installed, so a later click on the ad also calls
                // onAppDownloadReady.
                appInstalled = true;
                if (creativeButton != null) {
                    creativeButton.setText("点击打开");
                }
                AdDebugLog.logDebug(TAG, "onInstalled --> ");
                if (clicked) {
                    AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 3, appName);
                }
            }
        });
    }

    /**
     * Clears the pending flag before reporting, so the next progress callbacks do not send a
     * second start report for the same attempt.
     */
    private void reportDownloadStart(String fileName, String appName) {
        downloadStartPending = false;
        AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 1, appName);
    }

    private void bindDislike(View dislikeView, TTFeedAd mTTFeedAd, final JJAdManager.FeedAdEventListener eventListner) {
        // Nulls creativeButton first, so download callbacks that arrive afterwards skip their
        // label updates. Unlike handleAdClose, the close is reported only when a host listener was
        // given; the upload and teardown run in every case.
        dislikeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug(TAG, "dislike  click");
                if (TTGroMoreFeedView.this.creativeButton != null) {
                    TTGroMoreFeedView.this.creativeButton = null;
                }
                if (eventListner != null) {
                    eventListner.removeView(TTGroMoreFeedView.this);
                    AdEventReporter.reportAdClose(getContext(), mAdConfigData, mFromId);
                }
                if(getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onRemoveView();
                }
                UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
                downloading = false;
                TTGroMoreFeedView.this.onDestroy();
            }
        });
    }
    /**
     * Uses elapsedRealtime, so the duration is in milliseconds and unaffected by wall-clock
     * changes. Example: begin 10,000 and now 25,500 report 15,500. Resetting to -1 makes a second
     * pause or completion without a restart a no-op.
     */
    public void reportVideoPlayEnd(Context context, AdConfigData adConfigData, String fromId) {
        if (videoShowBeginTime == -1) {
            AdDebugLog.logDebug("AdStatictis", "VIDEO AD showBeginTime INVALID.");
            return;
        }
        long now = SystemClock.elapsedRealtime();
        //广告播放时长
        long duration = now - videoShowBeginTime;
        AdEventReporter.reportAdResponseFull(context, adConfigData, fromId, netType, duration);
        videoShowBeginTime = -1;
    }

    /**
     * Called when the view could not be added to the screen; it runs the same teardown as a
     * dislike.
     */
    @Override
    public void destoryViewAddScreenFailed() {
        onDestroy();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
