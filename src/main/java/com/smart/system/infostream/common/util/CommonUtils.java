package com.smart.system.infostream.common.util;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

/**
 * The feed SDK's name for the common collection and context helpers of {@link CollectionUtils}.
 */
public class CommonUtils extends CollectionUtils {

    /** The text's length in chars (0 for null). */
    public static int getTextLength(@Nullable String text) {
        return text == null ? 0 : text.length();
    }

    /** The list's size (0 for null). */
    public static int getListSize(@Nullable java.util.List<?> list) {
        return list == null ? 0 : list.size();
    }

    /** Runs the task once after the delay: a post of it still waiting is dropped first. */
    public static void removeAndPostDelayed(android.os.Handler handler, Runnable task, long delayMillis) {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }
}
