package com.smart.system.webview.common.util;

import com.smart.system.commonlib.ScreenUtils;

/** dp/px conversion under the web view library's name; see {@link ScreenUtils}. */
public class DeviceUtils extends ScreenUtils {
}
