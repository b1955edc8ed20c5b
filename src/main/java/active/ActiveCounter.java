package active;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.app.jijia.xin.todayBigLook.analysis.UploadActiveUtils;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.DateUtils;

import java.util.Date;

/**
 * Counts the detail pages that lead to the custom activation and to its next-day upload (DetailActiveHelper,
 * by the config's frequency and duration), and starts the activation uploads of {@link UploadActiveUtils}:
 * the launch activation at start, the custom activation once its condition is met, then the next-day one on
 * each later day that meets it.
 */
public class ActiveCounter {

    private static final ActiveCounter INSTANCE = new ActiveCounter();

    public static ActiveCounter getInstance() {
        return INSTANCE;
    }

    private ActiveCounter() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("active_counter", Context.MODE_PRIVATE);
    }

    private static String today() {
        return DateUtils.DATE_FORMAT.get().format(new Date());
    }

    /** The app's start: the launch activation, sent until it succeeds. */
    public void start() {
        UploadActiveUtils.getInstance().uploadSystemActive();
    }

    public void uploadCustomActive() {
        UploadActiveUtils.getInstance().uploadCustomActive();
    }

    public void uploadCustomActiveNextDay() {
        UploadActiveUtils.getInstance().uploadCustomActiveWhenNextDay();
    }

    /** Whether the custom activation's condition was met (and its upload started). */
    public boolean isCustomActiveUploaded() {
        return prefs().getString("active_met_date", null) != null;
    }

    /** On a day after the activation, until that day's next-day condition is met. */
    public boolean canUploadNextDayActive() {
        String activeDate = prefs().getString("active_met_date", null);
        String today = today();
        return activeDate != null && !activeDate.equals(today) && !today.equals(prefs().getString("next_day_met_date", null));
    }

    public void increaseActiveCount() {
        prefs().edit().putInt("active_count", getActiveCount() + 1).apply();
    }

    public int getActiveCount() {
        return prefs().getInt("active_count", 0);
    }

    public void markActiveMet() {
        prefs().edit().putString("active_met_date", today()).apply();
        uploadCustomActive();
    }

    /** The next-day count starts again each day. */
    public void increaseNextDayCount() {
        prefs().edit().putInt("next_day_count", getNextDayCount() + 1).putString("next_day_count_date", today()).apply();
    }

    public int getNextDayCount() {
        SharedPreferences prefs = prefs();
        return today().equals(prefs.getString("next_day_count_date", null)) ? prefs.getInt("next_day_count", 0) : 0;
    }

    public void markNextDayMet() {
        prefs().edit().putString("next_day_met_date", today()).apply();
        uploadCustomActiveNextDay();
    }
}
