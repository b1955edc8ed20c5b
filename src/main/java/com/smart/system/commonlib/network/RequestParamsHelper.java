package com.smart.system.commonlib.network;

import com.smart.system.commonlib.TimeUtils;

import net.taltatia.CommonParams;

import java.util.Map;

/** The older entry to the common request parameters of {@link CommonParams}. */
public class RequestParamsHelper {
    private static final RequestParamsHelper INSTANCE = new RequestParamsHelper();

    public static RequestParamsHelper instance() {
        return INSTANCE;
    }

    /** The common parameters; {@code simple} leaves out the device's network details. */
    public Map<String, String> commonParams(boolean simple) {
        return CommonParams.buildParams(TimeUtils.currentTimeMillis(), null, simple);
    }
}
