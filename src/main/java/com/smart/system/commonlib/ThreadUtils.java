package com.smart.system.commonlib;

/** The older name of {@link ThreadUtils2}. */
public class ThreadUtils extends ThreadUtils2 {
}
