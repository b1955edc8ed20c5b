package com.smart.system.commonlib.util.oaid;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.Callback;

/**
 * The device's advertising id (OAID). No OAID SDK (MSA, Honor) is part of this build, so the
 * ids are empty: callers then fall back to their other device ids.
 */
public class OAIdUtils {

    private static final OaidBean NONE = new OaidBean();

    public static OaidBean getOaidBean() {
        return NONE;
    }

    public static String getOaid() {
        String oaid = NONE.getMsaOaid();
        return oaid == null ? "" : oaid;
    }

    /** Hands the OAID to the callback. */
    public static void getOaid(Context context, @Nullable Callback<String> callback) {
        Callback.call(callback, getOaid());
    }
}
