package com.smart.system.commonlib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

/** Builds a GradientDrawable (corners, fill, stroke, gradient) and sets it as a background. */
public class DrawableCreater {

    private final Context context;
    private final GradientDrawable drawable = new GradientDrawable();
    private int strokeWidth;
    private int strokeColor;

    private DrawableCreater(Context context) {
        this.context = context;
    }

    public static DrawableCreater create(Context context) {
        return new DrawableCreater(context);
    }

    public static DrawableCreater with(Context context) {
        return new DrawableCreater(context);
    }

    public static DrawableCreater builder(Context context) {
        return new DrawableCreater(context);
    }

    public DrawableCreater setCornerRadius(float radiusPx) {
        drawable.setCornerRadius(radiusPx);
        return this;
    }

    public DrawableCreater cornerRadius(float radiusPx) {
        return setCornerRadius(radiusPx);
    }

    public DrawableCreater setRadius(float radiusPx) {
        return setCornerRadius(radiusPx);
    }

    public DrawableCreater radius(float radiusPx) {
        return setCornerRadius(radiusPx);
    }

    public DrawableCreater setCornerRadiusDp(float radiusDp) {
        return setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, context.getResources().getDisplayMetrics()));
    }

    public DrawableCreater radiusDp(float radiusDp) {
        return setCornerRadiusDp(radiusDp);
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners, in px. */
    public DrawableCreater cornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return this;
    }

    public DrawableCreater setSolidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public DrawableCreater setColor(int color) {
        return setSolidColor(color);
    }

    public DrawableCreater solidColor(int color) {
        return setSolidColor(color);
    }

    public DrawableCreater setStrokeWidth(int widthPx) {
        strokeWidth = widthPx;
        drawable.setStroke(strokeWidth, strokeColor);
        return this;
    }

    public DrawableCreater strokeWidth(int widthPx) {
        return setStrokeWidth(widthPx);
    }

    public DrawableCreater setStrokeColor(int color) {
        strokeColor = color;
        drawable.setStroke(strokeWidth, strokeColor);
        return this;
    }

    public DrawableCreater strokeColor(int color) {
        return setStrokeColor(color);
    }

    public DrawableCreater setColors(int... colors) {
        drawable.setColors(colors);
        return this;
    }

    public DrawableCreater setGradientColors(int... colors) {
        return setColors(colors);
    }

    public DrawableCreater setOrientation(GradientDrawable.Orientation orientation) {
        drawable.setOrientation(orientation);
        return this;
    }

    public DrawableCreater setGradientOrientation(GradientDrawable.Orientation orientation) {
        return setOrientation(orientation);
    }

    public Drawable build() {
        return drawable;
    }

    public Drawable applyTo(View view) {
        if (view != null) {
            view.setBackground(drawable);
        }
        return drawable;
    }

    public Drawable into(View view) {
        return applyTo(view);
    }
}
