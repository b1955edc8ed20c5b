package com.smart.system.infostream.newscard;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.system.commonlib.AppContext;

/**
 * Whether the list video still shows its first-time full-screen tip; once the tip is tapped it
 * stays off, across starts when saved.
 */
public class FullscreenTipsManager {
    private static final FullscreenTipsManager INSTANCE = new FullscreenTipsManager();
    private static final String KEY = "fullscreen_tips_shown";
    private Boolean showTips;

    public static FullscreenTipsManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("smart_info_preferences", Context.MODE_PRIVATE);
    }

    public boolean shouldShowTips() {
        if (showTips == null) {
            showTips = !prefs().getBoolean(KEY, false);
        }
        return showTips;
    }

    public void setShowTips(boolean show, boolean save) {
        showTips = show;
        if (save) {
            prefs().edit().putBoolean(KEY, !show).apply();
        }
    }
}
