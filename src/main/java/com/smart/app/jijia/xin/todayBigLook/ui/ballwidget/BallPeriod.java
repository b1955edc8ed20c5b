/*
 * Describes one scheduled override for a ball: optional start and end dates, a list of daily
 * time-of-day windows, and the deeplink and media URLs to use while it applies. isVailRange is the
 * entry point. It checks a calendar's instant against the date bounds, then checks the calendar's
 * hour and minute against the daily windows, and returns true only if both pass. The date strings
 * and window strings are parsed lazily on the first check and cached in private fields, so later
 * changes to the raw fields are not seen. A period with no parseable window never matches.
 */
package com.smart.app.jijia.xin.todayBigLook.ui.ballwidget;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import util.AdEventParams;
import util.ClassUtils;

@Keep
public class BallPeriod {

    @Expose
    @SerializedName(value = "deeplink")
    private String deeplink;

    @Expose
    @SerializedName(value = "imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName(value = "animUrl")
    private String animUrl;

    @Expose
    @SerializedName(value = "dateRangeStart")
    private String dateRangeStart;

    @Expose
    @SerializedName(value = "dateRangeEnd")
    private String dateRangeEnd;

    @Expose
    @SerializedName(value = "timeRange")
    private List<String> timeRange;

    // 0 = not parsed yet, -1 = missing or unparseable (no bound)
    private long[] dateRangeTimeMIlls = new long[]{0, 0};
    /**
     * Stays null until getTimeRange first runs; after that it holds the parsed windows, and it is
     * empty if none parsed.
     */
    private List<Pair<Float, Float>> timeRangeList;

    /**
     * Each bound is parsed at most once. Success stores epoch milliseconds, while failure or a
     * missing string stores -1, and because only 0 triggers parsing, a failed bound is not
     * retried.
     */
    private long[] getDateRange() {
        if (dateRangeTimeMIlls[0] == 0) {
            Date date = AdEventParams.parseDate(dateRangeStart);
            if (date != null) {
                dateRangeTimeMIlls[0] = date.getTime();
            } else {
                dateRangeTimeMIlls[0] = -1;
            }
        }
        if (dateRangeTimeMIlls[1] == 0) {
            Date date = AdEventParams.parseDate(dateRangeEnd);
            if (date != null) {
                dateRangeTimeMIlls[1] = date.getTime();
            } else {
                dateRangeTimeMIlls[1] = -1;
            }
        }
        return dateRangeTimeMIlls;
    }

    // Parses "HH:mm-HH:mm" entries into pairs of hour + minute / 100
    private List<Pair<Float, Float>> getTimeRange() {
        if (timeRangeList == null) {
            timeRangeList = new ArrayList<>();
            final int size = ClassUtils.getSize(timeRange);
            for (int i = 0; i < size; i++) {
                String[] parts = ClassUtils.split(timeRange.get(i), "-");
                // Only an entry that splits into exactly two pieces on "-" goes on; any later
                // malformed or non-numeric piece also drops just that entry while the loop
                // continues.
                if (parts == null || parts.length != 2) {
                    continue;
                }
                String[] start = ClassUtils.split(parts[0], ":");
                String[] end = ClassUtils.split(parts[1], ":");
                if (start == null || start.length < 2) {
                    continue;
                }
                int startHour = ClassUtils.parseInt(start[0], -1);
                if (startHour == -1) {
                    continue;
                }
                int startMinute = ClassUtils.parseInt(start[1], -1);
                if (startMinute == -1) {
                    continue;
                }
                if (end == null || end.length < 2) {
                    continue;
                }
                int endHour = ClassUtils.parseInt(end[0], -1);
                if (endHour == -1) {
                    continue;
                }
                int endMinute = ClassUtils.parseInt(end[1], -1);
                if (endMinute == -1) {
                    continue;
                }
                // "08:30-12:05" becomes the pair (8.30, 12.05); for minutes 0 to 59 the fraction
                // keeps times in clock order.
                Pair<Float, Float> range = new Pair<>(startHour + startMinute / 100f, endHour + endMinute / 100f);
                timeRangeList.add(range);
            }
        }
        return timeRangeList;
    }

    /**
     * Compares the raw configured strings and lists rather than the cached parse results, matching
     * the fields hashCode uses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BallPeriod that = (BallPeriod) o;
        return Objects.equals(deeplink, that.deeplink) && Objects.equals(imageUrl, that.imageUrl) && Objects.equals(animUrl, that.animUrl) && Objects.equals(dateRangeStart, that.dateRangeStart) && Objects.equals(dateRangeEnd, that.dateRangeEnd) && Objects.equals(timeRange, that.timeRange);
    }

    /**
     * Both date bounds are inclusive and a -1 bound is open, so a period with neither date is
     * limited by its daily windows alone.
     */
    public boolean isVailRange(Calendar calendar) {
        long now = calendar.getTimeInMillis();
        long[] dateRangeTime = getDateRange();
        if (dateRangeTime[0] == -1 || now >= dateRangeTime[0]) {
            if (dateRangeTime[1] == -1 || now <= dateRangeTime[1]) {
                List<Pair<Float, Float>> timeRangeList = getTimeRange();
                // At 14:07 fNow is 14.07, which matches the pair (8.30, 14.10) because both ends
                // are inclusive; a pair whose start exceeds its end can never match.
                float fNow = calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 100f;
                for (int i = 0; i < timeRangeList.size(); i++) {
                    Pair<Float, Float> range = timeRangeList.get(i);
                    if (fNow >= range.key && fNow <= range.value)
                        return true;
                }
            }
        }
        return false;
    }

    public String getAnimUrl() {
        return animUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int hashCode() {
        return Objects.hash(deeplink, imageUrl, animUrl, dateRangeStart, dateRangeEnd, timeRange);
    }

    @Override
    public String toString() {
        // Shows only the scheduling fields; the deeplink and URLs are left out.
        return "BallPeriod{" +
                "dateRangeStart='" + dateRangeStart + '\'' +
                ", dateRangeEnd='" + dateRangeEnd + '\'' +
                ", timeRange=" + timeRange +
                '}';
    }
}
