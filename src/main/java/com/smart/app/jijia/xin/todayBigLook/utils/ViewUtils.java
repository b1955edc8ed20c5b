package com.smart.app.jijia.xin.todayBigLook.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

/** Sizes in px, and plain rounded backgrounds made in code. */
public class ViewUtils {
    private ViewUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** A rounded rectangle (radius in dp) with a 1 px stroke; pressedColor fills it while pressed. */
    public static void setRoundBackground(View view, float radiusDp, int strokeColor, int color, int pressedColor) {
        GradientDrawable drawable = fill(color, pressedColor);
        drawable.setCornerRadius(dp2px(view.getContext(), radiusDp));
        drawable.setStroke(1, strokeColor);
        view.setBackground(drawable);
    }

    /** Each corner's radius in dp (8 values, as GradientDrawable.setCornerRadii), with a 1 px stroke. */
    public static void setCornerBackground(View view, float[] radiiDp, int color, int strokeColor, int pressedColor) {
        float[] radii = new float[radiiDp.length];
        for (int i = 0; i < radii.length; i++) {
            radii[i] = dp2px(view.getContext(), radiiDp[i]);
        }
        GradientDrawable drawable = fill(color, pressedColor);
        drawable.setCornerRadii(radii);
        drawable.setStroke(1, strokeColor);
        view.setBackground(drawable);
    }

    /** A border of strokeWidthPx in strokeColor with rounded corners (radius in dp). */
    public static void setViewBorder(View view, float radiusDp, int strokeWidthPx, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp2px(view.getContext(), radiusDp));
        drawable.setStroke(strokeWidthPx, strokeColor);
        view.setBackground(drawable);
    }

    private static GradientDrawable fill(int color, int pressedColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
        return drawable;
    }
}
