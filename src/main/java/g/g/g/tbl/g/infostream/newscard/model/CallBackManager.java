/*
 * Keeps one listener object per position key in a HashMap. Adding under a key that is already
 * present replaces the old listener, and listeners can be removed either by key or by value.
 */
package g.g.g.tbl.g.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallBackManager {
    private Map<String, Object> mCallbacks = new HashMap();

    public void addCallback(String pos, Object listener) {
        if (this.mCallbacks.containsKey(pos)) {
            this.mCallbacks.remove(pos);
        }
        this.mCallbacks.put(pos, listener);
    }

    public boolean removeCallback(String pos) {
        return this.mCallbacks.remove(pos) != null;
    }

    public boolean removeCallback(Object listener) {
        // Removes every entry whose value equals the listener, so a listener registered under
        // several keys is dropped from all of them. Returns true if at least one entry was
        // removed.
        return this.mCallbacks.values().removeAll(Collections.singleton(listener));
    }

    public Object getCallback(String pos) {
        return this.mCallbacks.get(pos);
    }
}
