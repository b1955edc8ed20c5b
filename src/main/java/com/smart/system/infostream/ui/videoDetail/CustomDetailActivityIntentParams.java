/*
 * Reads a video detail screen's launch Intent into video metadata and ad placement settings. The
 * constructor first fills the inherited news bean from query values through the inherited
 * getQueryParameter. Then, only when the Intent carries a data Uri, it reads ad ids, list sizing
 * and float-ad options straight from that Uri into fields. Getters expose those fields afterwards.
 * getAdIds groups the full-screen player's ids into one map, and getDeeplinkErrorMessage checks
 * the bean that the constructor filled.
 */
package com.smart.system.infostream.ui.videoDetail;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import android.util.ArrayMap;

import com.smart.system.commonlib.AppContextHolder;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.JsonUtils;
import model.LoginInfoBean;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;

import java.util.List;

/**
 * 自定义视频明细页面元数据
 */

public class CustomDetailActivityIntentParams extends WebDetailIntentHelper {
    //相关推荐只显示视频
    public static final String EXTRA_KEY_ONLY_VIDEO = "onlyVideo";
    public static final String QUERY_KEY_V_TITLE = "v_title";
    public static final String QUERY_KEY_ENCODED_TITLE = "encodedTitle";
    public static final String KEY_DRAW_AD_TYPE = "drawAdType";
    public static final String KEY_DRAW_ID = "drawAdId";
    public static final String KEY_DRAW_FEED_AD_ID = "drawFeedAdId";
    public static final String KEY_BARRAGE_AD_ID = "barrageAdId";

    public static final String QUERY_KEY_V_THUMB = "v_thumb";
    public static final String QUERY_KEY_V_DUR = "v_dur";
    public static final String QUERY_KEY_V_PLAY_COUNTS = "v_play_counts";
    public static final String QUERY_KEY_V_PLAY_URL = "v_play_url";
    public static final String QUERY_KEY_LIST_AD_ID = "list_ad_id";
    public static final String QUERY_KEY_FLOAT_AD_ID = "float_ad_id";
    public static final String QUERY_KEY_FLOAT_AD_TYPE = "float_ad_type";
    public static final String QUERY_KEY_V_MIDDLE_AD_ID = "v_middle_ad_id";
    public static final String QUERY_KEY_V_BOTTOM_AD_ID = "v_bottom_ad_id";
    public static final String QUERY_KEY_FLOAT_BANNER_AD_ID = "float_banner_ad_id";
    public static final String QUERY_KEY_LIST_AD_POS = "list_ad_pos";
    public static final String QUERY_KEY_FULL_BOTTOM_AD_ID = "full_bottom_ad_Id";
    public static final String QUERY_KEY_SIZE = "size";
    public static final String QUERY_KEY_FLOAT_AD_DELAY = "float_ad_delay";
    public static final String QUERY_KEY_FLOAT_AD_AUTO_HIDE_SHOW = "ad_auto_hide_show";
    public static final String QUERY_KEY_VIDEO_ID = "video_id";
    /**
     * A float ad auto-hides and reshows only when its query value equals this exact string; any
     * other value, or none, gives false.
     */
    private static final String FLOAT_AD_AUTO_HIDE_AND_SHOW = "1";

    static final String FLOAT_AD_TYPE_BANNER = "banner";
    static final String FLOAT_AD_TYPE_FEED = "feed";

    private String vBottomAdId;
    private String listAdId;
    private String floatAdId;
    private String floatAdType;
    private String floatBannerAdId;
    private String vMiddleAdId;
    /**
     * Decoded from a JSON integer array in the list_ad_pos query value; stays null when the Intent
     * has no data Uri.
     */
    private List<Integer> listAdPos;
    /**
     * Falls back to 10 through CommonUtils.parseInt when the query value is missing. It stays 0
     * when the Intent has no data Uri at all, because the constructor returns before reaching that
     * read.
     */
    private int size;
    private int floatAdDelay;
    private boolean floatAdAutoHideAndShow;
    private boolean mRelationOnlyVideo;
    private String mFullBottomAdId;
    private int mDrawAdType = 0;
    private String mBarrageAdId;
    private String mDrawAdId;
    private String mDrawFeedAdId;

    public CustomDetailActivityIntentParams(@NonNull Intent intent) {
        super(intent);
        floatAdAutoHideAndShow = false;
        // Read from Intent extras rather than the Uri, so it is set even when there is no data
        // Uri.
        mRelationOnlyVideo = intent.getBooleanExtra(EXTRA_KEY_ONLY_VIDEO, false);
        String videoId = getQueryParameter(QUERY_KEY_VIDEO_ID);
        // Each bean field is overwritten only when the query gives a usable value; otherwise the
        // bean keeps whatever value it already holds.
        if (!TextUtils.isEmpty(videoId)) {
            mNewsBean.setId(videoId);
        }
        String title = CollectionUtils.decodeDeepLink(getQueryParameter(QUERY_KEY_V_TITLE));
        if (!TextUtils.isEmpty(title)) {
            mNewsBean.setTitle(title);
        }
        String vThumb = CollectionUtils.decodeDeepLink(getQueryParameter(QUERY_KEY_V_THUMB));
        if (!TextUtils.isEmpty(vThumb)) {
            mNewsBean.setVThumbUrl(vThumb);
        }
        // Duration and play count must parse to a positive number; the fallback 0 from a missing
        // or unparseable value leaves the bean untouched.
        int vDuration = CommonUtils.parseInt(getQueryParameter(QUERY_KEY_V_DUR), 0);
        if (vDuration > 0) {
            mNewsBean.setvDuration(vDuration);
        }
        int playCounts = CommonUtils.parseInt(getQueryParameter(QUERY_KEY_V_PLAY_COUNTS), 0);
        if (playCounts > 0) {
            mNewsBean.setPlayCounts(playCounts);
        }
        String vUrl = CollectionUtils.decodeDeepLink(getQueryParameter(QUERY_KEY_V_PLAY_URL));
        // Unlike the title and thumbnail, only null is skipped here, so an empty decoded URL is
        // still stored.
        if (vUrl != null) {
            LoginInfoBean loginInfoBean = AdDataManager.getInstance().getLoginInfo();
            String userId = loginInfoBean != null && loginInfoBean.getUserId() != null ? loginInfoBean.getUserId() : "";
            // Substitutes the channel and user id into placeholders. For example,
            // "a=__CH__&b=__UID__" with channel "c1" and user "42" becomes "a=c1&b=42". __UID__
            // becomes an empty string when there is no login info or no user id.
            vUrl = vUrl.replace("__CH__", AppContextHolder.getInstance().getChannel())
                    .replace("__UID__", userId);
            mNewsBean.setVideoUrl(vUrl);
        }
        Uri uri = intent.getData();
        // Without a data Uri the ad fields keep Java defaults: null ids, size 0, delay 0 and draw
        // ad type 0.
        if (uri == null) return;

        size = CommonUtils.parseInt(uri.getQueryParameter(QUERY_KEY_SIZE), 10);
        listAdId = uri.getQueryParameter(QUERY_KEY_LIST_AD_ID);
        floatAdId = uri.getQueryParameter(QUERY_KEY_FLOAT_AD_ID);
        floatBannerAdId = uri.getQueryParameter(QUERY_KEY_FLOAT_BANNER_AD_ID);
        floatAdDelay = CommonUtils.parseInt(uri.getQueryParameter(QUERY_KEY_FLOAT_AD_DELAY), 0);
        floatAdAutoHideAndShow = FLOAT_AD_AUTO_HIDE_AND_SHOW.equals((uri.getQueryParameter(QUERY_KEY_FLOAT_AD_AUTO_HIDE_SHOW)));
        floatAdType = uri.getQueryParameter(QUERY_KEY_FLOAT_AD_TYPE);
        vMiddleAdId = uri.getQueryParameter(QUERY_KEY_V_MIDDLE_AD_ID);
        vBottomAdId = uri.getQueryParameter(QUERY_KEY_V_BOTTOM_AD_ID);
        // The list_ad_pos value is deep-link decoded before JSON parsing; for example, a decoded
        // "[3,8]" gives the list [3, 8].
        listAdPos = JsonUtils.fromJson(CollectionUtils.decodeDeepLink(uri.getQueryParameter(QUERY_KEY_LIST_AD_POS)), new TypeToken<List<Integer>>() {}.getType());
        mFullBottomAdId = uri.getQueryParameter(QUERY_KEY_FULL_BOTTOM_AD_ID);
        mBarrageAdId = uri.getQueryParameter(KEY_BARRAGE_AD_ID);
        mDrawAdId = uri.getQueryParameter(KEY_DRAW_ID);
        mDrawFeedAdId = uri.getQueryParameter(KEY_DRAW_FEED_AD_ID);
        mDrawAdType = CommonUtils.parseInt(uri.getQueryParameter(KEY_DRAW_AD_TYPE), 0);
    }

    @Override
    public String getDeeplinkErrorMessage() {
        // Checks run in a fixed order and return the first failing key. For example, with an id
        // but an empty video URL and an empty title, only videoUrl_value_null is reported. The
        // method returns null when all four checks pass, or when the launch was not from a deep
        // link.
        if (this.isFromDeeplink()) {
            if (TextUtils.isEmpty(mNewsBean.getId())) {
                return "newsId_value_null";
            } else if (TextUtils.isEmpty(mNewsBean.getVideoUrl())) {
                return "videoUrl_value_null";
            } else if (TextUtils.isEmpty(mNewsBean.getTitle())) {
                return "title_value_null";
            } else if (mNewsBean.getVDuration() <= 0) {
                return "videoDuration_value_null";
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "CustomDetailActivityIntentParams{" +
                "vBottomAdId='" + vBottomAdId + '\'' +
                ", listAdId='" + listAdId + '\'' +
                ", floatAdId='" + floatAdId + '\'' +
                ", floatAdType='" + floatAdType + '\'' +
                ", floatBannerAdId='" + floatBannerAdId + '\'' +
                ", vMiddleAdId='" + vMiddleAdId + '\'' +
                ", listAdPos=" + listAdPos +
                ", size=" + size +
                ", floatAdDelay=" + floatAdDelay +
                ", floatAdAutoHideAndShow=" + floatAdAutoHideAndShow +
                ", mRelationOnlyVideo=" + mRelationOnlyVideo +
                "} " + super.toString();
    }

    /** The full-screen player's ad ids by their query keys. */
    public ArrayMap<String, String> getAdIds() {
        // Keys are the query parameter names. Ids that were absent are stored as null values
        // rather than left out, so the map always holds five entries.
        ArrayMap<String, String> adIds = new ArrayMap<>();
        adIds.put(QUERY_KEY_V_MIDDLE_AD_ID, vMiddleAdId);
        adIds.put(QUERY_KEY_FULL_BOTTOM_AD_ID, mFullBottomAdId);
        adIds.put(KEY_BARRAGE_AD_ID, mBarrageAdId);
        adIds.put(KEY_DRAW_ID, mDrawAdId);
        adIds.put(KEY_DRAW_FEED_AD_ID, mDrawFeedAdId);
        return adIds;
    }

    public String getBarrageAdId() {
        return mBarrageAdId;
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

    public int getFloatAdDelay() {
        return floatAdDelay;
    }

    public String getFloatAdId() {
        return floatAdId;
    }

    public String getFloatAdType() {
        return floatAdType;
    }

    public String getFloatBannerAdId() {
        return floatBannerAdId;
    }

    public String getFullBottomAdId() {
        return mFullBottomAdId;
    }

    public String getListAdId() {
        return listAdId;
    }

    public List<Integer> getListAdPos() {
        return listAdPos;
    }

    /**
     * Returns the same middle ad id as getvMiddleAdId.
     */
    public String getRollAdId() {
        return vMiddleAdId;
    }

    public int getSize() {
        return size;
    }

    public String getvBottomAdId() {
        return vBottomAdId;
    }

    @Deprecated
    public String getvMiddleAdId() {
        return vMiddleAdId;
    }

    public boolean isFloatAdAutoHideAndShow() {
        return floatAdAutoHideAndShow;
    }

    public boolean isRelationOnlyVideo() {
        return mRelationOnlyVideo;
    }
}
