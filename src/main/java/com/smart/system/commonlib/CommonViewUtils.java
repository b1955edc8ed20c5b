package com.smart.system.commonlib;

/** View and screen helpers under the name some callers use; see {@link ScreenUtils}. */
public class CommonViewUtils extends ScreenUtils {
}
