package com.smart.system.commonlib.util.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.FnRunnable;

import oaid.DeviceOaidSupplier;
import oaid.OaidSupplier;

/**
 * The device's OAID (advertising id): asked of the device's OAID service once, in the background, and kept for
 * the process.
 */
public class OAIdUtils {

    private static final OaidSupplier SUPPLIER = new DeviceOaidSupplier();
    private static volatile String oaid;

    /** The OAID known so far; null before it has been fetched. */
    public static String getOaid() {
        return oaid;
    }

    public static OaidBean getOaidBean() {
        return oaid == null ? null : new OaidBean(oaid);
    }

    /** Fetches the OAID unless it is known; the callback gets it (null when the service has none) on the main thread. */
    public static void getOaid(Context context, FnRunnable<String> callback) {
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
            Callback.call(new Handler(Looper.getMainLooper()), callback, oaid);
        }, "oaid").start();
    }
}
