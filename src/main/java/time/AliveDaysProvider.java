package time;

import com.smart.system.commonlib.data.AdDataManager;

/** Days since the app was first started, the first day counting as 1. */
public class AliveDaysProvider {
    public static int getAliveDays() {
        return AdDataManager.getInstance().getAliveDays();
    }
}
