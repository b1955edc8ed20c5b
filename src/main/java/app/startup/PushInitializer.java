package app.startup;

import android.app.Activity;
import android.app.NotificationManager;

import com.smart.system.commonlib.push.PushUtils;

/**
 * Push setup once the user has agreed to the privacy terms: the notification channels that the news and
 * weather pushes post to.
 */
public class PushInitializer {
    private PushInitializer() {
    }

    public static void onAppStart2(Activity activity) {
        PushUtils.createChannel("news", "新闻推送", "热点新闻推送", NotificationManager.IMPORTANCE_DEFAULT);
        PushUtils.createChannel("weather", "天气推送", "天气变化提醒", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
