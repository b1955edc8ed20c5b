package app.startup;

import android.app.Activity;
import android.app.NotificationManager;

import com.smart.system.commonlib.PrivacyManager;
import com.smart.system.commonlib.push.PushConfigBuilder;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.commonlib.push.PushUtils;

import appstate.AppStateManager;

/**
 * Push setup once the user has agreed to the privacy terms: the push module with the app's position id,
 * the notification channels that the news and weather pushes post to, and the app-start notice that the
 * push switches' daily report waits for, also told to the feed (the home-screen widgets leave their privacy layer).
 */
public class PushInitializer {
    private PushInitializer() {
    }

    public static void onAppStart(Activity activity) {
        PushManager.getInstance().init(new PushConfigBuilder().setPosId("65ca7338a221985b7c543d241ef29787"));
        PushUtils.createChannel("news", "新闻推送", "热点新闻推送", NotificationManager.IMPORTANCE_DEFAULT);
        PushUtils.createChannel("weather", "天气推送", "天气变化提醒", NotificationManager.IMPORTANCE_DEFAULT);
        PrivacyManager.getInstance().notifyAppStart(true, false);
        AppStateManager.getInstance().notifyStartApp(true, false);
    }
}
