/*
 * Date and number helpers for the ad-free purchase flow. They find and format the latest expiry
 * among combos, check whether a timestamp falls on today, count day differences, relaunch the app
 * and format discount values. Parsing and formatting go through the shared thread-local formatters
 * in DateUtils.
 */
package solvolix;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.TimeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import combo.ComboItem;

public class SolvolixDateUtils {
    /**
     * 从给定的套餐列表中找出最晚到期时间，并格式化（用于展示）
     */
    @Nullable
    public static String formatLatestExpiry(@Nullable List<ComboItem> comboList) {
        // A result of 0 means no combo had a parsable expiry, so null is returned instead of a
        // date.
        long maxExpiryTime = findLatestExpiryTime(comboList);
        if (maxExpiryTime > 0) {
            String dateStr;
            try {
                dateStr = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(maxExpiryTime));
                return dateStr;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * 从给定的套餐列表中找出最晚到期时间
     */
    public static long findLatestExpiryTime(@Nullable List<ComboItem> comboList) {
        // Starting at 0 means a null or empty list, or one where every expireTime fails to parse,
        // yields 0. An entry that throws is skipped without ending the scan.
        long maxExpiryTime = 0;
        if (comboList != null && !comboList.isEmpty()) {
            for (ComboItem combo : comboList) {
                try {
                    long time = DateUtils.DATE_TIME_FORMAT.get().parse(combo.expireTime).getTime();
                    if (time > maxExpiryTime) {
                        maxExpiryTime = time;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return maxExpiryTime;
    }

    /**
     * 判断给定时间是否是当天
     */
    public static boolean isSameDay(long time) {
        // Both calendars use the default time zone, so "today" is judged in local time against
        // TimeUtils.now().
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(time);
        c2.setTimeInMillis(TimeUtils.now());
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static long diffDays(long time1, long time2) {
        // Each timestamp is first truncated to whole epoch days (UTC), so the result counts day
        // boundaries crossed, not 24-hour spans. For example, 86400000 and 86399999 are 1 ms apart
        // but give 1 - 0 = 1.
        return time1 / 86400000L - time2 / 86400000L;
    }

    private static float toDiscountRatio(int discount) {
        // For example, 85 becomes 0.85f.
        return discount / 100.0f;
    }

    public static String formatDiscount(int discount) {
        String format;
        // The pattern is chosen by trailing zeros: 200 takes the first branch, 80 the second and
        // 85 the third.
        if (discount % 100 == 0) {
            format = "";
        } else if (discount % 10 == 0) {
            format = "";
        } else {
            format = "";
        }
        return String.format(Locale.getDefault(), format, toDiscountRatio(discount));
    }
}
