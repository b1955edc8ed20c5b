package com.smart.system.fontscale;

import com.smart.system.commonlib.AppContextHolder;

/**
 * The font-size state: the level last applied (with the system's scale before the first change) and the
 * notification switch, kept in PrefsManager.
 */
public final class FontScaleManager {
    private static final FontScaleManager INSTANCE = new FontScaleManager();
    private NotificationConfig config;
    private boolean configRead;

    private FontScaleManager() {
    }

    public static FontScaleManager getInstance() {
        return INSTANCE;
    }

    public static NotificationHelper getNotificationHelper() {
        return NotificationHelper.getInstance();
    }

    /** The level last applied, or null when none was. */
    public synchronized NotificationConfig getConfig() {
        if (!configRead) {
            config = PrefsManager.getPrefs().getObject(AppContextHolder.getContext(), "fontscale_config",
                    NotificationConfig.class);
            configRead = true;
        }
        return config;
    }

    /** The index (0-5) of the level last applied, or null. */
    public Integer getPrefFontScaleLevel() {
        NotificationConfig saved = getConfig();
        for (int i = 0; saved != null && i < 6; i++) {
            if (FontScaleUtils.getConfig(i).getScale() == saved.getScale()) {
                return i;
            }
        }
        return null;
    }

    /** Keeps the applied level, with the scale the system had before the first change. */
    public synchronized void saveConfig(NotificationConfig applied, float originalFontScale) {
        applied.setFontScale(originalFontScale);
        PrefsManager.getPrefs().putObject(AppContextHolder.getContext(), "fontscale_config", applied);
        config = applied;
        configRead = true;
    }

    public NotificationStatus getNotificationStatus() {
        boolean on = PrefsManager.getPrefs().getBoolean(AppContextHolder.getContext(), "fontscale_notification_on", true);
        return new NotificationStatus(on, false);
    }

    public void setNotificationEnabled(boolean enabled, boolean byUser) {
        FontScaleLogger.logf("FontScaleManager", "setNotificationEnabled %s byUser[%s]", enabled, byUser);
        PrefsManager.getPrefs().putBoolean(AppContextHolder.getContext(), "fontscale_notification_on", enabled);
    }

    /** Forgets the state read so far, so that the next call reads it again (after the wallpaper is set). */
    public synchronized void clearPendingState() {
        configRead = false;
    }
}
