/*
 * Mutable key-value pair whose fields Gson reads and writes under "key" and "value". equals also
 * accepts an android.util.Pair with equal first and second. create builds an android.util.Pair
 * rather than this class.
 */
package b.b.b.tbl.b.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Keep
public class Pair<K, V> {

    @SerializedName("key") @Expose public K key;
    @SerializedName("value") @Expose public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Pair) {
            Pair<?, ?> o = (Pair<?, ?>) other;
            return Objects.equals(o.key, key) && Objects.equals(o.value, value);
        }
        // 与 android.util.Pair 比较
        if (!(other instanceof android.util.Pair))
            return false;
        android.util.Pair<?, ?> p = (android.util.Pair<?, ?>) other;
        return Objects.equals(p.first, key) && Objects.equals(p.second, value);
    }

    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        return new android.util.Pair<>(a, b);
    }

    @Override
    public int hashCode() {
        // Combines both hashes with XOR, with null counting as 0, so equal pairs hash alike and a
        // pair whose key equals its value hashes to 0; changing a field through the chaining
        // setters changes the hash of a pair already stored in a hash set or map.
        return (key == null ? 0 : key.hashCode()) ^
                (value == null ? 0 : value.hashCode());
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
        return "Pair{" + key + " " + value + '}';
    }
}
