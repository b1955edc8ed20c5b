/*
 * Keeps an ongoing foreground notification that shows the current system font size as a percentage
 * and opens a font-scale page when tapped. onCreate reserves a notification id and reads the app
 * scheme. onStartCommand then acts on the intent action: the stop action removes the foreground
 * notification and ends the service, and the update action passes the "fontScale" extra to
 * updateNotification. updateNotification creates the channel once, skips work when the same value
 * is already on screen, and otherwise calls startForeground with the result of buildNotification.
 * Two static helpers look up resources by id or by name.
 */
package com.smart.system.fontscale;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.push.NotificationIdProvider;

/**
 * 字体服务
 * */
public class FontScaleService extends Service {
    /**
     * Assigned once per service instance in onCreate and reused by every startForeground call, so
     * each update replaces the same notification instead of adding one.
     */
    private int notificationId;
    /**
     * Used only when the config gives no custom URI, to build the fallback deep link.
     */
    private String scheme;

    /** 通道是否创建*/
    private boolean channelCreated = false;
    /** 通知是否出现在顶部*/
    private boolean notificationShown = false;
    /**
     * Last value passed to startForeground; together with notificationShown it lets a repeated
     * update with the same value return early.
     */
    private int fontScale;
    /**
     * The hex hash code tells apart log lines from different instances.
     */
    private final String tag = "FontScaleService-" + Integer.toHexString(hashCode());

    public FontScaleService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FontScaleLogger.log(tag, "onCreate: ");
        // Both values are set here, before any onStartCommand, because updateNotification and
        // buildNotification read them.
        notificationId = NotificationIdProvider.nextId();
        scheme = FontScaleUtils.getAppScheme();
    }

    /**
     * Builds the ongoing notification: a custom layout whose text highlights the percentage, a tap
     * intent, and a small icon taken from config or from the app.
     */
    @SuppressLint("RemoteViewLayout")
    private Notification buildNotification(Context context, int fontScale) {
        Intent targetIntent = new Intent();
        targetIntent.putExtra("from",  "fontPermanentNotice");
        String customUri = FontScaleManager.getInstance().getConfig().getCustomUri();
        if (!TextUtils.isEmpty(customUri)) {
            targetIntent.setData(Uri.parse(customUri));
        } else {
            String uriStr = scheme + "://internal/fontscale?from=fontPermanentNotice";
            targetIntent.setData(Uri.parse(uriStr));
        }
        // View.generateViewId supplies a new request code on each build, so each notification gets
        // its own immutable PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, View.generateViewId(), targetIntent, PendingIntent.FLAG_IMMUTABLE);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.fontscale_notification_fontscale_setting);
        String percent = fontScale + "%";
        String fullText = "点击可调整，当前系统字号 " + percent;
        // The prefix text contains no "%", so indexOf finds the trailing percentage; for 120 the
        // span covers "120%", its four characters at the end of the text.
        int index = fullText.indexOf(percent);
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#6798DE")), index, index + percent.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        remoteViews.setTextViewText(R.id.tvFontScale, spannable);

        // This channel id must match the one used in createChannel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "font_service_channel");
        // Ongoing and not auto-cancelled, so the user cannot swipe it away; no sound and an empty
        // vibration pattern keep updates silent.
        builder.setContentIntent(contentIntent)
                .setCustomContentView(remoteViews)
                .setAutoCancel(false)
                .setSound(null)
                .setVibrate(new long[0])
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setGroup("font_service")
                .setOngoing(true);

        // If the config gives no icon, the app's own icon (the logo where the app has none) is
        // used as the small icon.
        Integer iconRes = FontScaleManager.getInstance().getConfig().getSmallIconRes();
        if (null != iconRes) {
            builder.setSmallIcon(iconRes);
        } else {
            // The application icon is 0 when the app declares none, which is when the bundled logo
            // is used.
            int appIcon = context.getApplicationInfo().icon;
            builder.setSmallIcon(appIcon != 0 ? appIcon : R.drawable.tbl_logo);
        }
        return builder.build();
    }

    /**
     * Returns true when getResourceName can resolve the id and false when it throws for an unknown
     * id; the name is logged only if logging is enabled.
     */
    public static boolean hasResource(Context context, int resourceId) {
        try {
            String name = context.getResources().getResourceName(resourceId);
            if (FontScaleLogger.isEnabled()) {
                FontScaleLogger.logf("checkResource", "Resource %s", name);
            }
            return true;
        } catch (Exception e) {
            if (FontScaleLogger.isEnabled()) {
                FontScaleLogger.logf("checkResource", "Resource %d not found", resourceId);
            }
            return false;
        }
    }

    /**
     * Channels exist only from API 26, so on older versions nothing is created and the builder's
     * channel id has no effect.
     */
    private void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "font_service_channel", // 渠道ID
                    "字体服务", // 渠道名称
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.enableLights(true);       // 启用指示灯（部分设备支持）
            channel.setShowBadge(true);
            channel.setDescription("用于管理字体更改服务的运行状态");
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // 创建通知渠道
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns 0 both when getIdentifier finds no such resource and when the lookup throws, so
     * callers treat 0 as not found.
     */
    public static int getResourceId(Context context, String resName, String type) {
        try {
            return context.getResources().getIdentifier(resName, type, context.getPackageName());
        } catch (Exception e) {
            if (FontScaleLogger.isEnabled()) {
                FontScaleLogger.logError("getResourceId", "getResourceId Exception: ", e);
            }
        }
        return 0;
    }

    private void updateNotification(Context context, String from, int fontScale) {
        // The flag makes channel creation happen once per service instance, before the first
        // startForeground.
        if (!channelCreated) {
            createChannel(context);
            channelCreated = true;
        }
        // Two updates in a row with 120 call startForeground only for the first; a different value
        // or a notification not yet shown goes through.
        if (notificationShown && (this.fontScale == fontScale)) {
            FontScaleLogger.logf(tag, "updateFontScaleNotificationIfNeed[%s]: 通知已经展示 &return  mCurFontScale[%s], fontScale[%s]", from, this.fontScale, fontScale);
            return;
        }
        FontScaleLogger.logf(tag, "updateFontScaleNotificationIfNeed[%s]: fontScale[%d],  mNotificationId[%d]", from, fontScale, notificationId);
        startForeground(notificationId, buildNotification(FontScaleService.this, fontScale));
        // State is saved only after startForeground returns, so if that call throws, the next
        // update tries again.
        this.fontScale = fontScale;
        notificationShown = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FontScaleLogger.log(tag, "onDestroy: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FontScaleLogger.logf(tag, "onStartCommand: flags:%d, startId:%d, intent:%s", flags, startId, intent);
        if (intent != null) {
            String action = intent.getAction();
            FontScaleLogger.logf(tag, "onStartCommand action:%s", action);
            if ("ACTION_STOP_SERVICE".equals(action)) {
                // stopForeground(true) also removes the notification before stopSelf ends the
                // service.
                stopForeground(true);
                stopSelf();
            } else if ("ACTION_UPDATE_FONT_SCALE_NOTIFICATION".equals(action)) {
                // A missing extra is treated as 100.
                int fontScale = intent.getIntExtra("fontScale", 100);
                updateNotification(AppContextHolder.getContext(),"onStartCommand", fontScale);
            }
        }
        // START_STICKY lets the system recreate the service after it is killed; the redelivered
        // intent can then be null, and the null check above makes that call do nothing.
        return Service.START_STICKY;
    }
}
