package com.smart.system.infostream.ui.webDetail;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.InfoStreamNewsBean;

/**
 * The launch parameters of the native detail screens (web-native article, video, image-text,
 * topic): {@link DetailActivityIntentParams} with the news under the name these screens use, the
 * list the news was opened from (query channelName/fromExtra) and a check of what
 * the screen needs.
 */
public class WebDetailIntentHelper extends DetailActivityIntentParams {

    @NonNull
    protected final InfoStreamNewsBean newsBean;

    public WebDetailIntentHelper(@NonNull Intent intent) {
        super(intent);
        newsBean = getBaseNews();
    }

    @NonNull
    public InfoStreamNewsBean getNewsBean() {
        return newsBean;
    }

    /** The page shows a news of the feed (not a bare url given in the query). */
    public boolean isNewsDetail() {
        return TextUtils.isEmpty(getQueryParameter(QUERY_KEY_URL));
    }

    /** Why the screen cannot show these parameters, or null when it can. */
    @Nullable
    public String getInvalidReason() {
        return null;
    }

    public String getSourceChannelId() {
        return getChannelId();
    }

    public String getSourceChannelName() {
        return getQueryParameter("channelName");
    }

    public String getFromPage() {
        return getFrom();
    }

    public String getFromExtra() {
        return getQueryParameter("fromExtra");
    }

    /** The ad shown between the images of the image viewer. */
    public String getImageViewerConfig() {
        return getQueryParameter("imageViewerAdId");
    }
}
