/*
 * Holds one ad's content and runtime state: text, image and video URLs and sizes, style codes,
 * compliance links, counters, timestamps and cache records, with T as the partner ad object kept
 * by setPartnerAd. Subclasses override the empty hooks here (renderView, closeAd, onPause,
 * onResume, download control), while this base stores the listeners and views those hooks use.
 * onAdShow reads the container given to setParentContainer and sorts the display area's
 * height-to-width ratio into a bucket label in viewRatio, so setParentContainer must come first.
 * findViewById wires the compliance views so a tap opens the matching link from the
 * JJComplianceInfo given to setComplianceInfo in BrowserActivity. getAdStyleType turns the style
 * string in NativeAdStyleResult into the layout TYPE constants, falling back to adStyleType when
 * no string matches.
 */
package com.smart.system.advertisement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.smart.system.advertisement.config.NativeAdStyleResult;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for one loaded ad; the type parameter is whatever partner ad object a subclass
 * stores and reads back through setPartnerAd and getPartnerAd.
 */
public abstract class AdBaseData<T> {

    /**
     * Log tag passed to every AdDebugLog call in this class.
     */
    private String TAG = "AdBaseData";

    /**
     * Style codes as strings, compared in getAdStyleType against NativeAdStyleResult.getStyle();
     * they are numbered differently from the TYPE_ ints below, so "3" (left picture) maps to
     * TYPE_LEFT_PIC, which is 2, and "4" (three pictures) maps to TYPE_GROUP_PIC, which is 1.
     */
    public static final String SERVICE_ADSYTLE_BOTTOM_PIC ="1"; //底部大图
    public static final String SERVICE_ADSYTLE_RIGHT_PIC = "2"; //带图（右）
    public static final String SERVICE_ADSYTLE_LEFT_PIC = "3";  //带图（左）
    public static final String SERVICE_ADSYTLE_THREE_PIC = "4"; //三图
    public static final String SERVICE_ADSYTLE_PORTRAIT = "5"; //竖图（大）
    public static final String SERVICE_ADSYTLE_TOP_PIC = "6";  //顶部大图

    /**
     * 三图
     */
    public static final int TYPE_GROUP_PIC = 1;
    /**
     * 带图（左）
     */
    public static final int TYPE_LEFT_PIC = 2;
    /**
     * 底部大图
     */
    public static final int TYPE_TOPTEXT_BOTTOM_PIC = 0;
    /**
     * 带图（右）
     */
    public static final int TYPE_RIGHT_PIC = 3;

    /**
     * 竖图
     */
    public static final int TYPE_PORTRAIT_IMAGE = 6;

    /**
     * 顶部大图
     */
    public static final int TYPE_TOP_PIC_BOTTOM_TXT = 7;

    /**
     * Picture and video size codes held in third_Style, which starts at THIRD_TYPE_BIG_IMG; the
     * six values 1 to 6 are all distinct.
     */
    public static final int THIRD_TYPE_BIG_IMG = 1;
    public static final int THIRD_TYPE_BIG_VIDEO = 6;
    public static final int THIRD_TYPE_SMALL_IMG = 2;
    public static final int THIRD_TYPE_GROUP_IMG = 3;
    public static final int THIRD_TYPE_PORTRAIT_IMG = 4;
    public static final int THIRD_TYPE_PORTRAIT_VIDEO = 5;

    /**
     * Values for cp_ad_category, whose default is CP_AD_CATEGORY_IMGE (0).
     */
    public static final int CP_AD_CATEGORY_IMGE = 0;
    public static final int CP_AD_CATEGORY_VIDEO = 1;
    public static final int CP_AD_CATEGORY_NO_IMGE = 2;

    /**
     * Values for cp_ad_function, whose default is CP_AD_FUNCTION_OTHER (1), not the download value
     * 0.
     */
    public static final int CP_AD_FUNCTION_DOWNLOAD = 0;
    public static final int CP_AD_FUNCTION_OTHER = 1;

    /**
     * Default value of actionType.
     */
    public static final int OPENN_WEB = 1;

    /**
     * 未知
     */
    public static final String AD_FORM_UNKNOWN = "unknown";
    /**
     * 模版
     */
    public static final String AD_FORM_TEMPLATE = "templateAd";
    /**
     * 自渲染
     */
    public static final String AD_FORM_SELF_RENDER = "selfRenderingAd";
    /**
     * 模板和自渲染
     */
    public static final String AD_FORM_BOTH = "both";

    public String getCp_src() {
        return cp_src;
    }

    public void setCp_src(String cp_src) {
        this.cp_src = cp_src;
    }

    public int getCp_ad_category() {
        return cp_ad_category;
    }

    public void setCp_ad_category(int cp_ad_category) {
        this.cp_ad_category = cp_ad_category;
    }

    public int getCp_ad_function() {
        return cp_ad_function;
    }

    public void setCp_ad_function(int cp_ad_function) {
        this.cp_ad_function = cp_ad_function;
    }

    public String getCp_ad_style() {
        return cp_ad_style;
    }

    public void setCp_ad_style(String cp_ad_style) {
        this.cp_ad_style = cp_ad_style;
    }

    /**
     * 来源id
     */
    private String fromID = "";

    private String adImageUrl;

    private String reqId = "";


    private List<String> multiPicUrls; //用于多图

    private String videoUrl; //视频链接

    private int duration;//视频播放时长

    private boolean isAudoPlay; //后台配置是否自动播放

    private boolean isNonWifiAutoPlay; //后台配置非wifi环境是否自动播放

    /**
     * Returned by getAdStyleType only when no style result is set or its style string matches none
     * of the six codes; -1 matches no TYPE_ constant.
     */
    private int adStyleType = -1;

    private int third_Style = THIRD_TYPE_BIG_IMG; //第三方广告位图片尺寸

    protected AdRequest mAdConfig;

    private ViewGroup parentContainer;

    private AdInteractionListener mAdInteractionListener;

    private AdBaseView.FeedViewOperateListener mFeedViewOperateListener;

    private NativeAdStyleResult nativeAdStyleResult;

    private boolean isExpressAd = false; //是否是模板类型广告

    private View expressAdView = null;

    protected JJAppDownloadListener mAppDownloadListener;

    private T partnerAd;

    private String iconUrl;

    private int interactionType;

    private String adLogoUrl;
    private View adLogoView;
    private Bitmap adLog;
    private String sourcelogoUrl;
    private String source;

    private String marketingICONUrl;
    private String marketingDesc;

    private List<String> unkonwUrls;

    private LinearLayout refinedActButton;
    private ViewGroup thirdParteAdContainer;

    private View mVideoView = null;

    /**
     * Several download status names share a value: DOWNLOAD_APP, DOWNLOAD_INSTALLED and
     * INSTALL_SUCCESS are all 2, DOWNLOAD and DOWNLOAD_IDLE are 1, DOWNLOAD_SUCCESS and
     * DOWNLOAD_FINISHED are 5, DOWNLOAD_PAUSE and DOWNLOAD_PAUSED are 7, so a status value cannot
     * tell these pairs apart and a switch cannot list two of them as separate cases.
     */
    public static final int DOWNLOAD_IDLE = 1;
    public static final int DOWNLOAD_APP = 2;
    public static final int OPEN_APP = 3;
    public static final int DOWNLOAD_RUNNING = 4;
    @Deprecated
    public static final int DOWNLOAD_SUCCESS = 5;
    @Deprecated
    public static final int DOWNLOAD_PAUSE = 7;
    public static final int DOWNLOAD_INSTALLED = 2;
    public static final int DOWNLOAD_FAILED = 6;
    public static final int DOWNLOAD_FINISHED = 5;
    public static final int DOWNLOAD_PAUSED = 7;
    @Deprecated
    public static final int INSTALL_SUCCESS = 2; //安装成功 废弃，改名为DOWNLOAD_INSTALLED==2
    public static final int DOWNLOAD_DELETE = 8;
    @Deprecated
    public static final int DOWNLOAD = 1;

    private String title = ""; //标题

    private String desc = ""; //描述

    private String brandName; //品牌名称

    public boolean useCache = false;

    /**
     * Starts true, so an ad counts as shown to the user until setShowedOnScreen(false) is called.
     */
    private boolean isShowedOnScreen = true; //是否展现给用户

    private int actionType = OPENN_WEB; //广告交互类型

    private View mFunctionView;  //功能介绍view
    private View mPermissonView; //权限view
    private View mPrivacyView;   //隐私view

    private JJComplianceInfo complianceInfo; //合规信息
    private String buttonText; //广告button文本

    //0图片，1视频，2无图
    private int cp_ad_category = CP_AD_CATEGORY_IMGE;

    //0下载类，1其他
    private int cp_ad_function = CP_AD_FUNCTION_OTHER;

    //1底部大图，2带图（右），3带图（左），4三图，5竖图(大），6顶部大图
    private String cp_ad_style = SERVICE_ADSYTLE_BOTTOM_PIC;

    private String cp_src = "";

    private int videoWidth = 0;   //视频宽度
    private int videoHeight = 0;  //视频高度
    private int mainImageWidth = 0;  //主图宽度
    private int mainImageHeight = 0; //主图高度

    private String netType = "";

    public void setNetType(String netType){
        this.netType = netType;
    }

    public String getNetType() {
        return netType;
    }

    private boolean isNeedThirdAdContainer = false;

    public boolean isNeedThirdAdContainer(){
        return isNeedThirdAdContainer;
    }

    public void setNeedThirdAdContainer(boolean needThirdAdContainer){
        isNeedThirdAdContainer = needThirdAdContainer;
    }

    /**
     * Each call to setExposureCount adds one; there is no way here to reset or set it directly.
     */
    private int exposureCount = 0;//广告用户曝光次数

    /**
     * Protected so subclasses can change it directly; setClickCount adds one per call.
     */
    protected int clickCount = 0; //广告用户点击次数

    public boolean isUploadService = false;

    private double adShowEcpm = 0; //广告ecpm

    private String viewRatio = "";//展示区域的高宽比

    /**
     * Starts as an empty list rather than null, so callers of getAdCacheDataList see an empty list
     * until setAdCacheDataList replaces it, possibly with null.
     */
    private List<AdRequest.AdCacheData> adCacheDataList = new ArrayList<>();

    private String showReason = "unknow";

    private String adCahcheState = "no cache";
    private long re_group_ad_time = 0;
    private long ad_exp_time = 0;
    private long ad_click_time = 0;

    public void setRe_group_ad_time(long re_group_ad_time){
        this.re_group_ad_time = re_group_ad_time;
    }

    public long getRe_group_ad_time(){
        return re_group_ad_time;
    }

    public void setAd_exp_time(long ad_exp_time) {
        this.ad_exp_time = ad_exp_time;
    }

    public void setAd_click_time(long ad_click_time) {
        this.ad_click_time = ad_click_time;
    }

    public long getAd_exp_time() {
        return ad_exp_time;
    }

    public long getAd_click_time() {
        return ad_click_time;
    }

    public void setAdCahcheState(String state){
        adCahcheState = state;
    }

    public String getAdCahcheState(){
        return adCahcheState;
    }

    public void setShowReason(String reason){
        showReason = reason;
    }

    public String getShowReason(){
        return showReason;
    }

    public void setAdCacheDataList(List<AdRequest.AdCacheData> data){
        // Empties the old list before replacing it, but only when the new list is a different
        // instance; clearing when data is the same list would wipe the records just passed in.
        // Anyone else holding the old list sees it emptied too. Passing null clears the old list
        // and leaves the field null.
        if (adCacheDataList != null && adCacheDataList != data) {
            adCacheDataList.clear();
        }
        adCacheDataList = data;
    }

    public List<AdRequest.AdCacheData> getAdCacheDataList(){
        return adCacheDataList;
    }

    public void setViewRatio(String viewRatio){
        this.viewRatio = viewRatio;
    }

    public String getViewRatio() {
        return viewRatio;
    }


    /**
     * Starts as a 0 by 0 FrameLayout.LayoutParams until setAdLogoLayoutParams replaces it;
     * protected so subclasses can place the ad logo with it.
     */
    protected FrameLayout.LayoutParams mAdLogoLayoutParams = new FrameLayout.LayoutParams(0, 0);

    @Keep
    public static abstract class AdInteractionListener {

        /**
         * 广告曝光
         */
        public void onAdExposure() {
        }

        /**
         * 广告被点击
         */
        public void onAdClick() {
        }

        /**
         * 广告状态改变,比如下载类广告
         */
        @Deprecated
        public void onADStatusChanged() {
        }

        /**
         * 广告被关闭
         */
        public void onAdClosed() {
        }

    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Download progress callbacks stored in the protected mAppDownloadListener by
     * setAppDownloadListener; this base never calls them, so any reporting comes from subclasses.
     */
    @Keep
    public interface JJAppDownloadListener {

        void onDownloadStart(long totalBytes, long currBytes, String fileName,
                             String appName);

        void onDownloadUpdate(long totalBytes, long currBytes, String fileName,
                              String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                              String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                              String appName);
    }

    /**
     * Empty in this base; subclasses that draw the ad into rootView override it.
     */
    public void renderView(Activity activity, View rootView, List<View> clickViews, List<View> creativeViews, JJAdNativeBaseViewBinder ajAdNativeViewBinder) {

    }

    /**
     * Does nothing when no parent container is set, so viewRatio then keeps its previous value
     * (initially an empty string).
     */
    public void onAdShow() {

        if (getParentContainer() != null) {

            // w is filled from the height and h from the width, so the ratio below is height
            // divided by width, the height-to-width ratio that viewRatio records.
            int w = getParentContainer().getHeight();
            int h = getParentContainer().getWidth();

            // A container not yet laid out reports a height of 0, so both values are taken from
            // the last measure pass instead; this only triggers on the height, so a zero width
            // alone keeps the laid-out values.
            if (w <= 0) {
                w = getParentContainer().getMeasuredHeight();
                h = getParentContainer().getMeasuredWidth();
            }
            AdDebugLog.logDebug(TAG,"feed show....."+getParentContainer().getHeight()+".."+getParentContainer().getWidth()+".."+getParentContainer().getMeasuredHeight()+".."+getParentContainer().getMeasuredWidth());

            // Example: a container 300 high and 600 wide gives 300 / 600 = 0.5, which falls in
            // "0.5-1"; 400 high and 250 wide gives 1.6, which falls in "1.6-1.8". A height of 0
            // with a positive width gives 0 and the "<0.5" bucket.
            if (h > 0) {
                float ratio = (float) w / h;
                if (ratio < 0.5) {
                    viewRatio = "<0.5";
                } else if (ratio >= 0.5 && ratio < 1) {
                    viewRatio = "0.5-1";
                } else if (ratio >= 1 && ratio < 1.2) {
                    viewRatio = "1-1.2";
                } else if (ratio >= 1.2 && ratio < 1.4) {
                    viewRatio = "1.2-1.4";
                } else if (ratio >= 1.4 && ratio < 1.6) {
                    viewRatio = "1.4-1.6";
                } else if (ratio >= 1.6 && ratio < 1.8) {
                    viewRatio = "1.6-1.8";
                } else if (ratio >= 1.8 && ratio < 2) {
                    viewRatio = "1.8-2";
                } else if (ratio >= 2) {
                    viewRatio = ">=2";
                }
            }else {
                // Reached when the width, laid out or measured, is zero or negative, which also
                // avoids dividing by zero.
                viewRatio = "unknown";
            }


        }
    }

    public void setExpressAdView(View view) {
        this.expressAdView = view;
    }

    /**
     * Empty in this base; subclasses override it to release the ad when showing fails.
     */
    public void destoryAddWhenScreenFailed() {
    }

    /**
     * Looks up the three compliance views by the ids in the binder and gives each a click handler;
     * the lookup runs only inside container, so views outside it are not found and the fields stay
     * as they were.
     */
    public void findViewById(Activity activity, ViewGroup container, JJAdNativeBaseViewBinder ajAdNativeViewBinder) {

        // An id of 0 means the binder does not supply this view, so the lookup and the click
        // handler are skipped.
        if(ajAdNativeViewBinder.functionId != 0 ){
            mFunctionView = container.findViewById(ajAdNativeViewBinder.functionId);
            if(mFunctionView != null){
                mFunctionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdDebugLog.logDebug(TAG,"ad click  function->");
                        // complianceInfo and its URL are read when the tap happens, not when the
                        // handler is set, so setComplianceInfo may run after this method; a tap
                        // while either is missing does nothing and reports nothing.
                        if(complianceInfo == null || TextUtils.isEmpty(complianceInfo.getFunctionDescUrl())){
                            return;
                        }
                        // The event is reported before the browser opens, so each tap with a valid
                        // URL gives one "app_function" event and one browser page.
                        AdEventReporter.reportClickAppInfo(activity,"app_function");
                        BrowserActivity.start(activity, BrowserActivityParams.newInstance().setUrl(complianceInfo.getFunctionDescUrl()).setTitle("产品功能"));
                    }
                });
            }
        }
        if(ajAdNativeViewBinder.permissonId != 0 ){
            mPermissonView = container.findViewById(ajAdNativeViewBinder.permissonId);
            if(mPermissonView != null){
                mPermissonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdDebugLog.logDebug(TAG,"ad click  permisssion->");
                        if(complianceInfo == null || TextUtils.isEmpty(complianceInfo.getPermissionUrl())){
                            return;
                        }
                        // Same order as the function view: report "app_permission", then open the
                        // permission list URL.
                        AdEventReporter.reportClickAppInfo(activity,"app_permission");
                        BrowserActivity.start(activity, BrowserActivityParams.newInstance().setUrl(complianceInfo.getPermissionUrl()).setTitle("权限列表"));
                    }
                });
            }
        }
        if(ajAdNativeViewBinder.privacyId != 0 ){
            mPrivacyView = container.findViewById(ajAdNativeViewBinder.privacyId);
            if(mPrivacyView != null){
                mPrivacyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdDebugLog.logDebug(TAG,"ad click  privicy->");
                        if(complianceInfo == null || TextUtils.isEmpty(complianceInfo.getPrivacyUr())){
                            return;
                        }
                        // Same order again with "app_privacy" and the privacy URL from
                        // getPrivacyUr().
                        AdEventReporter.reportClickAppInfo(activity,"app_privacy");
                        BrowserActivity.start(activity, BrowserActivityParams.newInstance().setUrl(complianceInfo.getPrivacyUr()).setTitle("隐私政策"));
                    }
                });
            }
        }


    }

    public void closeAd() {
    }

    /**
     * In this base only stores the listener for getAdInteractionListener; the views and binder are
     * left to subclasses that override this method.
     */
    public void registerViewForInteraction(Activity activity, View rootView, List<View> clickViews, List<View> creativeViews, AdInteractionListener adInteractionListener, JJAdNativeBaseViewBinder ajAdNativeViewBinder) {
        this.mAdInteractionListener = adInteractionListener;
    }

    public AdInteractionListener getAdInteractionListener() {
        return mAdInteractionListener;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Drops the interaction listener, so getAdInteractionListener returns null after this call
     * until registerViewForInteraction stores a new one.
     */
    public void onDestory() {
        mAdInteractionListener = null;
    }

    public ViewGroup getParentContainer() {
        return parentContainer;
    }

    public void setParentContainer(ViewGroup parentContainer) {
        this.parentContainer = parentContainer;
    }

    /**
     * Returns whatever setRefinedActButton stored, or null if nothing was set.
     */
    public LinearLayout getRefinedActButton(Context context) {
        return refinedActButton;
    }

    public void setRefinedActButton(LinearLayout mRefinedActButton) {
        this.refinedActButton = mRefinedActButton;
    }

    public ViewGroup getThirdParteAdContainer(Activity activity) {
        return thirdParteAdContainer;
    }

    public void setThirdParteAdContainer(ViewGroup thirdParteAdContainer) {
        this.thirdParteAdContainer = thirdParteAdContainer;
    }

    public boolean isExpressAd() {
        return isExpressAd;
    }

    public void setExpressAd(boolean expressAd) {
        isExpressAd = expressAd;
    }

    protected void setNativeAdStyleResult(NativeAdStyleResult result) {
        this.nativeAdStyleResult = result;
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    /**
     * Maps the server style string to a layout TYPE; for example a style of "6" returns
     * TYPE_TOP_PIC_BOTTOM_TXT (7) and "5" returns TYPE_PORTRAIT_IMAGE (6). The string is compared
     * by equals on the constant, so a null style simply matches nothing.
     */
    public int getAdStyleType() {
        if (nativeAdStyleResult != null) {
            String style = nativeAdStyleResult.getStyle();
            if(SERVICE_ADSYTLE_BOTTOM_PIC.equals(style)){
                return TYPE_TOPTEXT_BOTTOM_PIC;
            } else if(SERVICE_ADSYTLE_LEFT_PIC.equals(style)){
                return TYPE_LEFT_PIC;
            } else if(SERVICE_ADSYTLE_RIGHT_PIC.equals(style)){
                return TYPE_RIGHT_PIC;
            } else if(SERVICE_ADSYTLE_THREE_PIC.equals(style)){
                return TYPE_GROUP_PIC;
            } else if(SERVICE_ADSYTLE_PORTRAIT.equals(style)){
                return TYPE_PORTRAIT_IMAGE;
            } else if(SERVICE_ADSYTLE_TOP_PIC.equals(style)){
                return TYPE_TOP_PIC_BOTTOM_TXT;
            }
        }
        // Reached with no style result or an unmatched string such as "7", giving adStyleType,
        // which is -1 unless changed.
        return adStyleType;
    }

    /**
     * 二级样式
     */
    @Nullable
    public String getAdStyleType2nd() {
        if (nativeAdStyleResult != null) {
            return nativeAdStyleResult.getStyle2nd();
        }
        return null;
    }

    /**
     * False when no style result has been set.
     */
    public boolean isAnimStyle() {
        if (nativeAdStyleResult != null) {
            return nativeAdStyleResult.isAnim();
        }
        return false;
    }

    /**
     * With no style result the default style is used, so this returns true.
     */
    public boolean isUseDefaultStyle() {
        if (nativeAdStyleResult != null) {
            return nativeAdStyleResult.isUseDefaultStyle();
        }
        return true;
    }


    /**
     * This base reports an idle download with no download needed; subclasses for download ads
     * override these.
     */
    public int getDownloadStatus() {
        return DOWNLOAD_IDLE;
    }

    public boolean isNeedDownloadApp() {
        return false;
    }

    public void pauseAppDownload() {
    }

    public void resumeAppDownload() {
    }

    public void setAppDownloadListener(JJAppDownloadListener appDownloadListener) {
        this.mAppDownloadListener = appDownloadListener;
    }

    public String getFromID() {
        return fromID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMainImageHeight(int mainImageHeight) {
        this.mainImageHeight = mainImageHeight;
    }

    public void setMainImageWidth(int mainImageWidth) {
        this.mainImageWidth = mainImageWidth;
    }

    /**
     * Always 0 in this base, matching the idle status that getDownloadStatus returns here.
     */
    public int getDownloadProgress() {
        return 0;
    }

    public T getPartnerAd() {
        return partnerAd;
    }

    public void setPartnerAd(T partnerAd) {
        // The logged flag is true when the partner ad passed in is null.
        AdDebugLog.logDebug(TAG, "setPartnerAd ->partnerAd " + (partnerAd == null));
        this.partnerAd = partnerAd;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String mImageUrl) {
        this.adImageUrl = mImageUrl;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<String> getMultiPicUrls() {
        return multiPicUrls;
    }

    public void setMultiPicUrls(List<String> multiPicUrls) {
        this.multiPicUrls = multiPicUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isAudoPlay() {
        return isAudoPlay;
    }

    public void setAudoPlay(boolean audoPlay) {
        isAudoPlay = audoPlay;
    }

    public boolean isNonWifiAutoPlay() {
        return isNonWifiAutoPlay;
    }

    public void setNonWifiAutoPlay(boolean nonWifiAutoPlay) {
        isNonWifiAutoPlay = nonWifiAutoPlay;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDesc() {
        return desc;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean isShowedOnScreen() {
        return isShowedOnScreen;
    }

    public void setShowedOnScreen(boolean isShowedOnScreen) {
        this.isShowedOnScreen = isShowedOnScreen;
    }

    public AdRequest getmAdConfigData() {
        return mAdConfig;
    }

    public void setmAdConfigData(AdRequest adConfig) {
        this.mAdConfig = adConfig;
    }

    public View getmFunctionView() {
        return mFunctionView;
    }

    public void setmFunctionView(View functionView) {
        this.mFunctionView = functionView;
    }

    public View getmPermissonView() {
        return mPermissonView;
    }

    public void setmPermissonView(View permissonView) {
        this.mPermissonView = permissonView;
    }

    public View getmPrivacyView() {
        return mPrivacyView;
    }

    public void setmPrivacyView(View privacyView) {
        this.mPrivacyView = privacyView;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public View getVideoView() {
        return mVideoView;
    }

    public void setVideoView(View videoView) {
        this.mVideoView = videoView;
    }

    public List<String> getUnkonwUrls() {
        return unkonwUrls;
    }

    public void setUnkonwUrls(List<String> unkonwUrls) {
        this.unkonwUrls = unkonwUrls;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getMainImageHeight() {
        return mainImageHeight;
    }

    public int getMainImageWidth() {
        return mainImageWidth;
    }

    public int getThird_Style() {
        return third_Style;
    }

    public void setThird_Style(int style) {
        third_Style = style;
    }

    public int getExposureCount() {
        return exposureCount;
    }

    /**
     * Despite the setter name it takes no argument and adds one to the exposure count per call, so
     * calling it twice for one exposure counts two.
     */
    public void setExposureCount() {
        exposureCount++;
    }

    public int getClickCount() {
        return clickCount;
    }

    /**
     * Adds one to the click count per call, like setExposureCount.
     */
    public void setClickCount() {
        clickCount++;
    }

    public void setAdShowEcpm(double adEcpm){
        adShowEcpm = adEcpm;
    }

    public double getAdShowEcpm(){
        return adShowEcpm;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public void setAdLogoView(View adLogo) {
        this.adLogoView = adLogo;
    }

    public View getAdLogoView() {
        return this.adLogoView;
    }

    /**
     * The three click setters below are empty here and do nothing unless a subclass overrides
     * them.
     */
    public void setAdLogoClick(View view) {
    }

    public void setSourceLogoClick(View view) {
    }

    public void setOnClick(View view) {
    }

    public String getSourcelogoUrl() {
        return sourcelogoUrl;
    }

    public void setSourcelogoUrl(String sourcelogoUrl) {
        this.sourcelogoUrl = sourcelogoUrl;
    }

    public void setAdLogoLayoutParams(FrameLayout.LayoutParams adLogoLayoutParams) {
        mAdLogoLayoutParams = adLogoLayoutParams;
    }

    public void setAdLog(Bitmap adLogBitmap) {
        adLog = adLogBitmap;

    }

    public Bitmap getAdLog() {
        return adLog;
    }

    public void setButtonText(String btnText) {
        buttonText = btnText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public JJComplianceInfo getComplianceInfo(){
        return complianceInfo;
    }

    public void setComplianceInfo(JJComplianceInfo info){
        complianceInfo = info;
    }

    /**
     * Covers a subset of the fields; the style result is printed under the label jjAdStyle, and
     * the counters, timestamps and cache records are left out.
     */
    @Override
    public String toString() {
        return "AdBaseData{" +
                "fromID='" + fromID + '\'' +
                ", adImageUrl='" + adImageUrl + '\'' +
                ", reqId='" + reqId + '\'' +
                ", multiPicUrls=" + multiPicUrls +
                ", videoUrl='" + videoUrl + '\'' +
                ", duration=" + duration +
                ", isAudoPlay=" + isAudoPlay +
                ", isNonWifiAutoPlay=" + isNonWifiAutoPlay +
                ", adStyleType=" + adStyleType +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", brandName='" + brandName + '\'' +
                ", useCache=" + useCache +
                ", isShowedOnScreen=" + isShowedOnScreen +
                ", marketingICONUrl='" + marketingICONUrl + '\'' +
                ", marketingDesc='" + marketingDesc + '\'' +
                ", adLogoUrl='" + adLogoUrl + '\'' +
                ", sourcelogoUrl='" + sourcelogoUrl + '\'' +
                ", jjAdStyle='" + nativeAdStyleResult + '\'' +
                ", actionType=" + actionType +
                '}';
    }
}
