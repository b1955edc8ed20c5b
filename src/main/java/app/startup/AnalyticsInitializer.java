package app.startup;

import android.app.Activity;
import android.content.Context;

import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.tendcloud.tenddata.TalkingDataSDK;

/**
 * Starts the analytics SDK once the user has agreed to the privacy terms (MainActivity calls it then).
 */
public class AnalyticsInitializer {
    private AnalyticsInitializer() {
    }

    public static void init(Context context, Activity activity) {
        if (!TalkingDataSDK.isInitialized()) {
            TalkingDataSDK.init(context, "YOUR_TALKINGDATA_APP_ID", MyApplication.getChannel(), "");
        }
    }
}
