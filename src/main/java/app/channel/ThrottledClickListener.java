/*
 * Drops repeat clicks on a view that arrive within 800 ms of the last accepted one, then passes
 * accepted clicks to an optional delegate and the afterClick hook.
 */
package app.channel;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

import app.log.Logger;
import com.smart.system.infostream.R;

public class ThrottledClickListener implements View.OnClickListener {
    private static final long CLICK_THRESHOLD = 800;
    @Nullable
    private final View.OnClickListener delegate;

    public ThrottledClickListener(@Nullable View.OnClickListener listener) {
        delegate = listener;
    }

    public ThrottledClickListener() {
        this(null);
    }

    @Override
    public void onClick(View view) {
        long time = SystemClock.elapsedRealtime();
        // The last accepted time is kept in a tag on the view itself, so one listener instance can
        // guard many views independently.
        Long lastClickMillisObj = (Long) view.getTag(R.id.smart_info_last_click_time);
        // Example: after a click accepted at 1000, a click at 1800 is dropped because 800 is not
        // above the threshold, while one at 1801 passes.
        if (lastClickMillisObj != null && Math.abs(time - lastClickMillisObj) <= CLICK_THRESHOLD) {
            Logger.debugFormat("OnCustomClickListener", "onClick too fast!! currentTime:%d, lastClickTime:%s", time, lastClickMillisObj);
            return;
        }
        // Only accepted clicks update the timestamp, so rapid tapping cannot keep extending the
        // block.
        view.setTag(R.id.smart_info_last_click_time, time);


        if (delegate != null) {
            delegate.onClick(view);
        }
        afterClick(view);
    }

    // Hook for subclasses, called after each accepted click
    public void afterClick(View view) {

    }

}
