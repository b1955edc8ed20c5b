/*
 * Stores callbacks by string ID. Adding under an ID that is already taken replaces the old
 * callback; lookups and removals work by ID or by the callback object.
 */
package d.d.d.tbl.d.a.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallBackManager {

    private Map<String, Object> mCallbacks = new HashMap<>();

    public void addCallback(String uniqueID, Object callback) {
        if (mCallbacks.containsKey(uniqueID)) {
            mCallbacks.remove(uniqueID);
        }
        mCallbacks.put(uniqueID, callback);
    }

    public boolean removeCallback(String uniqueID) {
        Object callback = mCallbacks.remove(uniqueID);
        return callback != null;
    }

    public boolean removeCallback(Object callback) {
        // Drops every entry whose value equals the given object, so a callback stored under
        // several IDs is removed from all of them; returns true if any entry went.
        return mCallbacks.values().removeAll(Collections.singleton(callback));
    }

    public Object getCallback(String uniqueID) {
        return mCallbacks.get(uniqueID);
    }
}
