/*
 * Reads the extras and query values of the intent that opens the draw video page. The constructor
 * lets the superclass parse the intent, then overwrites fields of the inherited news bean with any
 * video id, title, thumbnail, duration, play count and play url found in the query. URL-encoded
 * text values are decoded first. Ad slot ids and the ad type are read straight from the intent's
 * data URI. The getters then expose these values, mainly to
 * DrawWidgetConfigBean.resetActivityIntentParams.
 */
package com.smart.system.infostream.module.draw;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.bean.LoginInfoBean;
import com.smart.system.commonlib.data.UserDataManager;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.ui.webDetail.DetailActivityIntentParams;

public class DrawVideoActivityIntentParams extends DetailActivityIntentParams {
    public static final String KEY_BARRAGE_AD_ID = "barrageAdId";
    /**
     * 视频底部广告
     */
    public static final String QUERY_KEY_FULL_BOTTOM_AD_ID = "full_bottom_ad_Id";
    public static final String KEY_DRAW_ID = "drawAdId";
    public static final String KEY_DRAW_FEED_AD_ID = "drawFeedAdId";
    public static final String KEY_DRAW_AD_TYPE = "drawAdType";

    /**
     * 视频插入播放中广告id
     */
    public static final String QUERY_KEY_V_MIDDLE_AD_ID = "v_middle_ad_id";
    public static final String KEY_DRAW_WIDGET_PARAMS_KEY = "draw_widget_params_key";

    public static final String QUERY_KEY_VIDEO_ID = "video_id";
    public static final String QUERY_KEY_V_TITLE = "v_title";
    public static final String QUERY_KEY_V_THUMB = "v_thumb";
    public static final String QUERY_KEY_V_DUR = "v_dur";
    public static final String QUERY_KEY_V_PLAY_COUNTS = "v_play_counts";
    public static final String QUERY_KEY_V_PLAY_URL = "v_play_url";

    /**
     * Key under which DrawWidgetImpl.startActivity stores its DrawWidgetParams in ObjectCache;
     * null when the intent has no such extra.
     */
    private final String mDrawWidgetParamsKey;
    private String mRollAdId;
    private String mBottomAdId;
    private String mBarrageAdId;
    private String mDrawAdId;
    private String mDrawFeedAdId;
    /**
     * Stays 0 when there is no data URI or no parsable type; DrawWidgetConfigBean reads 0 as "not
     * given".
     */
    private int mDrawAdType = 0;

    public DrawVideoActivityIntentParams(@NonNull Intent intent) {
        super(intent);
        mDrawWidgetParamsKey = intent.getStringExtra(KEY_DRAW_WIDGET_PARAMS_KEY);
        String value = null;
        // Each query value only replaces a news bean field when it is non-empty, so fields already
        // filled by the superclass survive absent parameters.
        value = getQueryParameter(QUERY_KEY_VIDEO_ID);
        if (!TextUtils.isEmpty(value)) {
            mNewsBean.setId(value);
        }
        value = getQueryParameter(QUERY_KEY_V_TITLE);
        value = CommonUtils.decodeUrl(value);
        if (!TextUtils.isEmpty(value)) {
            mNewsBean.setTitle(value);
        }
        value = getQueryParameter(QUERY_KEY_V_THUMB);
        value = CommonUtils.decodeUrl(value);
        if (!TextUtils.isEmpty(value)) {
            mNewsBean.setVThumbUrl(value);
        }
        // The fallback 0, and any value of 0 or less, leaves the bean's duration as it was.
        int vDuration = CommonUtils.parseInt(getQueryParameter(QUERY_KEY_V_DUR), 0);
        if (vDuration > 0) {
            mNewsBean.setvDuration(vDuration);
        }
        int playCounts = CommonUtils.parseInt(getQueryParameter(QUERY_KEY_V_PLAY_COUNTS), 0);
        if (playCounts > 0) {
            mNewsBean.setPlayCounts(playCounts);
        }
        value = getQueryParameter(QUERY_KEY_V_PLAY_URL);
        value = CommonUtils.decodeUrl(value);
        // Unlike title and thumbnail, only null is skipped here, so an empty decoded value is
        // still set as the video url.
        if (value != null) {
            LoginInfoBean loginInfoBean = UserDataManager.getInstance().getLoginInfo();
            // With no login info or no user id, uid stays empty, so the placeholder is simply
            // removed from the url.
            String uid = "";
            if (loginInfoBean != null && loginInfoBean.getUserId() != null) {
                uid = loginInfoBean.getUserId();
            }
            // String.replace swaps every occurrence: "play?ch=__CH__&u=__UID__" becomes "play?ch="
            // plus the app channel, then "&u=" plus the user id.
            value = value.replace("__CH__", AppContextHolder.getInstance().getChannel());
            value = value.replace("__UID__", uid);
            mNewsBean.setVideoUrl(value);
        }

        // The ad ids bypass the superclass lookup and come straight from the data URI; without a
        // URI they all stay null and the ad type stays 0.
        Uri uri = intent.getData();
        if (uri != null) {
            mRollAdId = uri.getQueryParameter(QUERY_KEY_V_MIDDLE_AD_ID);
            mBottomAdId = uri.getQueryParameter(QUERY_KEY_FULL_BOTTOM_AD_ID);
            mBarrageAdId = uri.getQueryParameter(KEY_BARRAGE_AD_ID);
            mDrawAdId = uri.getQueryParameter(KEY_DRAW_ID);
            mDrawFeedAdId = uri.getQueryParameter(KEY_DRAW_FEED_AD_ID);
            mDrawAdType = CommonUtils.parseInt(uri.getQueryParameter(KEY_DRAW_AD_TYPE), 0);
        }
    }

    public String getBarrageAdId() {
        return mBarrageAdId;
    }

    public String getBottomAdId() {
        return mBottomAdId;
    }

    public String getDrawAdId() {
        return mDrawAdId;
    }

    public int getDrawAdType() {
        return mDrawAdType;
    }

    public String getDrawFeedAdId() {
        return mDrawFeedAdId;
    }

    /**
     * Null when the page was not opened through DrawWidgetImpl.startActivity.
     */
    @Nullable
    public String getDrawWidgetParamsKey() {
        return mDrawWidgetParamsKey;
    }

    public String getRollAdId() {
        return mRollAdId;
    }
}
