package com.smart.system.commonlib;

/** The main-thread handler under the name some callers use; see {@link ThreadUtils2}. */
public class HandlerUtils extends ThreadUtils2 {
}
