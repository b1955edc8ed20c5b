package com.smart.system.infostream;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.InfoStreamConfigBean;

import app.userinfo.ConfigModel;
import appstate.AppStateManager;

import com.smart.system.commonlib.CommonUtils2;

/**
 * The news-feed SDK's entry for the host: its context, the personalised-recommendation switch, the
 * current config, and the news pagers (channel tabs, or one channel's feed).
 */
public class ChannelType {
    private static final String PREFS = "smart_info_preferences";
    private static final String KEY_PERSONAL_RECOMMEND = "personal_recommend";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";

    private static volatile ChannelType instance;
    private static Context context;

    @Nullable
    private ExposureReporter exposureReporter;

    public static ChannelType getInstance() {
        if (instance == null) {
            synchronized (ChannelType.class) {
                if (instance == null) {
                    instance = new ChannelType();
                }
            }
        }
        return instance;
    }

    /** Keeps the application context; called from the Application and when the SDK starts. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getDefault() {
        return context;
    }

    /** The news-feed config now in force (the built-in one until config.do answered). */
    public static InfoStreamConfigBean getConfig() {
        return ConfigModel.getConfig();
    }

    /** What the feed reports to the news server (isClickReportEnabled). */
    public static InfoStreamConfigBean getReportConfig() {
        return getConfig();
    }

    public static boolean useRefreshCountHint() {
        return getConfig().isRefreshCountHint();
    }

    public static boolean isAppMarketAuditMode() {
        return getConfig().isAppMarketAuditMode();
    }

    /**
     * The host's personalised-recommendation switch; {@code defValue} answers before it was ever set.
     */
    public static boolean isPrivacyMode(boolean defValue) {
        return prefs() == null ? defValue : prefs().getBoolean(KEY_PERSONAL_RECOMMEND, defValue);
    }

    /**
     * Saves the switch, which the content requests read (personalised content, the "推荐" channel's
     * name), and tells the app-state listeners (the feed reloads its config and channels when it turns on).
     */
    public static void setPrivacyMode(boolean enabled) {
        if (prefs() != null) {
            prefs().edit().putBoolean(KEY_PERSONAL_RECOMMEND, enabled).apply();
        }
        AppStateManager.getInstance().notifyPersonalRecommendChanged(enabled);
    }

    public static boolean isPersonalizedRecommendEnabled() {
        return isPrivacyMode(true);
    }

    /** The recommendation channel keeps its name only while personalised recommendation is on. */
    public static boolean isPreferredEnabled() {
        return isPersonalizedRecommendEnabled();
    }

    /**
     * The user has agreed to the host's privacy policy, as the host last told the feed (an app start
     * after the agreement, or setPrivacyAccepted). Kept across starts: the home-screen widgets update
     * without the app having started, and show their privacy layer until then.
     */
    public boolean isPrivacyAccepted() {
        return prefs() != null && prefs().getBoolean(KEY_PRIVACY_ACCEPTED, false);
    }

    public static void setPrivacyAccepted(boolean accepted) {
        if (prefs() != null) {
            prefs().edit().putBoolean(KEY_PRIVACY_ACCEPTED, accepted).apply();
        }
    }

    /** The user has confirmed the host's agreement (the state the widgets' news waits for). */
    public boolean isUserAlreadyConfirm() {
        return isPrivacyAccepted();
    }

    /** The host's switches for the feed. */
    public static Settings getSettings() {
        return SETTINGS;
    }

    private static final Settings SETTINGS = new Settings();

    public static class Settings {
        private boolean enabled = true;
        private boolean baiduAppNativeOpen;
        private boolean showWatchedMark;
        private boolean directPlayMode;
        private boolean loadMoreDisabled;
        private int refreshHeaderStyle;

        /** The feed is shown at all. */
        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** Baidu news open in the Baidu app when it is installed. */
        public boolean isBaiduAppNativeOpen() {
            return baiduAppNativeOpen;
        }

        /** Watched videos carry a "watched" mark. */
        public boolean isShowWatchedMark() {
            return showWatchedMark;
        }
    }

    /** The host allows videos to start by themselves (InfoGlobalSettings' auto-play switch). */
    public boolean isAutoPlayEnabled() {
        return InfoGlobalSettings.get().isSupportAutoPlayFunction();
    }

    private config.DrawVideoConfig drawVideoConfig;

    /** The host's ad rules of the full-screen video pager, or null when it gives none (the feed config's apply). */
    public config.DrawVideoConfig getDrawVideoConfig() {
        return drawVideoConfig;
    }

    public void setDrawVideoConfig(config.DrawVideoConfig drawVideoConfig) {
        this.drawVideoConfig = drawVideoConfig;
    }

    /** List videos play in the list on a tap instead of opening the video page. */
    public static boolean isDirectPlayMode() {
        return SETTINGS.directPlayMode;
    }

    /** Detail pages load no further related items. */
    public static boolean isLoadMoreDisabled() {
        return SETTINGS.loadMoreDisabled;
    }

    /** The pull-to-refresh header of the lists (0 plain, 2 and 3 animated). */
    public int getRefreshHeaderStyle() {
        return SETTINGS.refreshHeaderStyle;
    }

    /** The host app's facts the feed needs (its deep-link scheme). */
    public static AppInfo getAppInfo() {
        return APP_INFO;
    }

    private static final AppInfo APP_INFO = new AppInfo();

    public static class AppInfo {
        /** The scheme of the app's deep links: the manifest's "scheme" meta-data. */
        @Nullable
        public String getScheme() {
            if (context == null) {
                return null;
            }
            try {
                android.os.Bundle meta = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
                return meta == null ? null : meta.getString("scheme");
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    /** Where the feed tells the host of its events. */
    public static EventManager getEventManager() {
        return EVENT_MANAGER;
    }

    private static final EventManager EVENT_MANAGER = new EventManager();

    public static class EventManager {
        private final InfoStreamCallback callback = new InfoStreamCallback() {
        };

        /** Never null: a host without a callback gets one that ignores the events. */
        public InfoStreamCallback getCallback() {
            return callback;
        }

    }

    /** The host app's key at the content providers (its app id). */
    public String getAppKey() {
        return CommonUtils2.getAppId(context);
    }

    /**
     * The pager view of the feed's UI module (ui.newspager.NewsCardPagerView). It is found by name, so
     * the SDK core (config, channels, lists) builds and runs without the UI module.
     */
    static final String PAGER_CLASS = "com.smart.system.infostream.ui.newspager.NewsCardPagerView";

    /** The pager of channel tabs of provider.getPosId(). */
    public PagerView createChannelPager(Activity activity, ChannelDataProvider provider) {
        ChannelDataProvider.setCurrent(provider);
        return newPager(activity, provider);
    }

    /** A pager of the one channel provider.getChannel(). */
    public PagerView createFeedPager(Activity activity, ChannelDataProvider provider) {
        ChannelDataProvider.setCurrent(provider);
        return newPager(activity, provider);
    }

    private static PagerView newPager(Activity activity, ChannelDataProvider provider) {
        try {
            return (PagerView) Class.forName(PAGER_CLASS)
                    .getConstructor(Activity.class, ChannelDataProvider.class)
                    .newInstance(activity, provider);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no news pager " + PAGER_CLASS, e);
        }
    }

    @Nullable
    public ExposureReporter getExposureReporter() {
        return exposureReporter;
    }

    @Nullable
    private static SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
