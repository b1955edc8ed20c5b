/*
 * Static helpers that inspect an SDK TTFeedAd. They gather its image, video cover, icon and
 * compliance-link URLs, then either return the list or scan it for host fragments to pick a
 * platform code. getPlatformName builds on detectPlatform by turning the code into a short name,
 * and it skips the scan for express ads. The gathering and matching rules mirror the info view's
 * detectPlatform, but they start from TTFeedAd fields.
 */
package com.smart.system.advertisement.TTGroMorePackage.view;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAdHelper {

    /**
     * getImageList and getIcon are dereferenced without checks, so both must be non-null. URL
     * order is: image list, then the video cover (for image modes 5 and 15 only), then the icon,
     * then the function, permission and privacy links. The first match wins; the fragment sets are
     * tested in the order 2, 4, 3, 1, 5, 6, and -1 means no match.
     */
    public static int detectPlatform(TTFeedAd ad) {
        List<String> urls = new ArrayList<>();
        List<TTImage> imageList = ad.getImageList();
        // Image URLs are added without an emptiness check; null entries are skipped later by the
        // matching loop.
        for (TTImage img : imageList) {
            urls.add(img.getImageUrl());
        }

        // 5 横版视频, 15 竖版视频
        if ((ad.getImageMode() == 5
                || ad.getImageMode() == 15)
                && ad.getVideoCoverImage() != null
                && !TextUtils.isEmpty(ad.getVideoCoverImage().getImageUrl())) {
            urls.add(ad.getVideoCoverImage().getImageUrl());
        }

        String iconUrl = ad.getIcon().getImageUrl();
        ComplianceInfo complianceInfo = ad.getComplianceInfo();
        // 隐私政策、权限列表、产品功能
        String privacyUrl = "";
        String permissionUrl = "";
        String functionDescUrl = "";
        if (complianceInfo != null) {
            functionDescUrl = ad.getComplianceInfo().getFunctionDescUrl();
            permissionUrl = ad.getComplianceInfo().getPermissionUrl();
            privacyUrl = ad.getComplianceInfo().getPrivacyUrl();
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            urls.add(iconUrl);
        }
        if (!TextUtils.isEmpty(functionDescUrl)) {
            urls.add(functionDescUrl);
        }
        if (!TextUtils.isEmpty(permissionUrl)) {
            urls.add(permissionUrl);
        }
        if (!TextUtils.isEmpty(privacyUrl)) {
            urls.add(privacyUrl);
        }

        // 1 快手, 2 百青藤, 3 穿山甲, 4 广点通, 5 vivo, 6 oppo
        for (int i = 0; i < urls.size(); i++) {
            String s = urls.get(i);
            if (s != null) {
                if (s.contains(".baidustatic.com/") || s.contains(".baidu.com/") || s.contains("cdn.bcebos.com/")) {
                    return 2;
                }
                if (s.contains(".ugdtimg.com/") || s.contains("appinfo.gdt.qq.com/")) {
                    return 4;
                }
                if (s.contains("-toutiao.com/") || s.contains(".toutiao.com/")) {
                    return 3;
                }
                // && binds tighter than ||, so the channel parameter matches only together with
                // the .pinduoduo.com/ fragment.
                if (s.contains(".adkwai.com/") || s.contains(".adukwai.com/") || s.contains("ads_channel=mrk_ks")
                        && s.contains(".pinduoduo.com/")) {
                    return 1;
                }
                if (s.contains("adnetstatic.vivo") || s.contains(".vivo.com.cn/")) {
                    return 5;
                }
                if (s.contains(".heytapimage.com/") || s.contains(".heytapimage.")) {
                    return 6;
                }
            }
        }
        return -1;
    }

    /**
     * Express ads always give "TTGM" without a scan. Codes 5, 6 and -1 fall through to the default
     * "TTGM" too, so only codes 1 to 4 get their own names.
     */
    public static String getPlatformName(TTFeedAd ad) {
        if (ad.getMediationManager().isExpress()) {
            return "TTGM";
        }
        switch (TTFeedAdHelper.detectPlatform(ad)) {
            case 1:
                return "kuaishou";
            case 2:
                return "BMOB";
            case 3:
                return "TT";
            case 4:
                return "YLH";
            default:
                return "TTGM";
        }
    }

    /**
     * Gathers the same URLs in the same order as detectPlatform but returns the whole list. It can
     * contain null or empty image URLs, because image-list entries are added unchecked.
     */
    public static List<String> collectImageUrls(TTFeedAd ad) {
        List<String> urls = new ArrayList<>();
        List<TTImage> imageList = ad.getImageList();
        for (TTImage img : imageList) {
            urls.add(img.getImageUrl());
        }

        // 5 横版视频, 15 竖版视频
        if ((ad.getImageMode() == 5
                || ad.getImageMode() == 15)
                && ad.getVideoCoverImage() != null
                && !TextUtils.isEmpty(ad.getVideoCoverImage().getImageUrl())) {
            urls.add(ad.getVideoCoverImage().getImageUrl());
        }

        String iconUrl = ad.getIcon().getImageUrl();
        ComplianceInfo complianceInfo = ad.getComplianceInfo();
        // 隐私政策、权限列表、产品功能
        String privacyUrl = "";
        String permissionUrl = "";
        String functionDescUrl = "";
        if (complianceInfo != null) {
            functionDescUrl = ad.getComplianceInfo().getFunctionDescUrl();
            permissionUrl = ad.getComplianceInfo().getPermissionUrl();
            privacyUrl = ad.getComplianceInfo().getPrivacyUrl();
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            urls.add(iconUrl);
        }
        if (!TextUtils.isEmpty(functionDescUrl)) {
            urls.add(functionDescUrl);
        }
        if (!TextUtils.isEmpty(permissionUrl)) {
            urls.add(permissionUrl);
        }
        if (!TextUtils.isEmpty(privacyUrl)) {
            urls.add(privacyUrl);
        }
        return urls;
    }
}
