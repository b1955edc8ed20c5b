package com.smart.app.jijia.xin.todayBigLook.search;

import android.view.View;

/** Events of a list row: shown (each bind) and clicked. Override the ones needed. */
public interface ItemEventListener<T> {
    default void onItemExposed(View view, T item, int index) {
    }

    default void onItemClick(View view, T item, int index) {
    }
}
