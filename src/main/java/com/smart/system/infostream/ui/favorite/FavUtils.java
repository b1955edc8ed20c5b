/*
 * Helpers for the favorites list: a cached answer to whether any favorite exists, and grouping of
 * favorites under date headers. checkFavoriteExist fills a static cache from DbUtils on first use
 * and answers later callers from it. setFavoriteExist lets other code overwrite or clear that
 * cache. insertFavDateItem labels each item by its day distance from the current time, using
 * getDiffDays, and builds a new list with DateHeaderBean headers placed between the items.
 */
package com.smart.system.infostream.ui.favorite;

import android.text.format.DateFormat;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.data.db.DbUtils;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.newscard.FnRunnable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FavUtils {
    static final String TAG = "FavUtils";
    /** 一天的毫秒数 */
    public static final long TIME_MILLS_OF_DAY = 1000 * 60 * 60 * 24;

    /**
     * Null means unknown, and the next checkFavoriteExist then queries the database; TRUE or FALSE
     * is answered without a query.
     */
    private static Boolean sCheckFavoriteExist ;

    @Keep
    public static void checkFavoriteExist(@Nullable final FnRunnable<Boolean> cb) {
        DebugLogUtil.d(TAG, "checkFavoriteEmpty sCheckFavoriteExist:"+sCheckFavoriteExist);
        // The cache is filled only inside the callback, so calls made before the first result
        // arrives each start their own query.
        if (sCheckFavoriteExist == null) {
            DbUtils.checkFavoriteExist(new FnRunnable<Boolean>() {
                @Override
                protected void call(@NonNull Boolean value) {
                    sCheckFavoriteExist = value;
                    if (cb != null) {
                        cb.setArg(value).run();
                    }
                }
            });
        } else if (cb != null) {
            cb.setArg(sCheckFavoriteExist).run();
        }
    }

    /**
     * Passing null clears the cache, so the next check goes back to DbUtils.
     */
    public static void setFavoriteExist(Boolean favoriteExist) {
        sCheckFavoriteExist = favoriteExist;
    }

    /**
     * A DateHeaderBean header goes in whenever the label changes from the previous item. Items with
     * the same label must be next to each other, or the header repeats. The item just before each
     * new header is flagged as the last of its day. Empty input gives an empty list.
     */
    public static List<NewsCardItem2> insertFavDateItem(List<? extends INewsBeanGroupByTime> data) {
        List<NewsCardItem2> list = new ArrayList<>();
        // The current time is taken once, so every item is compared with the same instant.
        long curTimeInMills = System.currentTimeMillis();
        String lastDateItemText = null;
        INewsBeanGroupByTime lastNews = null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTimeInMills);
        int curYear = calendar.get(Calendar.YEAR);
        Locale locale = Locale.getDefault();
        SimpleDateFormat monthDayFormat = new SimpleDateFormat(
                DateFormat.getBestDateTimePattern(locale, "MMMMd"), locale);
        // This formatter is created only when an item from another year appears.
        SimpleDateFormat yearMonthDayFormat = null;

        for (int i = 0; i < data.size(); i++) {
            INewsBeanGroupByTime news = data.get(i);
            long itemTimeInMills = news.getCreateTime();

            String dateItemText;
            Date date = TimeUtils.toDate(itemTimeInMills);
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // The day difference uses local day boundaries, and the year comes from the local
            // calendar.
            int diffDay = getDiffDays(curTimeInMills, itemTimeInMills);
            // The day test runs before the year test. An item from the last day of the previous
            // year, viewed on the first day of this one, is therefore labelled 昨天 rather than
            // given a full date. A negative diffDay, from a creation time later than now, falls
            // through to the date formats.
            if (diffDay == 0) {
                dateItemText = "今天";
            } else if (diffDay == 1) {
                dateItemText = "昨天";
            } else if (year != curYear) {
                if (yearMonthDayFormat == null) {
                    yearMonthDayFormat = new SimpleDateFormat(
                            DateFormat.getBestDateTimePattern(locale, "yMMMMd"), locale);
                }
                dateItemText = yearMonthDayFormat.format(date);
            } else {
                dateItemText = monthDayFormat.format(date);
            }

            // lastDateItemText starts as null, so the first item always gets a header.
            if (!dateItemText.equals(lastDateItemText)) {
                list.add(new DateHeaderBean(dateItemText));
                if (lastNews != null) {
                    lastNews.setLastFavOfDay(true);
                }
                lastDateItemText = dateItemText;
            }
            lastNews = news;
            list.add(news);

            DebugLogUtil.d(TAG, "insertFavDateItem dateStr:" + dateItemText+", lastDate:" + lastDateItemText
                    +", year:"+year +", curYear:"+curYear + ", diff day:"+ diffDay);
        }
        return list;
    }

    /**
     * Counts local midnights crossed, not 24-hour spans. For example, in UTC, 90,000,000 and
     * 86,399,999 differ by about one hour but give 1 (day 1 minus day 0).
     */
    public static int getDiffDays(long newerTimeInMills, long earlierTimeInMills) {
        TimeZone tz = TimeZone.getDefault();
        // Adding the zone offset turns each instant into local wall-clock milliseconds. For
        // example, in UTC+8 (offset 28,800,000) the instants 57,600,000 and 57,599,999 become
        // 86,400,000 and 86,399,999, which are days 1 and 0, giving 1.
        long newerLocal = newerTimeInMills + tz.getOffset(newerTimeInMills);
        long earlierLocal = earlierTimeInMills + tz.getOffset(earlierTimeInMills);
        return (int) (newerLocal / TIME_MILLS_OF_DAY
                - earlierLocal / TIME_MILLS_OF_DAY);
    }
}
