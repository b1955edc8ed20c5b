/*
 * Shows short toasts that, on API 26 and above, ask to appear over the lock screen, and suppresses
 * repeats of the same text within 2.5 seconds. The resource-id overloads resolve the string and
 * fall through to the text overloads. Those reject empty text, pass the throttle in needShow, and
 * then build and show the toast. The throttle's last text and time are static and shared by every
 * caller.
 */
package c.c.c.tbl.c.a;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import app.lib.sdk.tbl.core.ui.infostream.common.debug.DebugLogUtil;

import java.lang.reflect.Method;
import java.util.Locale;

public class KeyguardToast {

	private static final long LEAST_DELAY = 2500;
	private static final String TAG = "KeyguardToast";
	private static long sLastTime = 0;
	private static String sOldText = "";

	/**
	 * Looks up a public getWindowParams method on the toast's runtime class by reflection. Any
	 * failure, including a missing method, yields null and the flag is skipped.
	 */
	private static WindowManager.LayoutParams getWindowParams(Toast toast) {
		try {
			Method m = toast.getClass().getMethod("getWindowParams");
			m.setAccessible(true);
			return (WindowManager.LayoutParams) m.invoke(toast);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A rejected repeat leaves the stored time unchanged. For example, "A" at 0 ms shows, "A" at
	 * 1000 ms is dropped without moving the window, and "A" at 2600 ms shows because 2600 is not
	 * below 2500. Any different text always shows.
	 */
	private static boolean needShow(String text) {
		long now = System.currentTimeMillis();
		if (text.equals(sOldText) && now - sLastTime < LEAST_DELAY) {
			return false;
		}
		sOldText = text;
		sLastTime = now;
		return true;
	}

	public static void show(Context context, int resId) {
		String text = null;
		try {
			text = context.getResources().getString(resId);
		} catch (Resources.NotFoundException e) {
			DebugLogUtil.e(TAG, String.format(Locale.US, "show the given ID[%d] does not exist.", resId));
		}
		if (text != null) {
			show(context, text);
		}
	}

	private static void showOriginToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		if (Build.VERSION.SDK_INT >= 26) {
			WindowManager.LayoutParams params = getWindowParams(toast);
			if (params != null) {
				// The flag is set on the params object that the reflective call returned.
				params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			}
		}
		toast.show();
	}

	public static void simpleShow(Context context, int resId) {
		String text = null;
		try {
			text = context.getResources().getString(resId);
		} catch (Resources.NotFoundException e) {
			DebugLogUtil.e(TAG, String.format(Locale.US, "simpleShow the given ID[%d] does not exist.", resId));
		}
		if (text != null) {
			simpleShow(context, text);
		}
	}

	public static void show(Context context, String text) {
		if (TextUtils.isEmpty(text)) {
			DebugLogUtil.e(TAG, "show text is empty.");
			return;
		}
		if (!needShow(text)) {
			DebugLogUtil.e(TAG, "too short time to show second toast.");
			return;
		}

		// needShow was already checked above; going through simpleShow would reject the same text again
		showOriginToast(context, text);
	}

	public static void simpleShow(Context context, String text) {
		if (TextUtils.isEmpty(text)) {
			DebugLogUtil.e(TAG, "simpleShow text is empty.");
			return;
		}

		if (!needShow(text)) {
			DebugLogUtil.e(TAG, "too short time to show second toast.");
			return;
		}

		showOriginToast(context, text);
	}
}
