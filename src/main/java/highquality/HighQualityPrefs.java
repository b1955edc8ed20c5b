/*
 * Gives the high-quality code one shared preference store and builds the per-channel key its saved
 * configuration lives under.
 */
package highquality;

import com.smart.system.commonlib.data.PrefsStore;

public class HighQualityPrefs {

    private static final PrefsStore prefs = new PrefsStore("smart_info_high_quality_prefs");

    public static PrefsStore getPrefs(){
        return prefs;
    }

    /**
     * Example: cpId 7 with channel "news" gives "high_quality_config7news".
     */
    public static String buildConfigKey(int cpId, String sdkChannelId){
        return "high_quality_config" + cpId + sdkChannelId;
    }
}
