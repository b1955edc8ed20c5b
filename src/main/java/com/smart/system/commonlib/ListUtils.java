/*
 * Adds small helpers on top of CollectionUtils: aliases that forward to its methods, boolean
 * defaults, int array min and max, gcd, sets of distinct random ints and delayed scheduling on an
 * executor.
 */
package com.smart.system.commonlib;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The older name of {@link CollectionUtils}, with the few helpers only its callers use. */
public class ListUtils extends CollectionUtils {

    public interface Converter<F, T> extends ItemConverter<F, T> {
    }

    public static boolean isNull(@Nullable Collection<?> c) {
        return isEmpty(c);
    }

    public static <T> boolean addListener(@Nullable Collection<T> c, @Nullable T listener) {
        return addIfAbsent(c, listener);
    }

    /** Converts the items; with {@code skipNull} the null results are dropped. */
    public static <F, T> List<T> convertNonNull(@Nullable Collection<F> items, boolean skipNull, ItemConverter<? super F, ? extends T> converter) {
        return skipNull ? transform(items, converter) : map(items, converter);
    }

    public static boolean booleanOrDefault(@Nullable Boolean value, boolean def) {
        // A null Boolean falls back to def; any other value is unboxed.
        return value == null ? def : value;
    }

    public static boolean toBoolean(@Nullable Object value, boolean def) {
        // Only an actual Boolean counts, so the string "true" or a number returns def.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static int max(int[] values) {
        // An empty array returns Integer.MIN_VALUE, because the loop never runs; for {3, 7, 5} the
        // result is 7.
        int max = Integer.MIN_VALUE;
        for (int v : values) {
            max = Math.max(max, v);
        }
        return max;
    }

    public static int min(int[] values) {
        // An empty array returns Integer.MAX_VALUE, because the loop never runs.
        int min = Integer.MAX_VALUE;
        for (int v : values) {
            min = Math.min(min, v);
        }
        return min;
    }

    /** Greatest common divisor. */
    public static int gcd(int a, int b) {
        // Uses Euclid's recursion, e.g. gcd(12, 18) calls gcd(18, 12), then gcd(12, 6), then
        // gcd(6, 0), which returns 6. Math.abs keeps negative inputs from giving a negative
        // result, and gcd(0, 0) is 0.
        return b == 0 ? Math.abs(a) : gcd(b, a % b);
    }

    /** {@code count} distinct random ints from {@code min} (included) to {@code max} (excluded). */
    public static Set<Integer> randomIntSet(int min, int max, int count) {
        // Lists every value in the range before shuffling, so time and memory grow with max - min.
        List<Integer> all = new ArrayList<>();
        for (int i = min; i < max; i++) {
            all.add(i);
        }
        java.util.Collections.shuffle(all);
        // The count is clamped to the range 0 to size. For example, randomIntSet(0, 5, 10) gives
        // all five values, while a negative count or max <= min gives an empty set.
        return new HashSet<>(all.subList(0, Math.max(0, Math.min(count, all.size()))));
    }

    public static void postDelayed(ScheduledExecutorService executor, Runnable task, long delayMillis) {
        // Runs the task once after the delay. The returned future is dropped, so the task can't be
        // cancelled through this call.
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
