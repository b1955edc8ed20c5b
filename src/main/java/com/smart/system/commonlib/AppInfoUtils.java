package com.smart.system.commonlib;

/** App facts under the name some callers use; see {@link CommonUtils2}. */
public class AppInfoUtils extends CommonUtils2 {
}
