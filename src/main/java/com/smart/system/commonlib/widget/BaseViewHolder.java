package com.smart.system.commonlib.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import recycler.AdEventTracker;

/** A row holder of {@link BaseMultiItemAdapter}, under the name some rows use. */
public class BaseViewHolder<T> extends AdEventTracker<T> {
    public BaseViewHolder(Context context, @NonNull View itemView) {
        super(context, itemView);
    }
}
