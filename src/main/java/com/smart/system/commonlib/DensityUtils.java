package com.smart.system.commonlib;

/** dp/px conversion: the names some callers use for {@link ScreenUtils}. */
public class DensityUtils extends ScreenUtils {
}
