/*
 * Mutable key/value pair whose two public fields Gson serializes as "key" and "value". equals also
 * accepts an android.util.Pair whose first and second match. create builds an android.util.Pair,
 * not this class.
 */
package c.c.c.tbl.c.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * @see android.util.Pair
 */
@Keep
public class Pair<K, V> {
    @Expose
    @SerializedName("key")
    public K key;
    @Expose
    @SerializedName("value")
    public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Pair) {
            Pair<?, ?> other = (Pair<?, ?>) o;
            // Null-safe comparison: two pairs whose keys and values are both null are equal.
            return Objects.equals(other.key, key) && Objects.equals(other.value, value);
        }
        if (!(o instanceof android.util.Pair)) {
            return false;
        }
        android.util.Pair<?, ?> p = (android.util.Pair<?, ?>) o;
        return Objects.equals(p.first, key) && Objects.equals(p.second, value);
    }

    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        // Returns the platform Pair type, not this class.
        return new android.util.Pair<A, B>(a, b);
    }

    @Override
    public int hashCode() {
        // Example: a pair of (null, null) hashes to 0. Because the fields are public and can be
        // changed through the setters, changing a pair that is stored in a HashSet or used as a
        // HashMap key changes its hash and makes it hard to find.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    public Pair<K, V> setKey(K key) {
        this.key = key;
        // Returns this so calls can be chained.
        return this;
    }

    public Pair<K, V> setValue(V value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return "Pair{" + key + " " + value + "}";
    }
}
