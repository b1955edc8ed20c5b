package balls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.smart.app.jijia.xin.todayBigLook.activity.SettingActivity;
import com.smart.app.jijia.xin.todayBigLook.subscribe.SubscribeManager;
import com.smart.app.jijia.xin.todayBigLook.ui.ballwidget.BallBean;
import com.smart.app.jijia.xin.todayBigLook.ui.ballwidget.BallPeriod;
import com.smart.app.jijia.xin.todayBigLook.ui.ballwidget.BallsViewContainer;

import java.util.Calendar;
import java.util.List;

import time.ServerTime;
import weather2.WeatherApi;

/**
 * The floating balls' rules: which period of a ball applies now, whether its app lists allow it on
 * this device, and what a click opens (its WeChat customer service, the weather screen for the weather
 * ball, else its deeplink).
 */
public class BallItemHelper {
    private BallItemHelper() {
    }

    /** Sets each ball's period in effect now and whether its app lists allow it here. */
    public static void prepareBalls(Context context, List<BallBean> balls) {
        if (balls == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(ServerTime.now());
        for (BallBean ball : balls) {
            BallPeriod current = null;
            if (ball.getPeriods() != null) {
                for (BallPeriod period : ball.getPeriods()) {
                    if (period.isVailRange(now)) {
                        current = period;
                        break;
                    }
                }
            }
            ball.setVailPeriod(current);
            ball.setDeeplinkEnable(appListsAllow(context, ball));
        }
    }

    /** White list: one of its apps must be installed. Black list: none of its apps may be. */
    private static boolean appListsAllow(Context context, BallBean ball) {
        List<String> white = ball.getAppWhiteList();
        if (white != null && !white.isEmpty()) {
            boolean any = false;
            for (String pkg : white) {
                any |= isInstalled(context, pkg);
            }
            if (!any) {
                return false;
            }
        }
        List<String> black = ball.getAppBlackList();
        if (black != null) {
            for (String pkg : black) {
                if (isInstalled(context, pkg)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A ball is offered (a settings row) when its app lists allow it; unprepared balls count as allowed. */
    public static boolean isBallEnabled(BallBean ball) {
        return !Boolean.FALSE.equals(ball.getDeeplinkEnable());
    }

    /** A ball shows now when it is enabled and, if it has periods, one of them applies now. */
    public static boolean isAvailable(BallBean ball) {
        boolean hasPeriods = ball.getPeriods() != null && !ball.getPeriods().isEmpty();
        return isBallEnabled(ball) && (!hasPeriods || ball.getVailPeriod() != null);
    }

    /** Opens what the ball stands for: its WeChat customer service when set, the weather screen for the weather ball, else its deeplink. */
    public static void openBall(Activity activity, BallBean ball) {
        if (activity == null || ball == null) {
            return;
        }
        if (!TextUtils.isEmpty(ball.getWxAppId()) && !TextUtils.isEmpty(ball.getWxCorpId())
                && !TextUtils.isEmpty(ball.getWxCustomerServiceUrl())) {
            SettingActivity.openWxCustomerService(activity, ball.getWxAppId(), ball.getWxCorpId(), ball.getWxCustomerServiceUrl());
            return;
        }
        if (ball.getType() == BallsViewContainer.TYPE_WEATHER) {
            WeatherApi.startActivity(activity, "ball");
            SubscribeManager.getInstance().notifyStartWeatherActivity();
            return;
        }
        String deeplink = ball.getDeeplink();
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // nothing on this device opens the link
        }
    }
}
