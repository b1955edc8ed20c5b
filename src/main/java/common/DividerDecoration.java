/*
 * Reserves size px after each row (below it in vertical lists, to its right otherwise). For
 * vertical lists with a drawable set, it paints the drawable in that gap. A row opts out when its
 * tag smart_info_tag_rv_divider is false. getItemOffsets and onDraw use the same test, so a hidden
 * row gets neither the gap nor the line.
 */
package common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.infostream.R;

/**
 * A line below each row of a vertical list, inset by {start, end} px. A row whose tag
 * R.id.smart_info_tag_rv_divider is {@link #HIDE_DIVIDER} (or false) gets none.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * equals matches any tag equal to false; a missing tag or true keeps the divider.
     */
    public static final Boolean HIDE_DIVIDER = Boolean.FALSE;

    private final int orientation;
    private final int size;
    /**
     * insets[0] is the left inset and insets[1] the right one; a shorter array counts the missing
     * entries as 0.
     */
    private final int[] insets;
    private Drawable drawable;

    public DividerDecoration(Context context, int orientation, int size, int[] insets) {
        this.orientation = orientation;
        this.size = size;
        this.insets = insets;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    private static boolean hasDivider(View child) {
        // equals on the constant means a null tag counts as shown.
        return !HIDE_DIVIDER.equals(child.getTag(R.id.smart_info_tag_rv_divider));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (hasDivider(view)) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, size);
            } else {
                // Any orientation other than VERTICAL is laid out as horizontal.
                outRect.set(0, 0, size, 0);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Horizontal lists get only the gap. Vertical lists get only the gap when no drawable is
        // set.
        if (drawable == null || orientation != LinearLayoutManager.VERTICAL) {
            return;
        }
        // Example: padding 16 on each side, insets {20, 10}, width 400: the line runs from 36 to
        // 374.
        int left = parent.getPaddingLeft() + (insets.length > 0 ? insets[0] : 0);
        int right = parent.getWidth() - parent.getPaddingRight() - (insets.length > 1 ? insets[1] : 0);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child)) {
                // The line starts at the child's layout bottom, inside the offset just reserved;
                // it does not follow translationY.
                int top = child.getBottom();
                drawable.setBounds(left, top, right, top + size);
                drawable.draw(c);
            }
        }
    }
}
