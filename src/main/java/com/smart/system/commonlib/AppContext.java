package com.smart.system.commonlib;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import settings.SwitchKey;

/**
 * The application-wide context of the libraries. The Application sets it up with
 * {@link #init(Application, String)} before any library code runs.
 * It also holds the app's channel, its runtime flags (such as "infoSdk", set while the user
 * holds a paid ad-free plan) and the debug switches (folders of that name on external storage).
 */
public class AppContext {

    /** Called back whenever the common request parameters have been built. */
    public interface ParamsListener {
        void onParamsBuilt();
    }

    private static final AppContext INSTANCE = new AppContext();

    private Application application;
    private String channel = "";
    /** Channel details no build of this app sets: empty. */
    private final String cha = "";
    private final String chp = "";
    private final String aid = "";
    /** Pure mode, test mode and JSON error reports are never switched on in this build. */
    private final boolean pureMode = false;
    private final boolean testMode = false;
    private final boolean jsonErrorReportEnabled = false;
    private final ParamsListener paramsListener = () -> { };
    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, String channel) {
        INSTANCE.application = application;
        INSTANCE.channel = channel == null ? "" : channel;
    }

    public static boolean isInitialized() {
        return INSTANCE.application != null;
    }

    public static Context getContext() {
        return INSTANCE.application;
    }

    public Application getApplication() {
        return application;
    }

    public String getChannel() {
        return channel;
    }

    public String getCha() {
        return cha;
    }

    public String getChp() {
        return chp;
    }

    public String getAid() {
        return aid;
    }

    public ParamsListener getParamsListener() {
        return paramsListener;
    }

    public boolean isJsonErrorReportEnabled() {
        return jsonErrorReportEnabled;
    }

    /** App configuration: the channel and the report switches. */
    public static AppContext getConfig() {
        return INSTANCE;
    }

    public static AppContext getSystemInfo() {
        return INSTANCE;
    }

    public static AppContext getSettings() {
        return INSTANCE;
    }

    public static AppContext getSwitchManager() {
        return INSTANCE;
    }

    private final Map<String, Boolean> switches = new ConcurrentHashMap<>();

    /**
     * A debug switch is on when a folder of its name exists on external storage; it is looked up
     * once per process.
     */
    public boolean isSwitchOn(SwitchKey key) {
        if (key == null) {
            return false;
        }
        Boolean on = switches.get(key.getName());
        if (on == null) {
            try {
                on = new File(Environment.getExternalStorageDirectory(), key.getName()).exists();
            } catch (Exception e) {
                on = false;
            }
            switches.put(key.getName(), on);
        }
        return on;
    }

    public boolean isOn(SwitchKey key) {
        return isSwitchOn(key);
    }

    public boolean exists(SwitchKey key) {
        return isSwitchOn(key);
    }

    public static void putBoolean(String key, boolean value) {
        INSTANCE.flags.put(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        Boolean value = INSTANCE.flags.get(key);
        return value == null ? def : value;
    }

    /** Basic mode: the user declined the privacy terms and sees only the plain feed. */
    public static boolean isPureMode() {
        return INSTANCE.pureMode;
    }

    public static boolean isTestMode() {
        return INSTANCE.testMode;
    }

    public static boolean isDebug() {
        return INSTANCE.isSwitchOn(app.log.Logger.debugSwitch);
    }

    /** The paid ad-free plan is active (flag "infoSdk"). */
    public static boolean isAdFree() {
        return getBoolean("infoSdk", false);
    }

    public static boolean isAdDisabled() {
        return isAdFree();
    }

    public static boolean isBlocked() {
        return isAdFree();
    }

    public static boolean isSplashAdDisabled() {
        return isAdFree();
    }

    /** Ad-free readers get the whole article at once, without the read-more gate. */
    public static boolean isFullExpandMode() {
        return isAdFree();
    }
}
