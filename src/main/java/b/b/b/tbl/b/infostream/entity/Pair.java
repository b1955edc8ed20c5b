/*
 * A mutable key/value pair with public fields, Gson field names and chainable setters, compared by
 * value through Objects.equals on both fields.
 */
package b.b.b.tbl.b.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Keep
public class Pair<K, V> {
    @SerializedName("key")
    @Expose
    public K key;
    @SerializedName("value")
    @Expose
    public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof ignores type arguments, so pairs declared with different generic types are
        // equal when their contents are.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(p.key, key) && Objects.equals(p.value, value);
    }

    /**
     * Returns android.util.Pair, not this class, so the result has no setters.
     */
    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        return new android.util.Pair<>(a, b);
    }

    @Override
    public int hashCode() {
        // XOR of both hashes, with 0 for a null part. It is symmetric, so ("a", "b") and ("b",
        // "a") share a hash. Changing key or value after adding a pair to a hash set changes its
        // hash.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    public Pair<K, V> setKey(K key) {
        this.key = key;
        return this;
    }

    public Pair<K, V> setValue(V value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return "Pair{" + this.key + " " + this.value + "}";
    }
}
