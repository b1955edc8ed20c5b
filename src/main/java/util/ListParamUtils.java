package util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** List, parameter and number helpers of the feed code; the rest comes from {@link CollectionUtils}. */
public class ListParamUtils extends CollectionUtils {

    @Nullable
    public static <T> T getAt(@Nullable List<T> list, int index) {
        return getOrNull(list, index);
    }

    @Nullable
    public static <T> T getUrlAt(@Nullable List<T> list, int index) {
        return getOrNull(list, index);
    }

    /** Replaces the list's content with the other list's. */
    public static <T> void replaceAll(@Nullable List<T> target, @Nullable List<? extends T> source) {
        replaceContent(target, source);
    }

    public static int getInt(@Nullable Integer value, int def) {
        return value == null ? def : value;
    }

    public static float getFloat(@Nullable Float value, float def) {
        return value == null ? def : value;
    }

    public static int getIntParam(@Nullable String s, int def) {
        return parseInt(s, def);
    }

    public static int getIntOrDefault(@Nullable String s, int def) {
        return parseInt(s, def);
    }

    public static int resolveChannelId(@Nullable String s, int def) {
        return parseInt(s, def);
    }

    public static long getLongParam(@Nullable String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Decodes a URL-encoded parameter; text that is not encoded comes back as it is. */
    @Nullable
    public static String parseString(@Nullable String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Comma-separated parts, trimmed, empty parts left out. */
    public static List<String> split(@Nullable String s) {
        List<String> list = new ArrayList<>();
        if (s != null) {
            for (String part : s.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    /** The parts that are ints. */
    public static List<Integer> toIntList(@Nullable List<String> parts) {
        List<Integer> list = new ArrayList<>();
        if (parts != null) {
            for (String part : parts) {
                int v = parseInt(part, Integer.MIN_VALUE);
                if (v != Integer.MIN_VALUE) {
                    list.add(v);
                }
            }
        }
        return list;
    }

    /** Greatest common divisor. */
    public static int gcd(int a, int b) {
        return b == 0 ? Math.abs(a) : gcd(b, a % b);
    }

    /** {@code count} distinct random indexes from {@code start} (included) to {@code end} (excluded). */
    public static Set<Integer> randomIndexSet(int start, int end, int count) {
        return com.smart.system.commonlib.ListUtils.randomIntSet(start, end, count);
    }

    /** The duration rounded down to a whole multiple of {@code step}. */
    public static long formatDuration(long duration, int step) {
        return step <= 1 ? duration : duration / step * step;
    }

    /** Bottom padding in dp below the last item, scrolled with the list. */
    public static void setPaddingBottom(@Nullable View view, int dp) {
        if (view == null) {
            return;
        }
        int px = (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), px);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipToPadding(false);
        }
    }

    public static void applyListParams(@Nullable View view, int bottomPaddingDp) {
        setPaddingBottom(view, bottomPaddingDp);
    }

    /** A cached ad view is taken out of its old container before it is added to a new one. */
    public static void prepareAdView(@Nullable View adView) {
        removeFromParent(adView);
    }
}
