package com.smart.system.commonlib;

/** The older name of {@link JsonUtils}. */
public class GsonUtils extends JsonUtils {
}
