/*
 * Parses a launch intent: video fields found through the superclass query lookup go into newsBean,
 * and ad slot ids come straight from the intent's data URI. The params key extra names the entry
 * DrawWidgetWrapper.startActivity put into EventReporter. DrawWidgetConfig.bindIntentParams later
 * reads the ad getters and getAdIds.
 */
package draw;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;

import util.ListParamUtils;

import model.LoginInfoBean;

public class DrawWidgetIntentParams extends WebDetailIntentHelper {

    /**
     * Null when the intent carries no such extra.
     */
    private final String paramsKey;

    private String middleAdId;
    private String fullBottomAdId;
    private String barrageAdId;
    private String drawAdId;
    private String drawFeedAdId;
    /**
     * Stays 0 when the intent has no data URI.
     */
    private int drawAdType = 0;

    public DrawWidgetIntentParams (@NonNull Intent intent) {
        super(intent);
        paramsKey = intent.getStringExtra("draw_widget_params_key");

        // -------------------- 解析小视频信息 -----------------------
        String videoId = getQueryParameter("video_id");
        // Each video field overwrites newsBean only when present and non-empty, or positive for
        // numbers, so existing values are kept otherwise.
        if (!TextUtils.isEmpty(videoId)) {
            newsBean.setId(videoId);
        }

        String vTitle = getQueryParameter("v_title");
        vTitle = ListParamUtils.parseString(vTitle);
        if (!TextUtils.isEmpty(vTitle)) {
            newsBean.setTitle(vTitle);
        }

        String vThumb = getQueryParameter("v_thumb");
        vThumb = ListParamUtils.parseString(vThumb);
        if (!TextUtils.isEmpty(vThumb)) {
            newsBean.setVThumbUrl(vThumb);
        }

        String vDurStr = getQueryParameter("v_dur");
        // Parsed with fallback 0; a non-positive result is ignored.
        int vDur = ListParamUtils.parseInt(vDurStr, 0);
        if (vDur > 0) {
            newsBean.setvDuration(vDur);
        }

        String playCountsStr = getQueryParameter("v_play_counts");
        int playCounts = ListParamUtils.parseInt(playCountsStr, 0);
        if (playCounts > 0) {
            newsBean.setPlayCounts(playCounts);
        }

        String vPlayUrl = getQueryParameter("v_play_url");
        vPlayUrl = ListParamUtils.parseString(vPlayUrl);
        // Checks only for null, so an empty URL is still stored. __CH__ becomes the app channel
        // and __UID__ the logged-in user id, or an empty string when there is no login or id.
        if (vPlayUrl != null) {
            LoginInfoBean loginInfo = AdDataManager.getInstance().getLoginInfo();
            String uid = "";
            if (loginInfo != null && loginInfo.getUserId() != null) {
                uid = loginInfo.getUserId();
            }
            vPlayUrl = vPlayUrl.replace("__CH__", AppContext.getInstance().getChannel());
            vPlayUrl = vPlayUrl.replace("__UID__", uid);
            newsBean.setVideoUrl(vPlayUrl);
        }

        // Ad ids are read from the raw data URI, not through getQueryParameter. Keys are
        // case-sensitive, so full_bottom_ad_Id must keep its capital I.
        Uri data = intent.getData();
        if (data != null) {
            middleAdId = data.getQueryParameter("v_middle_ad_id");
            fullBottomAdId = data.getQueryParameter("full_bottom_ad_Id");
            barrageAdId = data.getQueryParameter("barrageAdId");
            drawAdId = data.getQueryParameter("drawAdId");
            drawFeedAdId = data.getQueryParameter("drawFeedAdId");
            String drawAdTypeStr = data.getQueryParameter("drawAdType");
            // A missing or non-numeric type becomes 0 under the fallback, which DrawWidgetConfig
            // treats as unset.
            drawAdType = ListParamUtils.parseInt(drawAdTypeStr, 0);
        }
    }

    public String getFullBottomAdId() {
        return fullBottomAdId;
    }


    public String getDrawAdId() {
        return drawAdId;
    }


    public int getDrawAdType() {
        return drawAdType;
    }

    public String getDrawFeedAdId() {
        return drawFeedAdId;
    }

    @Nullable
    public String getParamsKey() {
        return paramsKey;
    }

    public String getMiddleAdId() {
        return middleAdId;
    }

    public String getBarrageAdId() {
        return barrageAdId;
    }
    /**
     * The ad ids the intent carries, by their query keys.
     */
    public ArrayMap<String, String> getAdIds() {
        // A new map on each call; an id the URI lacked is stored as a null value under its key.
        ArrayMap<String, String> adIds = new ArrayMap<>();
        adIds.put("v_middle_ad_id", middleAdId);
        adIds.put("full_bottom_ad_Id", fullBottomAdId);
        adIds.put("barrageAdId", barrageAdId);
        adIds.put("drawAdId", drawAdId);
        adIds.put("drawFeedAdId", drawFeedAdId);
        return adIds;
    }
}
