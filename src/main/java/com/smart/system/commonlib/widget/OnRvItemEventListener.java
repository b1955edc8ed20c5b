package com.smart.system.commonlib.widget;

import android.view.View;

import java.util.Map;

/**
 * Row events of a list: a click, an exposure, or a custom event named by the row (such as
 * "mis_like"). {@code viewId} names the clicked part of the row (its view type when the whole row).
 */
public interface OnRvItemEventListener {
    default void onItemClick(View view, Object item, int position, int viewId, Map<String, Object> extras) {
    }

    default void onItemExposure(View view, Object item, int position, int viewId, Map<String, Object> extras) {
    }

    default void onCustomEvent(String eventType, View view, Object item, int position, int viewId, Map<String, Object> extras) {
    }
}
