/*
 * Adds equal horizontal spacing on both sides of each item in a RecyclerView.
 */
package com.smart.system.infostream.solvolix.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.ScreenUtils;

public class HoriItemDecorator extends RecyclerView.ItemDecoration {
    private int spacing = 0;

    public HoriItemDecorator(Context context) {
        // 5dp on each side puts 10dp between neighbouring items, and the top and bottom offsets
        // keep the values set by super.
        this.spacing = ScreenUtils.dp2px(context,5);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
