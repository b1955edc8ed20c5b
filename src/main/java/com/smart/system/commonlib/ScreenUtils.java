/*
 * Converts between dp, sp and px using the context's display metrics, reports screen and status
 * bar sizes, and wraps common view calls so that a null view is ignored. The rounded-background
 * helper builds a GradientDrawable and, when the pressed colour differs from the fill, pairs it
 * with a pressed copy in a StateListDrawable. The four-argument form passes the fill as the
 * pressed colour, so it sets a plain drawable.
 */
package com.smart.system.commonlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

/** Screen sizes, unit conversion and small null-safe view helpers. */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies by the density, and adding 0.5 before the int cast rounds
        // non-negative values to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // casts to 28 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // This is the inverse of dp2px with the same rounding: 100 px at density 3 gives 33.33 +
        // 0.5, which casts to 33 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // COMPLEX_UNIT_SP scales by the scaled density, so the result follows the user's font size
        // setting as well as the screen density.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen size in px as width*height. */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    public static String getMcc(Context context) {
        return DeviceUtils.getMcc(context);
    }

    public static String getAid() {
        return AppContext.getInstance().getAid();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and then 24 dp converted to
        // px is used.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24);
    }

    public static void setVisibility(@Nullable View view, int visibility) {
        // A null view is ignored, and the call is skipped when the view already has the requested
        // visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(@Nullable TextView view, @Nullable CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setTextColor(@Nullable TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public static void removeAllViews(@Nullable ViewGroup group) {
        if (group != null) {
            group.removeAllViews();
        }
    }

    public static void removeFromParent(@Nullable View view) {
        CollectionUtils.removeFromParent(view);
    }

    /**
     * Gives the view a rounded background: radius in px, fill colour, and the stroke and pressed
     * colours (a 1 px stroke is drawn when the stroke colour differs from the fill).
     */
    public static void setGradientDrawable(@Nullable View view, int radius, int solidColor, int strokeColor, int pressedColor) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(solidColor);
        // The stroke is one pixel wide and is added only when its colour differs from the fill, so
        // passing the fill colour as strokeColor draws no border.
        if (strokeColor != solidColor) {
            drawable.setStroke(1, strokeColor);
        }
        if (pressedColor != solidColor) {
            // The copy comes from the constant state and is mutated, so setting the pressed colour
            // leaves the normal drawable unchanged. It keeps the radius and stroke set above.
            GradientDrawable pressed = (GradientDrawable) drawable.getConstantState().newDrawable().mutate();
            pressed.setColor(pressedColor);
            StateListDrawable states = new StateListDrawable();
            // The state list uses the first entry that matches, and the empty state set matches
            // every state, so the pressed entry must be added first or it would never show.
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            states.addState(new int[]{}, drawable);
            view.setBackground(states);
            return;
        }
        view.setBackground(drawable);
    }

    /** Sets the status and navigation bar colours, with dark status icons on a light bar. */
    public static void setStatusBarColor(Activity activity, int statusBarColor, int navigationBarColor, boolean lightStatusBar) {
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        View decor = window.getDecorView();
        // The current flags are read and only the light-status-bar bit is set or cleared, which
        // keeps any other system UI flags already on the decor view.
        int flags = decor.getSystemUiVisibility();
        flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setGradientDrawable(@Nullable View view, int radius, int solidColor, int strokeColor) {
        setGradientDrawable(view, radius, solidColor, strokeColor, solidColor);
    }

    /** Logs the view tree under {@code view}, one line per view, for debugging layouts. */
    public static void printViewsTree(String tag, @Nullable View view) {
        printViewsTree(tag, view, "");
    }

    private static void printViewsTree(String tag, @Nullable View view, String indent) {
        if (view == null) {
            return;
        }
        // Each view is logged as one line holding its class name and size, e.g. "TextView 200x50".
        // Sizes are 0 before the view is laid out.
        Log.d(tag, indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses into each child with two more spaces of indent per level of depth.
                printViewsTree(tag, group.getChildAt(i), indent + "  ");
            }
        }
    }
}
