/*
 * Stand-in for the Baidu content ("CPU") SDK, which no registry serves: called members only.
 * Colour of the SDK's landing page action bar.
 */
package com.baidu.mobads.sdk.api;

public enum ActionBarColorTheme {
    ACTION_BAR_WHITE_THEME
}
