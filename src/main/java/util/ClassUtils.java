package util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;

import java.util.Collection;
import java.util.function.Predicate;

/** App-side helpers: toasts, class checks, splitting and finding; the rest comes from {@link CollectionUtils}. */
public class ClassUtils extends CollectionUtils {

    public static boolean classExists(String className) {
        return isClassExists(className);
    }

    /** Shows a toast ({@code duration} 0 short, 1 long), at the given gravity when there is one. */
    public static void showToast(Context context, CharSequence message, int duration, @Nullable Integer gravity) {
        Toast toast = Toast.makeText(context.getApplicationContext(), message, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        if (gravity != null) {
            toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : 200);
        }
        toast.show();
    }

    /** The parts of the text split at the separator (taken literally); empty for null. */
    public static String[] split(@Nullable String s, String separator) {
        if (s == null) {
            return new String[0];
        }
        return s.split(java.util.regex.Pattern.quote(separator));
    }

    @Nullable
    public static <T> T find(@Nullable Collection<T> items, Predicate<? super T> predicate) {
        if (items != null) {
            for (T item : items) {
                if (predicate.test(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static void postDelayed(@Nullable Handler handler, @Nullable Runnable task, long delayMillis) {
        if (handler != null && task != null) {
            handler.postDelayed(task, delayMillis);
        }
    }
}
