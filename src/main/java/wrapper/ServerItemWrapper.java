/*
 * Holds one list row: a server item with its view type, plus an optional map of extra values that
 * is created on the first putExtra.
 */
package wrapper;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** A list row: the item from the server, its view type, and extra values for the row. */
public class ServerItemWrapper<T> {
    private final T data;
    private final int type;
    /**
     * Stays null until the first putExtra, so rows without extras carry no map.
     */
    @Nullable
    private Map<String, Object> extras;

    public ServerItemWrapper(T data, int type) {
        this.data = data;
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public T data() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getViewType() {
        return type;
    }

    /**
     * Returns this so calls can be chained; a repeated key replaces the earlier value.
     */
    public ServerItemWrapper<T> putExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return this;
    }

    @Nullable
    public Object getExtra(String key) {
        // A null result can mean no map yet, no such key, or a stored null value.
        return extras == null ? null : extras.get(key);
    }
}
