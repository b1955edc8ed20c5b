package com.smart.system.infostream.ui.launchWidget;

/** The widgets' data cache (added widgets, their activity stats, the last news), apart from the settings. */
public class WidgetCache extends PreferenceHelper {

    private static final WidgetCache INSTANCE = new WidgetCache();

    private WidgetCache() {
        super("smart_info_widget_cache");
    }

    public static WidgetCache getInstance() {
        return INSTANCE;
    }
}
