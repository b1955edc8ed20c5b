/*
 * Lets callers work with child positions instead of view ids. setSelectIndex turns an index into a
 * check of that child's id, and the group's checked-change callback turns the checked id back into
 * its index for the listener.
 */
package com.smart.app.jijia.xin.todayBigLook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of choices (its RadioButton children, in order) with one selected; reports the selected index.
 */
public class DraggableRadioGroup extends RadioGroup {
    private OnSelectChangedListener listener;

    public DraggableRadioGroup(Context context) {
        this(context, null);
    }

    public DraggableRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener((group, checkedId) -> {
            // indexOfChild gives -1 when no direct child has the checked id, for example after the
            // check is cleared, and the guard drops that case.
            int index = indexOfChild(findViewById(checkedId));
            if (index >= 0 && listener != null) {
                listener.onSelectChanged(index);
            }
        });
    }

    public void setSelectIndex(int index) {
        // Out-of-range indexes and children that are not RadioButtons are ignored, which leaves
        // the current selection as it was.
        if (index >= 0 && index < getChildCount() && getChildAt(index) instanceof RadioButton) {
            check(getChildAt(index).getId());
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(int position);
    }
}
