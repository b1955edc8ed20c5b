/*
 * Keeps one shared listener list. post queues the event on the main looper, and when that runs it
 * hands the event to each listener registered at that moment, in registration order.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each posted event to every registered listener, on the main thread.
 */
public class BusManager {
    private static final BusManager INSTANCE = new BusManager();
    private final List<BusListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BusManager getInstance() {
        return INSTANCE;
    }

    public void register(BusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(BusListener listener) {
        listeners.remove(listener);
    }

    public void post(BusEvent event) {
        mainHandler.post(() -> {
            // Iterates over a copy, so a listener may register or unregister during dispatch
            // without breaking the loop.
            for (BusListener listener : new ArrayList<>(listeners)) {
                listener.onBusEvent(event);
            }
        });
    }
}
