package com.smart.system.infostream.entity;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * What the list holders, the draw pager and the stats read from one news item, whatever its source.
 */
public interface IBaseNews {

    String getId();

    String getTitle();

    CharSequence getTitleCharSequence();

    CharSequence getSummaryCharSequence();

    String getClickUrl();

    List<String> getImageUrls();

    int getNewsType();

    int getNewsAdType();

    boolean isAd();

    boolean isAppDownload();

    String getChannelId();

    String getPositionId();

    int getCpId();

    String getCpKey();

    String getCpSrc();

    String getCpChannelId();

    String getVideoUrl();

    String getRealVideoUrl();

    String getVThumbUrl();

    long getvDuration();

    @Nullable
    Integer getVideoOrientation();

    boolean isPortraitVideo();

    List<String> getRelatedWords();

    TempData getTempData();

    void putExtraTemp(String key, Object value);

    boolean isRead();

    void setRead(boolean read);

    boolean isHasPlayTitleVoice();

    void setHasPlayTitleVoice(boolean hasPlayTitleVoice);

    void setOnNewsStatusListener(@Nullable InfoStreamNewsBean.OnNewsStatusListener listener);

    /** Tells the content provider the item was shown (Baidu items record their impression). */
    void notifyCpNewsImpression(View view);

    String getAppPrivacyUrl();

    String getAppPermissionUrl();

    String getAppFunctionUrl();
}
