/*
 * Callback interface for named events carrying a map of details; dispatchEvent calls a listener
 * only when one is set.
 */
package app.channel;

import java.util.Map;

public interface CustomEventListener {
    void onCustomEvent(String eventName, Map<String, Object> eventInfo);

    static void dispatchEvent(CustomEventListener listener, String eventName, Map<String, Object> eventInfo) {
        if (listener != null) {
            listener.onCustomEvent(eventName, eventInfo);
        }
    }
}
