package com.smart.system.commonlib.util.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.Callback;

import oaid.DeviceOaidSupplier;
import oaid.OaidSupplier;

/**
 * The device's advertising id (OAID): asked of the device's OAID service (oaid.OaidSupplier) once, in the
 * background, and kept for the process. Empty while unknown: callers then fall back to their other device ids.
 */
public class OAIdUtils {

    private static final OaidSupplier SUPPLIER = new DeviceOaidSupplier();
    private static volatile String oaid;

    public static OaidBean getOaidBean() {
        return new OaidBean(oaid);
    }

    /** The OAID known so far; "" before it has been fetched. */
    public static String getOaid() {
        return oaid == null ? "" : oaid;
    }

    /** Fetches the OAID unless it is known; the callback gets it ("" when the service has none) on the main thread. */
    public static void getOaid(Context context, @Nullable Callback<String> callback) {
        if (oaid != null) {
            Callback.call(callback, oaid);
            return;
        }
        Context app = context.getApplicationContext();
        new Thread(() -> {
            OaidSupplier.OaidResult result = SUPPLIER.requestOaid(app);
            if (result != null && !TextUtils.isEmpty(result.oaid)) {
                oaid = result.oaid;
            }
            Callback.call(new Handler(Looper.getMainLooper()), callback, getOaid());
        }, "oaid").start();
    }
}
