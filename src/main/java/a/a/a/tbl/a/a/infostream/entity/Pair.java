/*
 * A mutable generic key/value holder with public fields, Gson names "key" and "value", and
 * value-based equality. Its setters return the same instance so calls can be chained.
 */
package a.a.a.tbl.a.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 简单的键值对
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
    public boolean equals(Object other) {
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) other;
        // Equal only to another Pair, with key and value each compared by Objects.equals, so null
        // matches null. The generic types are not checked.
        return Objects.equals(p.key, key) && Objects.equals(p.value, value);
    }

    /**
     * Returns an android.util.Pair, not an instance of this class.
     */
    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        return new android.util.Pair<>(a, b);
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes, matching equals; swapping key and value gives the same hash.
        // Changing a field after putting the pair in a hash-based collection changes its hash.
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
        return "Pair{" +
                "" + key +
                " " + value +
                '}';
    }
}
