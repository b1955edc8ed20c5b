/*
 * Mutable key/value holder that Gson writes under "key" and "value"; equality and hashing are
 * null-safe and use both fields.
 */
package e.e.e.tbl.e.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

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
        if (!(o instanceof Pair)) {
            return false;
        } else {
            Pair<?, ?> p = (Pair<?, ?>) o;
            return Objects.equals(p.key, this.key) && Objects.equals(p.value, this.value);
        }
    }

    /**
     * Builds an android.util.Pair, not an instance of this class.
     */
    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        return new android.util.Pair<>(a, b);
    }

    @Override
    public int hashCode() {
        // XOR of both hashes with null counting as 0, consistent with equals; (a, b) and (b, a)
        // hash alike. Changing key or value changes the hash, so a Pair held in a hash set or map
        // must not be mutated.
        return (this.key != null ? this.key.hashCode() : 0) ^ (this.value != null ? this.value.hashCode() : 0);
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
                key + " " +
                value +
                '}';
    }
}
