package com.smart.system.commonlib;

/**
 * The older name of {@link AppContext}, kept for the callers that still use it; it adds only
 * the names those callers use.
 */
public class AppContextHolder extends AppContext {

    public static AppContext getAppConfig() {
        return getConfig();
    }

    public static AppContext getFlagStore() {
        return getSettings();
    }

    public static void setModuleEnabled(String module, boolean enabled) {
        putBoolean(module, enabled);
    }

    public static boolean isAdsDisabled() {
        return isAdDisabled();
    }

    public static boolean isAdRestricted() {
        return isAdDisabled();
    }

    public static boolean isAuditMode() {
        return isPureMode();
    }
}
