/*
 * Stand-in for the Baidu content ("CPU") SDK, which no registry serves: called members only.
 * One content item of a Baidu CPU list.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {

    /** Told when an app-download item changes state. */
    interface CpuNativeStatusCB {
        void onAdStatusChanged(String appPackage, int state);

        void onPermissionShow();

        void onPermissionClose();

        void onPrivacyClick();

        void onAdDownloadWindowShow();

        void onPrivacyLpClose();

        void onNotifyPerformance(String message);
    }

    /** "news", "video", "image" or "ad". */
    String getType();

    String getTitle();

    String getDesc();

    String getLabel();

    String getAuthor();

    String getContentClickUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getThumbUrl();

    String getVUrl();

    int getDuration();

    int getPlayCounts();

    String getIconUrl();

    String getUpdateTime();

    String getChannelId();

    String getChannelName();

    String getAdLogoUrl();

    String getBrandName();

    String getAppVersion();

    String getAppPackageName();

    String getAppPublisher();

    String getAppPrivacyUrl();

    String getAppPermissionUrl();

    boolean isNeedDownloadApp();

    /** Download progress 0..100, or a negative state. */
    int getDownloadStatus();

    void setStatusListener(CpuNativeStatusCB listener);

    void onImpression(View view);

    void handleClick(View view);

    void handleCreativeView(View view);

    void pauseAppDownload();
}
