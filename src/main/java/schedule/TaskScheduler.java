package schedule;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Minute and clock-change notifications for the app's time-window features (teen-mode hours, ball
 * periods). MyApplication registers the time broadcasts once; listeners may come and go at any time.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final List<TaskListener> taskListeners = new ArrayList<>();
    private final List<OnTimeChangedListener> timeListeners = new ArrayList<>();
    private boolean registered;

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Registers for ACTION_TIME_TICK (about once a minute) and clock or time-zone changes, once. */
    public void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyListeners();
            }
        }, filter);
    }

    /** Runs every listener; iterates backwards so a listener may remove itself. */
    public void notifyListeners() {
        for (int i = taskListeners.size() - 1; i >= 0; i--) {
            taskListeners.get(i).onTriggered();
        }
        for (int i = timeListeners.size() - 1; i >= 0; i--) {
            timeListeners.get(i).onTimeChanged();
        }
    }

    public void addListener(TaskListener listener) {
        if (listener != null && !taskListeners.contains(listener)) {
            taskListeners.add(listener);
        }
    }

    public void addListener(OnTimeChangedListener listener) {
        if (listener != null && !timeListeners.contains(listener)) {
            timeListeners.add(listener);
        }
    }

    public void removeListener(TaskListener listener) {
        taskListeners.remove(listener);
    }

    public void removeListener(OnTimeChangedListener listener) {
        timeListeners.remove(listener);
    }

    public interface TaskListener {
        void onTriggered();
    }

    public interface OnTimeChangedListener {
        void onTimeChanged();
    }
}
