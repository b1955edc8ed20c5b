/*
 * Wraps one ad data object from the ad SDK and derives the fields the feed UI shows from it. The
 * constructor stores the data and immediately runs init. init picks the display title and
 * subtitle, builds a deduplicated image URL list, and scans the ad's URLs to classify its source,
 * which later selects the ad mark drawable. Most other getters read straight through to the
 * wrapped data at call time, so their values follow the SDK's current state. Clicks, exposures,
 * closes and download changes arrive through the private interaction listener handed over in
 * registerViewForInteraction. That listener relays them to whichever OnNewsStatusListener was last
 * set.
 */
package com.smart.system.infostream.entity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.advertisement.JJComplianceInfo;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.infostream.R;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class AdSdkNativeAd {
    /**
     * Source codes are assigned by the URL scan in init. mAdSource stays -1 when no URL matches,
     * and getAdLogoResId then yields the generic mark.
     */
    private static final int AD_SOURCE_BAIDU = 2;
    private static final int AD_SOURCE_CHUANSHANJIA = 3;
    private static final int AD_SOURCE_GDT = 4;
    private static final int AD_SOURCE_KS = 1;
    public static final String STYLE_2ND_1 = "1";
    public static final String STYLE_2ND_2 = "2";

    static final String TAG = "AdSdkNativeAd";
    @NonNull
    private final AdBaseData baseAdData;

    /**
     * Filled only by init. getImageUrlList returns this list object itself, so any change a caller
     * makes is visible here too.
     */
    private List<String> mImageUrlList = new ArrayList<>();
    private int mAdSource = -1;
    private String mDisplayTitle;
    private String mDisplaySourceTitle;
    /**
     * Cached after the first successful lookup in getThirdParteAdContainer and reused on later
     * calls.
     */
    private ViewGroup mThirdParteAdContainer;
    /**
     * Stays -1 until setReqElapsedTime is called.
     */
    private long reqElapsedTime = -1;
    /**
     * Set by onDestroy and read only by toString in this class.
     */
    private boolean mIsDestroyed = false;

    private int mAdType;
    @Nullable
    private AbsNativeAdView nativeAdView;

    /**
     * Every method has an empty body, so a subclass overrides only the events it cares about.
     * mAdInteractionListener is what invokes these methods.
     */
    public static class OnNewsStatusListener {
        /**
         * 移除了新闻
         */
        public void onClickRemoved() {
        }

        /**
         * 展示了广告
         */
        public void onAdExposure() {
        }

        /**
         * 点击了广告
         */
        public void onAdClick(@NonNull AdSdkNativeAd adData) {
        }

        /**
         * appDownLoad切换状态
         */
        public void onAppDownloadStatusChanged(@NonNull AdSdkNativeAd adData, @Nullable String pkgName, AppDownStatus appDownStatus, int appDownProgress) {

        }
    }

    /**
     * Only the most recently set listener is kept. Leaving it null silences all relays, since each
     * relay checks it first.
     */
    private OnNewsStatusListener mOnNewsStatusListener;

    /**
     * baseAdData must be assigned before init runs, because init reads it through getTitle,
     * getDesc and the compliance getters.
     */
    public AdSdkNativeAd(@NonNull AdBaseData adBaseData) {
        baseAdData = adBaseData;
        init(adBaseData);
    }

    /*专门用来处理转换过程*/
    private void init(AdBaseData adBaseData) {
        //标题和描述中较长的一个作为展示标题
        final String title = getTitle();
        final String desc = getDesc();
        // The longer text becomes the display title, and ties go to the title. For example, a
        // 4-character title and a 10-character desc make the desc the display title and the title
        // the source line. If both are empty, the display title stays empty.
        if (CommonUtils.getTextLength(title) >= CommonUtils.getTextLength(desc)) {
            mDisplayTitle = title;
            mDisplaySourceTitle = desc;
        } else {
            mDisplayTitle = desc;
            mDisplaySourceTitle = title;
        }

        // This also applies when both texts exist but the shorter one is empty, so the source line
        // is never blank.
        if (TextUtils.isEmpty(mDisplaySourceTitle)) {
            mDisplaySourceTitle = "精选推荐";
        }

        //添加图片列表
        final int adStyleType = adBaseData.getAdStyleType();
        String imageUrl = adBaseData.getAdImageUrl();  //获取大图地址
        List<String> multiPicUrls = adBaseData.getMultiPicUrls();  //获取多图展示的时候用到
        // Style 1 lists the multi-picture URLs first and the big image last; other styles lead
        // with the big image. For example, multi ["b","a",""] with image "a" gives ["b","a"] for
        // style 1 and ["a","b"] for any other style. In both cases the empty entry is skipped and
        // the repeat dropped.
        if (adStyleType == 1) {
            if (multiPicUrls != null) {  //添加多图列表
                final int imageListSize = multiPicUrls.size();
                for (int i = 0; i < imageListSize; i++) {
                    String itemUrl = multiPicUrls.get(i);
                    if (TextUtils.isEmpty(itemUrl)) {
                        continue;
                    }
                    if (!mImageUrlList.contains(itemUrl)) {
                        mImageUrlList.add(itemUrl);
                    }
                }
            }

            if (!TextUtils.isEmpty(imageUrl)) {  //添加大图
                if (!mImageUrlList.contains(imageUrl)) {
                    mImageUrlList.add(imageUrl);
                }
            }
        } else {
            if (!TextUtils.isEmpty(imageUrl)) {  //添加大图
                // No duplicate check is needed here, since the list is still empty when init runs
                // from the constructor.
                mImageUrlList.add(imageUrl);
            }

            if (multiPicUrls != null) {  //添加多图列表
                final int imageListSize = multiPicUrls.size();
                for (int i = 0; i < imageListSize; i++) {
                    String itemUrl = multiPicUrls.get(i);
                    if (TextUtils.isEmpty(itemUrl)) {
                        continue;
                    }
                    if (!mImageUrlList.contains(itemUrl)) {
                        mImageUrlList.add(itemUrl);
                    }
                }
            }
        }


        //特征提取
        final String adLogoUrl = baseAdData.getAdLogoUrl();
        final String sourceLogoUrl = baseAdData.getSourcelogoUrl();

        final String iconUrl = baseAdData.getIconUrl();
        // Each of these may be null when the data has no compliance info; the emptiness checks
        // below skip such values.
        final String functionUrl = getAppFunctionUrl();
        final String permissionUrl = getAppPermissionUrl();
        final String privacyUrl = getAppPrivacyUrl();
        // Collects the candidate URLs for the source scan in this order: images, ad logo, source
        // logo, icon, then the three compliance URLs. An earlier URL's match therefore wins over
        // any later one.
        List<String> itemList = new ArrayList<>();
        if (!ListUtils.isEmpty(mImageUrlList)) {
            itemList.addAll(mImageUrlList);
        }

        //增加其它类型图片地址
        if (!TextUtils.isEmpty(adLogoUrl)) {
            itemList.add(adLogoUrl);
        }
        if (!TextUtils.isEmpty(sourceLogoUrl)) {
            itemList.add(sourceLogoUrl);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            itemList.add(iconUrl);
        }
        if (!TextUtils.isEmpty(functionUrl)) {
            itemList.add(functionUrl);
        }
        if (!TextUtils.isEmpty(permissionUrl)) {
            itemList.add(permissionUrl);
        }
        if (!TextUtils.isEmpty(privacyUrl)) {
            itemList.add(privacyUrl);
        }

        //按地址依次识别快手、百度、广点通、穿山甲，以第一个匹配的地址为准
        for (int i = 0; i < itemList.size(); i++) {
            String item = itemList.get(i);
            if (item == null) {
                continue;
            }
            // The last alternative counts only when both substrings occur in the same URL; either
            // one alone does not match.
            if (item.contains(".adkwai.com/")
                    || item.contains(".adukwai.com/")
                    || (item.contains("ads_channel=mrk_ks") &&
                    item.contains(".pinduoduo.com/"))) {
                mAdSource = AD_SOURCE_KS;
                return;
            }
            if (item.contains(".baidustatic.com/")
                    || item.contains("feed-image.baidu.com/")) {
                mAdSource = AD_SOURCE_BAIDU;
                return;
            }
            if (item.contains(".ugdtimg.com/")
                    || item.contains(".gdt.qq.com/")) {
                mAdSource = AD_SOURCE_GDT;
                return;
            }
            if (item.contains("-toutiao.com/")
                    || item.contains(".toutiao.com/")) {
                mAdSource = AD_SOURCE_CHUANSHANJIA;
                return;
            }
        }
    }

    public boolean isAd() {
        return true;
    }

    public void setNewsStatusListener(OnNewsStatusListener l) {
        mOnNewsStatusListener = l;
    }

    /**
     * The flag set here only appears in toString; releasing resources is delegated to the wrapped
     * data.
     */
    public void onDestroy() {
        mIsDestroyed = true;

        baseAdData.onDestory();
    }

    @NonNull
    public AdBaseData getData() {
        return baseAdData;
    }


    public String getDisplayTitle() {
        return mDisplayTitle;
    }

    public String getDisplaySourceTitle() {
        return mDisplaySourceTitle;
    }

    public List<String> getImageUrlList() {
        return mImageUrlList;
    }

    public String getNetType() {
        return baseAdData.getNetType();
    }

    public boolean isAnimStyle() {
        return baseAdData.isAnimStyle();
    }

    public View getVideoView() {
        return baseAdData.getVideoView();
    }

    public int getAdStyleType() {
        return baseAdData.getAdStyleType();
    }

    public String getAdStyleType2nd() {
        return baseAdData.getAdStyleType2nd();
    }

    public String getAdStyleTypeString() {
        // Codes 4 and 5, like any code outside the six handled here, return "unknown".
        int styleType = getAdStyleType();
        if (styleType == 1) {
            return "GROUP_PIC";
        } else if (styleType == 0) {
            return "TOP_TEXT_BOTTOM_PIC";
        } else if (styleType == 2) {
            return "LEFT_PIC";
        } else if (styleType == 3) {
            return "RIGHT_PIC";
        } else if (styleType == 6) {
            return "PORTRAIT";
        } else if (styleType == 7) {
            return "TOP_PIC_BOTTOM_TXT";
        } else {
            return "unknown";
        }
    }

    public String getTitle() {
        return baseAdData.getTitle();
    }

    public long getVideoDuration() {
        return baseAdData.getDuration();
    }

    public String getDesc() {
        return baseAdData.getDesc();
    }


    @Nullable
    public String getAdLogoUrl() {
        return baseAdData.getAdLogoUrl();
    }

    public void setShowedOnScreen(boolean isShow) {
        baseAdData.setShowedOnScreen(isShow);
    }

    public void registerViewForInteraction(Activity activity,
                                           View adContainerView,  //广告容器
                                           List<View> clickViewList,  //可以点击的子元素
                                           List<View> creativeViewList,  //创意子元素
                                           JJAdNativeBaseViewBinder viewBinder) {
        // The private mAdInteractionListener is passed rather than any caller-supplied listener.
        // SDK events therefore reach outside code only through setNewsStatusListener.
        baseAdData.registerViewForInteraction(activity, adContainerView, clickViewList, creativeViewList,
                mAdInteractionListener, viewBinder);
    }

    public String getVideoUrl() {
        return baseAdData.getVideoUrl();
    }

    /**
     * appName 或者 brandName
     */
    public String getAppNameOrBrandName() {
        return baseAdData.getBrandName();
    }

    /**
     * 版本信息
     */
    public String getAppVersion() {
        // Like the other compliance getters, this returns null when the data carries no compliance
        // info. toString and init both tolerate that.
        JJComplianceInfo complianceInfo = baseAdData.getComplianceInfo();
        if (complianceInfo != null) {
            return complianceInfo.getAppVersion();
        } else {
            return null;
        }
    }

    /**
     * 隐私政策Url
     */
    public String getAppPrivacyUrl() {
        JJComplianceInfo complianceInfo = baseAdData.getComplianceInfo();
        if (complianceInfo != null) {
            return complianceInfo.getPrivacyUr();
        } else {
            return null;
        }
    }

    /**
     * 权限列表Url
     */
    public String getAppPermissionUrl() {
        JJComplianceInfo complianceInfo = baseAdData.getComplianceInfo();
        if (complianceInfo != null) {
            return complianceInfo.getPermissionUrl();
        } else {
            return null;
        }
    }

    /**
     * 功能介绍
     */
    public String getAppFunctionUrl() {
        JJComplianceInfo complianceInfo = baseAdData.getComplianceInfo();
        if (complianceInfo != null) {
            return complianceInfo.getFunctionDescUrl();
        } else {
            return null;
        }
    }

    public String getIconUrl() {
        return baseAdData.getIconUrl();
    }

    @Nullable
    public Bitmap getAdLogo() {
        return baseAdData.getAdLog();
    }

    /**
     * 广告开发者
     */
    public String getAppPublisher() {
        JJComplianceInfo complianceInfo = baseAdData.getComplianceInfo();
        if (complianceInfo != null) {
            return complianceInfo.getDeveloperName();
        } else {
            return null;
        }
    }

    public void setAdType(int adtype) {
        mAdType = adtype;
    }


    public int getAdType() {
        return mAdType;
    }

    @Nullable
    public Integer getAdLogoResId() {
        // Picks the mark matching the source found in init. An unrecognized source (-1) falls
        // through to the generic mark, so every path returns a drawable.
        if (mAdSource == AD_SOURCE_KS) {
            return R.drawable.smart_info_ad_mark_ks;
        } else if (mAdSource == AD_SOURCE_BAIDU) {
            return R.drawable.smart_info_ad_mark_bqt;
        } else if (mAdSource == AD_SOURCE_CHUANSHANJIA) {
            return R.drawable.smart_info_ad_mark_chuanshanjia;
        } else if (mAdSource == AD_SOURCE_GDT) {
            return R.drawable.smart_info_ad_mark_gdt;
        }
        return R.drawable.smart_info_ad_mark;
    }

    @NonNull
    public int getAdLogoResId2() {
        // Unboxes the result for callers that need a primitive, with the generic mark as the
        // fallback value.
        final Integer resId = getAdLogoResId();
        if (resId != null) {
            return resId;
        }
        return R.drawable.smart_info_ad_mark;
    }

    public AppDownStatus getAppDownStatus() {
        // Translates the SDK's numeric status into AppDownStatus. Codes other than 2, 4, 5, 6 and
        // 7, such as 0 or 3, map to Normal.
        int downloadStatus = baseAdData.getDownloadStatus();
        if (downloadStatus == 5) {  //下载完成
            return AppDownStatus.DownSuccessful;
        } else if (downloadStatus == 4) {  //下载中
            return AppDownStatus.Running;
        } else if (downloadStatus == 7) {  //下载暂停
            return AppDownStatus.DownPaused;
        } else if (downloadStatus == 6) {  //下载错误
            return AppDownStatus.DownFailed;
        } else if (downloadStatus == 2) {  //已经安装
            return AppDownStatus.InstallSuccessful;
        } else {
            return AppDownStatus.Normal;
        }
    }

    public int getAppDownProgress() {
        return baseAdData.getDownloadProgress();
    }

    public boolean isAppDownload() {
        return baseAdData.isNeedDownloadApp();
    }

    public String getReqId() {
        return baseAdData.getReqId();
    }

    public boolean isNeedThirdAdContainer() {
        return baseAdData.isNeedThirdAdContainer();
    }

    @Nullable
    public ViewGroup getThirdParteAdContainer(Context context) {
        // Once a container has been obtained, it is returned from the cache. With a non-Activity
        // context nothing is cached and null is returned, so a later call with an Activity still
        // asks the SDK.
        if (mThirdParteAdContainer != null) {
            return mThirdParteAdContainer;
        }
        if (context instanceof Activity) {
            mThirdParteAdContainer = baseAdData.getThirdParteAdContainer((Activity) context);
        }
        return mThirdParteAdContainer;
    }

    public void setNativeAdView(AbsNativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    @Nullable
    public AbsNativeAdView getNativeAdView() {
        return nativeAdView;
    }

    public void setReqElapsedTime(long reqElapsedTime) {
        // The message is formatted only when logcat logging is enabled.
        if (DebugLogUtil.isLogcatEnable()) {
            DebugLogUtil.d(TAG, "setReqElapsedTime: %d, reqId:%s", reqElapsedTime, getReqId());
        }
        this.reqElapsedTime = reqElapsedTime;
    }

    public long getReqElapsedTime() {
        return reqElapsedTime;
    }

    /**
     * 广告来源是否为快手
     */
    public boolean isSourceKuaiShou() {
        return mAdSource == AD_SOURCE_KS;
    }

    /**
     * 暂停广告下载
     */
    public void pauseAppDownload() {
        baseAdData.pauseAppDownload();
    }

    /**
     * 继续下载
     */
    public void resumeAppDownload() {
        baseAdData.resumeAppDownload();
    }

    @Override
    public String toString() {
        return "AdSdkNativeAd{" +
                "baseAdData=" + baseAdData +
                ", adStyleType=" + getAdStyleType() +
                ", appPublisher=" + getAppPublisher() +
                ", appNameOrBrandName=" + getAppNameOrBrandName() +
                ", appVersion=" + getAppVersion() +
                ", appPrivacyUrl=" + getAppPrivacyUrl() +
                ", appPermissionUrl=" + getAppPermissionUrl() +
                ", appFunctionUrl=" + getAppFunctionUrl() +
                ", adLogoUrl=" + getAdLogoUrl() +
                ", adLogo=" + getAdLogo() +
                ", videoView=" + getVideoView() +
                ", iconUrl=" + getIconUrl() +
                ", mAdSource=" + mAdSource +
                ", mIsDestroyed=" + mIsDestroyed +
                '}';
    }

    /**
     * As a field initializer, this runs before the constructor body, so the listener exists before
     * init and before any registration. Each callback logs first, then forwards only if a status
     * listener is set.
     */
    private final AdBaseData.AdInteractionListener mAdInteractionListener = new AdBaseData.AdInteractionListener() {
        @Override
        public void onADStatusChanged() {
            DebugLogUtil.d(TAG, "onADStatusChanged");
            //当前广告下载状态发生变化
            if (mOnNewsStatusListener != null) {
                // pkgName is always passed as null here; status and progress are read fresh from
                // the data when the event arrives.
                mOnNewsStatusListener.onAppDownloadStatusChanged(AdSdkNativeAd.this, null,
                        getAppDownStatus(), getAppDownProgress());
            }
        }

        @Override
        public void onAdClick() {
            DebugLogUtil.d(TAG, "onAdClick");
            if (mOnNewsStatusListener != null) {
                mOnNewsStatusListener.onAdClick(AdSdkNativeAd.this);
            }
        }

        @Override
        public void onAdClosed() {
            DebugLogUtil.d(TAG, "onAdClosed");
            if (mOnNewsStatusListener != null) {
                // The SDK's close event is reported to the status listener as onClickRemoved.
                mOnNewsStatusListener.onClickRemoved();
            }
        }

        @Override
        public void onAdExposure() {
            // onAdExposure is the only callback that calls the base implementation before
            // relaying.
            super.onAdExposure();
            DebugLogUtil.d(TAG, "onAdExposure");
            if (mOnNewsStatusListener != null) {
                mOnNewsStatusListener.onAdExposure();
            }
        }
    };

    public boolean isUseCache() {
        // Reads the useCache field of the wrapped data directly, since no getter is used for it.
        return baseAdData.useCache;
    }
}
