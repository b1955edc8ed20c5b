/*
 * Mutable key/value holder with value-based equality; its setters return this for chaining.
 */
package f.f.f.tbl.f.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 接口Api返回的Json对象: {"key": "", "value": ""}
 */
@Keep
public class Pair<K, V> {
    @Expose
    @SerializedName("key")
    public K key;
    @Expose
    @SerializedName("value")
    public V value;

    public Pair(K k, V v) {
        key = k;
        value = v;
    }

    @Override
    public boolean equals(Object o) {
        // Only a Pair is compared. Its key and value are matched against key and value with
        // null-safe equality.
        if (!(o instanceof Pair)) {
            return false;
        } else {
            Pair<?, ?> p = (Pair<?, ?>) o;
            return Objects.equals(p.key, key) && Objects.equals(p.value, value);
        }
    }

    /**
     * Returns the platform's android.util.Pair, not this class, so its result never equals a Pair
     * built here.
     */
    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        return new android.util.Pair<>(a, b);
    }

    @Override
    public int hashCode() {
        // XOR of both hashes, with null counted as 0. An equal key and value cancel out, e.g. key
        // "a" with value "a" hashes to 0.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    /**
     * Changing the key or value changes the hash, so a Pair held in a hash-based collection must
     * not be mutated there.
     */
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
        return "Pair{" + key + " " + value + "}";
    }

}
