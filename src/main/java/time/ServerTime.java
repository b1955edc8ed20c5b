package time;

import com.smart.system.commonlib.TimeUtils;

/** The current time, corrected by the servers' clock. */
public class ServerTime {
    public static long now() {
        return TimeUtils.currentTimeMillis();
    }
}
