/*
 * Static helpers that tolerate null input. Collection and map helpers answer empty, zero or null
 * instead of throwing. Class lookups, activity starts and deep links catch their failures and
 * answer false or null. Many methods are second names that delegate to one implementation, so a
 * change to that implementation reaches all of its aliases. A deep link flows through parseIntent,
 * then openDeeplink, then startActivity. Activity checks go through findActivity, and the process
 * helpers go through getProcessName.
 */
package com.smart.system.commonlib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Small helpers the libraries share: null-safe collections, maps of extras, intents and deep
 * links, activity state and views.
 */
public class CollectionUtils {

    /**
     * One shared generator serves every randomInt call; java.util.Random may be used from several
     * threads at once.
     */
    private static final Random RANDOM = new Random();

    /** Converts one item; a null result is kept unless the caller filters it. */
    public interface ItemConverter<F, T> {
        T convert(F item);
    }

    // ---- collections

    public static boolean isEmpty(@Nullable Collection<?> c) {
        // Null and empty count alike, so callers need one check instead of two.
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(@Nullable Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(@Nullable Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(@Nullable Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isNotEmpty(@Nullable Collection<?> c) {
        return !isEmpty(c);
    }

    /**
     * Null gives 0, so the result can go straight into loops and sums without a check.
     */
    public static int size(@Nullable Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(@Nullable Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    public static int size(@Nullable Object[] a) {
        return a == null ? 0 : a.length;
    }

    public static int sizeOf(@Nullable Collection<?> c) {
        return size(c);
    }

    public static int getSize(@Nullable Collection<?> c) {
        return size(c);
    }

    public static int count(@Nullable Collection<?> c) {
        return size(c);
    }

    @Nullable
    public static <T> T getOrNull(@Nullable List<T> list, int index) {
        // An index that is negative or past the end gives null, just as a null list does; for
        // example, index 3 of a 3-item list gives null. A stored null item cannot be told apart
        // from a miss.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    @Nullable
    public static <T> T getOrNull(@Nullable T[] array, int index) {
        return array == null || index < 0 || index >= array.length ? null : array[index];
    }

    @Nullable
    public static <T> T getItem(@Nullable List<T> list, int index) {
        return getOrNull(list, index);
    }

    @Nullable
    public static <T> T get(@Nullable List<T> list, int index) {
        return getOrNull(list, index);
    }

    @Nullable
    public static <T> T safeGet(@Nullable List<T> list, int index) {
        return getOrNull(list, index);
    }

    @Nullable
    public static <T> T getSafely(@Nullable List<T> list, int index) {
        return getOrNull(list, index);
    }

    /** Adds a non-null item to a non-null list. */
    public static <T> boolean add(@Nullable Collection<T> c, @Nullable T item) {
        // Returns false, without throwing, when the collection or the item is null, so null items
        // are never added through this method.
        return c != null && item != null && c.add(item);
    }

    public static <T> boolean addSafely(@Nullable Collection<T> c, @Nullable T item) {
        return add(c, item);
    }

    public static <T> boolean addIfAbsent(@Nullable Collection<T> c, @Nullable T item) {
        // contains runs before add, which makes this a linear scan per call on a list. An item
        // equal to one already present is refused.
        return c != null && item != null && !c.contains(item) && c.add(item);
    }

    public static <T> boolean addCallback(@Nullable Collection<T> c, @Nullable T item) {
        return addIfAbsent(c, item);
    }

    public static <T> boolean addAll(@Nullable Collection<T> c, @Nullable Collection<? extends T> items) {
        return c != null && items != null && c.addAll(items);
    }

    public static <T> boolean addAllSafely(@Nullable Collection<T> c, @Nullable Collection<? extends T> items) {
        return addAll(c, items);
    }

    /** Makes {@code target} hold exactly the items of {@code source}. */
    public static <T> void replaceContent(@Nullable Collection<T> target, @Nullable Collection<? extends T> source) {
        if (target == null) {
            return;
        }
        // Clearing comes first, so a null source empties the target rather than leaving it
        // unchanged.
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // Copies into a fresh ArrayList, so the result can grow and shrink, unlike Arrays.asList;
        // a null array gives an empty list.
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return asList(items);
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return asList(items);
    }

    public static <T> List<T> arrayToList(T[] items) {
        return asList(items);
    }

    public static <F, T> List<T> map(@Nullable Collection<F> items, ItemConverter<? super F, ? extends T> converter) {
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (F item : items) {
                // Null results are kept, so the output always has the input's size. A null input
                // gives an empty list, never null.
                result.add(converter.convert(item));
            }
        }
        return result;
    }

    public static <F, T> List<T> convert(@Nullable Collection<F> items, ItemConverter<? super F, ? extends T> converter) {
        return map(items, converter);
    }

    /** Like {@link #map}, but drops the items converted to null. */
    public static <F, T> List<T> transform(@Nullable Collection<F> items, ItemConverter<? super F, ? extends T> converter) {
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (F item : items) {
                T t = converter.convert(item);
                if (t != null) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    public static <T> List<T> filter(@Nullable Collection<T> items, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                // The predicate sees every item, nulls included, and must handle them.
                if (predicate.test(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <K, T> Map<K, T> toMap(@Nullable Collection<T> items, Function<? super T, ? extends K> key) {
        Map<K, T> result = new LinkedHashMap<>();
        if (items != null) {
            for (T item : items) {
                // A later item with the same key replaces the earlier one but keeps the key's
                // first position in the LinkedHashMap. For example, keys a, b, a end as a then b,
                // with the second a item stored under a.
                result.put(key.apply(item), item);
            }
        }
        return result;
    }

    public static <K, T> Map<K, T> toKeyedMap(@Nullable Collection<T> items, Function<? super T, ? extends K> key) {
        return toMap(items, key);
    }

    public static String listToString(@Nullable Collection<?> items) {
        // Null prints as the word null, matching String.valueOf.
        return items == null ? "null" : items.toString();
    }

    /** Reads a typed value from a map; a missing or other-typed value gives {@code def}. */
    public static <T> T getValue(@Nullable Map<String, ?> map, String key, Class<T> type, T def) {
        if (map == null) {
            return def;
        }
        Object value = map.get(key);
        // isInstance is false for null, so a key mapped to null also gives def. Asking for
        // Integer.class when the stored value is a Long gives def too, since nothing is widened.
        return type.isInstance(value) ? type.cast(value) : def;
    }

    public static <T> T getMapValue(@Nullable Map<String, ?> map, String key, Class<T> type, T def) {
        return getValue(map, key, type, def);
    }

    public static <T> T getTypedValue(@Nullable Map<String, ?> map, String key, Class<T> type, T def) {
        return getValue(map, key, type, def);
    }

    public static <T> T getValueOrDefault(@Nullable Map<String, ?> map, String key, Class<T> type, T def) {
        return getValue(map, key, type, def);
    }

    public static boolean getBooleanOrDefault(@Nullable Boolean value, boolean def) {
        return value == null ? def : value;
    }

    public static int parseInt(@Nullable String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " parses as 42. An overflowing value
            // such as "3000000000" or a decimal such as "1.5" falls back to def.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseIntOrDefault(@Nullable String s, int def) {
        return parseInt(s, def);
    }

    /** A random int from {@code min} to {@code max}, both included. */
    public static int randomInt(int min, int max) {
        // A reversed or single-point range returns min without touching the generator. Otherwise
        // the bound is max - min + 1; for example, 3..5 gives 3 + nextInt(3), so one of 3, 4 or 5.
        // A span wider than Integer.MAX_VALUE overflows the bound to a non-positive number, and
        // nextInt then throws IllegalArgumentException.
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    // ---- classes

    public static boolean isClassExists(String className) {
        try {
            // Class.forName also initializes the class and runs its static initializers. Throwable
            // is caught, so linkage errors from a missing dependency also answer false.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isClassExist(String className) {
        return isClassExists(className);
    }

    public static boolean isClassAvailable(String className) {
        return isClassExists(className);
    }

    /** A new instance by the no-argument constructor, or null. */
    @Nullable
    public static Object createInstance(String className) {
        try {
            // Any failure gives null: no such class, no no-argument constructor, an access error,
            // or an exception thrown by the constructor.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    // ---- activities and contexts

    @Nullable
    public static Activity findActivity(@Nullable Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until an Activity appears. An
        // application or service context, or a wrapper chain that ends elsewhere, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True unless the context is an activity that is finishing or destroyed. */
    public static boolean isActivityAlive(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivity(context);
        // A wrapped activity, for example one inside a ContextThemeWrapper, is found through
        // findActivity and checked too. Contexts with no activity pass because findActivity
        // returns null for them.
        return activity == null || !(activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isActivityValid(@Nullable Context context) {
        return isActivityAlive(context);
    }

    public static boolean isActivityRunning(@Nullable Context context) {
        return isActivityAlive(context);
    }

    public static boolean isAlive(@Nullable Context context) {
        return isActivityAlive(context);
    }

    public static boolean isContextValid(@Nullable Context context) {
        return isActivityAlive(context);
    }

    /** Drops saved fragment state, so fragments are created anew rather than restored. */
    public static void handleSavedState(@Nullable Bundle state) {
        if (state != null) {
            // Both the AndroidX and the platform fragment keys are removed, so neither fragment
            // manager restores saved fragments. This must run before the bundle reaches
            // super.onCreate, which is where restoring happens.
            state.remove("android:support:fragments");
            state.remove("android:fragments");
        }
    }

    public static String getStringExtraOrDefault(@Nullable Intent intent, String key, String def) {
        String value = intent == null ? null : intent.getStringExtra(key);
        // A missing extra and a missing intent both give def; an extra that is present but empty
        // comes back as the empty string.
        return value == null ? def : value;
    }

    public static String getStringExtra(@Nullable Intent intent, String key, String def) {
        return getStringExtraOrDefault(intent, key, def);
    }

    // ---- processes

    public static String getProcessName(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
            // When there is no process list or no matching pid, the package name is returned, so
            // isMainProcess then treats the process as the main one.
            return context.getPackageName();
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        // Compares the current process name with the package name; a secondary process such as
        // pkg:remote differs and gives false.
        return context != null && TextUtils.equals(getProcessName(context), context.getPackageName());
    }

    /** The SDKs are set up in the main process only. */
    public static boolean shouldInitSdks(Context context) {
        return isMainProcess(context);
    }

    public static boolean isManagerSupported(Context context) {
        return isMainProcess(context);
    }

    /** Caches are kept apart per process. */
    public static String getCacheKeySuffix(Context context) {
        // The current process name serves as the suffix, so two processes of one app, such as pkg
        // and pkg:push, get different keys.
        return getProcessName(context);
    }

    public static boolean isNetworkAvailable(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        // A null context, a missing service or no active network gives false; otherwise the active
        // network's isConnected decides.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---- intents and deep links

    public static boolean startActivity(@Nullable Context context, @Nullable Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // A non-activity context must start activities in a new task, so
            // FLAG_ACTIVITY_NEW_TASK is added. The flag is set on the caller's own intent object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    public static boolean startActivitySafely(@Nullable Context context, @Nullable Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean startActivityForResult(@Nullable Context context, @Nullable Intent intent, int requestCode) {
        Activity activity = findActivity(context);
        // Without an activity to receive a result, this falls back to a plain start and the
        // request code is dropped.
        if (activity == null || intent == null) {
            return startActivity(context, intent);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    @Nullable
    public static Intent getLaunchIntent(Context context) {
        // Null when the package has no launcher activity; startActivity then answers false for it.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static boolean startLaunchIntent(Context context, @Nullable Intent launchIntent) {
        return startActivity(context, launchIntent);
    }

    public static boolean startMainActivity(Context context) {
        Intent intent = getLaunchIntent(context);
        if (intent != null) {
            // Adds the extra from=pureInfo for the receiving activity; openHomePage starts the
            // same intent without it.
            intent.putExtra("from", "pureInfo");
        }
        return startActivity(context, intent);
    }

    public static boolean openHomePage(Context context) {
        return startActivity(context, getLaunchIntent(context));
    }

    /** Parses an intent URI ("intent:" or any scheme); null when it cannot be parsed. */
    @Nullable
    public static Intent parseIntent(@Nullable String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            // URI_INTENT_SCHEME accepts intent: strings as well as plain URIs such as https links.
            // A plain URI becomes an ACTION_VIEW intent with that data.
            return Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean openDeeplink(Context context, @Nullable String deeplink) {
        // Delegates with no flags or extras. openDeepLink in turn passes no package, so any
        // matching app may handle the link.
        return openDeepLink(context, deeplink, null, null);
    }

    /** Opens a deep link in the given package only (none: any app), with the extras. */
    public static boolean openDeeplink(Context context, @Nullable String deeplink, @Nullable String targetPackage, @Nullable int[] flags, @Nullable Bundle extras) {
        Intent intent = parseIntent(deeplink);
        if (intent == null) {
            return false;
        }
        // Component and selector from the URI are cleared, so the link resolves by its action and
        // data alone. The package, when given, then narrows resolution to that app.
        intent.setComponent(null);
        intent.setSelector(null);
        if (!TextUtils.isEmpty(targetPackage)) {
            intent.setPackage(targetPackage);
        }
        if (flags != null) {
            // Flags are ORed in on top of those the URI set, and the extras are merged over the
            // extras parsed from the URI.
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return startActivity(context, intent);
    }

    /** Opens a deep link with the given extra flags and extras. */
    public static boolean openDeepLink(Context context, @Nullable String deeplink, @Nullable int[] flags, @Nullable Bundle extras) {
        return openDeeplink(context, deeplink, null, flags, extras);
    }

    public static String decodeDeepLink(@Nullable String s) {
        if (s == null) {
            return null;
        }
        try {
            // A string that cannot be decoded, such as one with a stray % sign, comes back
            // unchanged; '+' decodes to a space.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String encodeUrl(@Nullable String s) {
        // Null encodes to an empty string, whereas decodeDeepLink keeps null as null. Spaces are
        // encoded as +.
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String encode(@Nullable String s) {
        return encodeUrl(s);
    }

    public static String describeIntent(@Nullable Intent intent) {
        if (intent == null) {
            return "null";
        }
        // Lists the extras by reading every bundle key, since the intent's own toString only notes
        // that extras exist.
        return intent + " extras=" + (intent.getExtras() == null ? "null" : describeBundle(intent.getExtras()));
    }

    public static String toDebugString(@Nullable Intent intent) {
        return describeIntent(intent);
    }

    public static String intentToString(@Nullable Intent intent) {
        return describeIntent(intent);
    }

    private static String describeBundle(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Each value is read untyped with bundle.get; because a HashMap is used, keys print in
            // no fixed order.
            map.put(key, bundle.get(key));
        }
        return map.toString();
    }

    public static String describeFlags(@Nullable Intent intent) {
        // Flags print in hex, so FLAG_ACTIVITY_NEW_TASK alone shows as 0x10000000; a null intent
        // prints 0x0.
        return intent == null ? "0x0" : "0x" + Integer.toHexString(intent.getFlags());
    }

    /** The meta-data of an activity of this app, or an empty bundle. */
    public static Bundle getActivityMetaData(Context context, ComponentName component) {
        try {
            // A missing component throws NameNotFoundException, which is caught below. That case
            // and an activity without meta-data both give a fresh empty bundle, never null.
            ActivityInfo info = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception ignored) {
        }
        return new Bundle();
    }

    // ---- handlers and views

    /** Posts the task once: a pending post of the same task is dropped first. */
    public static void postDelayedOnce(@Nullable Handler handler, @Nullable Runnable task, long delayMillis) {
        if (handler != null && task != null) {
            // Removing first keeps at most one pending run of this task on the handler. Calling
            // this again pushes the run back, which works as a debounce.
            handler.removeCallbacks(task);
            handler.postDelayed(task, delayMillis);
        }
    }

    public static void removeCallbacks(@Nullable Handler handler, @Nullable Runnable task) {
        if (handler != null && task != null) {
            handler.removeCallbacks(task);
        }
    }

    public static void removeFromParent(@Nullable View view) {
        // Only a ViewGroup parent can remove the view. A view without a parent, or the root view
        // of a window whose parent is not a ViewGroup, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void detachFromParent(@Nullable View view) {
        removeFromParent(view);
    }
}
