/*
 * Wraps one private preferences file named smart_info_preferences through BasePreferences, with
 * typed read/write pairs for cached response strings, the last log upload time and per-channel
 * refresh times. The public key constants are for callers that use the inherited get/set methods
 * directly, as LocationManager does with PREF_KEY_IP_2_REGION. A single shared instance is created
 * lazily by getInstance.
 */
package g.g.g.tbl.g.infostream;

import android.content.Context;

import app.core.sdk.tbl.news.infostream.common.preference.BasePreferences;

public class InfoStreamPreferences extends BasePreferences {

    private static final String PREFERENCE_NAME = "smart_info_preferences";
    private static final String PREF_KEY_ACTIVITY_AD_RESPONSE = "pref_key_activity_ad_response";
    private static final String PREF_KEY_CHANNEL_RESPONSE = "pref_key_channel_response";
    private static final String PREF_KEY_CONFIG_RESPONSE = "pref_key_config_response";
    private static final String PREF_KEY_LAST_UPLOAD_LOG_TIME = "last_upload_log_time";
    /**
     * Per-channel keys are this prefix plus the channel ID, e.g. channel "news" gives
     * "pref_key_channel_refresh_time_news". Java string concatenation turns a null ID into the
     * suffix "null".
     */
    private static final String PREF_KEY_CHANNEL_REFRESH_TIME_PREFIX = "pref_key_channel_refresh_time_";

    public static final String PREF_KEY_AGGREGATION_RECORD = "aggregation_record";
    public static final String PREF_KEY_CURRENT_DAY_PAGE = "current_day_page";
    public static final String PREF_KEY_CLICKABLE_TIPS_LAST_ALIVE_DAYS = "clickable_tips_last_alive_days";
    public static final String PREF_KEY_FULLSCREEN_TIPS = "fullscreen_tips";
    // 小视频悬浮球收起还是展开
    public static final String PREF_KEY_SMALL_VIDEO_CRYSTAL_BALL_EXPAND = "small_video_crystal_ball_expand";
    // 百度cpu的用户ID
    public static final String PREF_KEY_BAIDU_CPU_USER_ID = "baidu_cpu_user_id";
    public static final String PREF_KEY_HOST_VERSION_REQ_CFG = "host_version_req_cfg";
    public static final String PREF_KEY_HOST_VERSION_REQ_CHANNEL = "host_version_req_channel";
    public static final String PREF_KEY_HOT_WORDS_CACHE = "hot_words_cache";
    public static final String PREF_KEY_HOT_WORDS_RECORD = "hot_words_record";
    public static final String PREF_KEY_CPU_FIRST_LOAD = "cpu_first_load";
    // ip 对应地址信息
    public static final String PREF_KEY_IP_2_REGION = "ip_2_region";
    public static final String PREF_KEY_IMG_V_MIXED_CLICK_COUNT = "img_v_mixed_click_count";
    public static final String PREF_KEY_MULTI_CHANNEL_WEIGHT_RECORD = "multi_channel_weight_record";

    private static InfoStreamPreferences sInfoPreferences;

    /**
     * Double-checked creation. Only the context from the first call builds the instance, and later
     * calls ignore their argument.
     */
    public static InfoStreamPreferences getInstance(Context context) {
        if (sInfoPreferences == null) {
            synchronized (InfoStreamPreferences.class) {
                if (sInfoPreferences == null) {
                    sInfoPreferences = new InfoStreamPreferences(context);
                }
            }
        }
        return sInfoPreferences;
    }

    /**
     * Protected so subclasses can reuse the wrapper. MODE_PRIVATE keeps the file readable only by
     * this app.
     */
    protected InfoStreamPreferences(Context context) {
        super(context, PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 for a channel that has never been recorded. The getter and setter share the same
     * prefix-plus-ID key, so they must be passed identical IDs.
     */
    public long getChannelRefreshTime(String channelId) {
        return getLongPreferences(PREF_KEY_CHANNEL_REFRESH_TIME_PREFIX + channelId, 0);
    }
    
    public long getLastUploadLogTime() {
        return getLongPreferences(PREF_KEY_LAST_UPLOAD_LOG_TIME, 0);
    }
    
    /**
     * Like the other two readers, this falls back to "{}", so a parse before the first write sees
     * an empty JSON object rather than null.
     */
    public String readActivityAdResponse() {
        return getStringPreferences(PREF_KEY_ACTIVITY_AD_RESPONSE, "{}");
    }
    
    public String readChannelResponse() {
        return getStringPreferences(PREF_KEY_CHANNEL_RESPONSE, "{}");
    }

    public String readConfigResponse() {
        return getStringPreferences(PREF_KEY_CONFIG_RESPONSE, "{}");
    }

    /**
     * Overwrites any earlier time stored for this channel.
     */
    public void setChannelRefreshTime(String channelId, long time) {
        setLongPreferences(PREF_KEY_CHANNEL_REFRESH_TIME_PREFIX + channelId, time);
    }

    public void setLastUploadLogTime(long time) {
        setLongPreferences(PREF_KEY_LAST_UPLOAD_LOG_TIME, time);
    }

    public void writeActivityAdResponse(String response) {
        setStringPreferences(PREF_KEY_ACTIVITY_AD_RESPONSE, response);
    }

    public void writeChannelResponse(String response) {
        setStringPreferences(PREF_KEY_CHANNEL_RESPONSE, response);
    }

    public void writeConfigResponse(String response) {
        setStringPreferences(PREF_KEY_CONFIG_RESPONSE, response);
    }
}
