/*
 * Clips only the image content drawn in onDraw to rounded corners, since View draws the background
 * before onDraw. The radii array is filled by fillRadii, which RoundFrameLayout also uses, so both
 * views map their arguments to corners the same way. With no radii set, the image is drawn
 * unclipped.
 */
package com.smart.system.infostream.ui.newscard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A card image drawn with rounded corners.
 */
public class RoundImageView extends AppCompatImageView {
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Radii of the top-left, top-right, bottom-left and bottom-right corners, in pixels.
     */
    public void setCornerRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        fillRadii(radii, topLeft, topRight, bottomLeft, bottomRight);
        invalidate();
    }

    /**
     * The arguments put bottom-left before bottom-right, but the array stores them the other way
     * round: setCornerRadius(1, 2, 3, 4) gives {1, 1, 2, 2, 4, 4, 3, 3}.
     */
    static void fillRadii(float[] radii, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // Path order is top-left, top-right, bottom-right, bottom-left, two values each.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The rectangle comes from the current width and height on each draw, so a resize needs no
        // extra call; the Path object is reused rather than allocated each time.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // The clip is saved and restored around super.onDraw, so it does not stay on the canvas
        // after the image is drawn.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
