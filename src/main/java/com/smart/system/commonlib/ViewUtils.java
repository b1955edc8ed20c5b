package com.smart.system.commonlib;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/** View tree helpers. */
public class ViewUtils {

    /** Adds the child lifted by {@code z} px above its siblings. */
    public static void addView(ViewGroup parent, View child, ViewGroup.LayoutParams lp, float z) {
        child.setTranslationZ(z);
        parent.addView(child, lp);
    }

    public static void removeFromParent(@Nullable View view) {
        CollectionUtils.removeFromParent(view);
    }
}
