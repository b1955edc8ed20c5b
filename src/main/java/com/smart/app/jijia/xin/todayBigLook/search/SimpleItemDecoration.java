/*
 * getItemOffsets reserves height px below each non-header row, and onDraw paints the drawable into
 * that gap from the row's bottom. The line spans the list's padding narrowed by the insets.
 * Headers are recognised by HEADER_TAG under tag key R.id.rootView, which the binding code must
 * set, and get neither space nor line. Without a drawable, the gap is reserved but left empty.
 */
package com.smart.app.jijia.xin.todayBigLook.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.app.jijia.xin.todayBigLook.R;

/**
 * A divider under each row of a vertical list, inset by {left, right} px; rows tagged HEADER_TAG (key
 * R.id.rootView) get none.
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
    public static final String HEADER_TAG = "header";
    private final int height;
    /**
     * insets[0] is the left inset and insets[1] the right; a missing element counts as 0, but the
     * array itself must not be null.
     */
    private final int[] insets;
    private Drawable drawable;

    public SimpleItemDecoration(Context context, int orientation, int height, int[] insets) {
        this.height = height;
        this.insets = insets;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    private static boolean isHeader(View child) {
        return HEADER_TAG.equals(child.getTag(R.id.rootView));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, isHeader(view) ? 0 : height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawable == null) {
            return;
        }
        int left = parent.getPaddingLeft() + (insets.length > 0 ? insets[0] : 0);
        int right = parent.getWidth() - parent.getPaddingRight() - (insets.length > 1 ? insets[1] : 0);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isHeader(child)) {
                continue;
            }
            // Uses the child's layout bottom without its translation. For example, a row ending at
            // 300 with height 2 gets a line over 300 to 302.
            int top = child.getBottom();
            drawable.setBounds(left, top, right, top + height);
            drawable.draw(c);
        }
    }
}
