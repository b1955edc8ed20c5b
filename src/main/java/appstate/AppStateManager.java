/*
 * Fans the host app's state changes out to registered listeners through one shared instance.
 * notifyStartApp and notifyPersonalRecommendChanged call each listener in registration order, on
 * the calling thread.
 */
package appstate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the host app's state changes to the registered listeners.
 */
public class AppStateManager {
    private static final AppStateManager INSTANCE = new AppStateManager();
    /**
     * A copy-on-write list, so a listener added while a notify loop runs is not seen by that loop
     * and does not break it.
     */
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void addListener(AppStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyStartApp(boolean hasShowedPrivacyDialog, boolean isHotStart) {
        for (AppStateListener listener : listeners) {
            listener.onStartApp(hasShowedPrivacyDialog, isHotStart);
        }
    }

    public void notifyPersonalRecommendChanged(boolean isPersonalRecommend) {
        for (AppStateListener listener : listeners) {
            listener.onPersonalRecommendChanged(isPersonalRecommend);
        }
    }
}
