/*
 * Stand-in for the Baidu content ("CPU") SDK, which no registry serves: called members only.
 * The SDK's landing page activity settings.
 */
package com.baidu.mobads.sdk.api;

public class AppActivity {
    private static ActionBarColorTheme theme = ActionBarColorTheme.ACTION_BAR_WHITE_THEME;

    public static void setActionBarColorTheme(ActionBarColorTheme colorTheme) {
        theme = colorTheme;
    }
}
