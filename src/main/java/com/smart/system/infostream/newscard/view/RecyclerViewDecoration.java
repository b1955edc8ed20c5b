/*
 * Gives every card the same bottom offset of spacing pixels. Only the one-argument constructor
 * also paints that strip below each laid-out child; the other leaves a plain gap.
 */
package com.smart.system.infostream.newscard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line between the feed's cards, or, given a spacing, a gap of that many pixels.
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean drawLine;
    private final Paint paint = new Paint();

    public RecyclerViewDecoration(Context context) {
        // Half the screen density, rounded, and never below 1 px. Density 3.0 gives 2 px (1.5
        // rounds up), density 2.0 gives 1 px, and density 1.0 gives 1 px (0.5 rounds to 1).
        this.spacing = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
        this.drawLine = true;
        paint.setColor(0xFFEEEEEE);
    }

    public RecyclerViewDecoration(Context context, int spacing) {
        this.spacing = spacing;
        this.drawLine = false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom is offset, so the first card has no gap above it and the last has one
        // below it.
        outRect.set(0, 0, 0, spacing);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!drawLine) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + spacing, paint);
        }
    }
}
