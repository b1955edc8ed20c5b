/*
 * Posts each task's Runnable to a Handler on the main looper, so callbacks and their bookkeeping
 * always run on the main thread. The map from key to posted Runnable is what cancel uses to pull a
 * task back from the handler. Scheduling, cancelling and adding listeners synchronize on the
 * instance.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

import com.smart.system.commonlib.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a callback at a task's time on the main thread (one pending task per key; scheduling a key
 * again replaces it), and tells listeners when the time has changed.
 */
public class TaskScheduler {

    public interface TimeChangeListener {
        void onTimeChanged();
    }

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();
    private final List<TimeChangeListener> timeChangeListeners = new ArrayList<>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(ScheduledTask task, Callback<ScheduledTask> callback) {
        cancel(task.getKey());
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (TaskScheduler.this) {
                    // If this runnable had already started when its key was scheduled again, this
                    // identity check keeps it from deleting the newer task's entry.
                    if (pending.get(task.getKey()) == this) {
                        pending.remove(task.getKey());
                    }
                }
                // Runs outside the lock, so other threads can schedule or cancel while a slow
                // callback is running.
                callback.call(task);
            }
        };
        pending.put(task.getKey(), run);
        // A time already past is clamped to a delay of 0. For example, a task 5000 ms overdue is
        // posted at once rather than with a delay of -5000.
        handler.postDelayed(run, Math.max(0, task.getTime() - System.currentTimeMillis()));
    }

    public synchronized void cancel(String key) {
        Runnable run = pending.remove(key);
        if (run != null) {
            handler.removeCallbacks(run);
        }
    }

    public synchronized void addTimeChangeListener(TimeChangeListener listener) {
        if (!timeChangeListeners.contains(listener)) {
            timeChangeListeners.add(listener);
        }
    }

    /**
     * Listeners are called on a copy taken under the lock and run outside it, so one may add a
     * listener while being told without breaking the loop.
     */
    public void notifyTimeChanged() {
        List<TimeChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(timeChangeListeners);
        }
        for (TimeChangeListener l : copy) {
            l.onTimeChanged();
        }
    }
}
