package com.smart.system.commonlib;

import com.google.gson.Gson;

/** The shared Gson under the name some callers use; see {@link JsonUtils}. */
public class JsonHelper {
    public static final Gson gson = JsonUtils.GSON;
}
