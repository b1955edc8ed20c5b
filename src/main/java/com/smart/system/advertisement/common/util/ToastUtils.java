/*
 * Shows the given text briefly as an Android toast on the given context.
 */
package com.smart.system.advertisement.common.util;

import android.content.Context;
import android.widget.Toast;

/** A short toast. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
