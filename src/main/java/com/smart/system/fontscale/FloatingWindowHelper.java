/*
 * Adds a single OverlayFontView to the window manager as a non-focusable, wrap-content overlay
 * pinned to the top-left corner, using the application context. The singleton remembers the view,
 * so later show() calls do nothing once it is attached.
 */
package com.smart.system.fontscale;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.smart.system.commonlib.AppContextHolder;

/** Shows the floating font-size window (OverlayFontView) over other apps; needs the overlay permission. */
public final class FloatingWindowHelper {
    private static final FloatingWindowHelper INSTANCE = new FloatingWindowHelper();
    private OverlayFontView view;

    private FloatingWindowHelper() {
    }

    public static FloatingWindowHelper getInstance() {
        return INSTANCE;
    }

    public void show() {
        Context context = AppContextHolder.getContext();
        // Returns early when a view was already added or the overlay permission is missing;
        // nothing here clears the view field, so the window is added at most once per process.
        if (view != null || !FontScaleUtils.canDrawOverlays(context)) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        view = new OverlayFontView(context);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
    }
}
