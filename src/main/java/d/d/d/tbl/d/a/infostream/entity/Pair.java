/*
 * Mutable key/value pair whose two fields Gson writes as "key" and "value". Two pairs are equal
 * when both fields are equal.
 */
package d.d.d.tbl.d.a.infostream.entity;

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
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        // Both fields are compared with the null-safe Objects.equals. Generic types are not
        // checked, so any Pair with equal fields matches.
        return Objects.equals(p.key, key) && Objects.equals(p.value, value);
    }

    /**
     * Builds an android.util.Pair, not an instance of this class.
     */
    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        return new android.util.Pair<A, B>(a, b);
    }

    @Override
    public int hashCode() {
        // XOR of the two field hashes, using 0 for null, consistent with equals. The setters
        // change the hash, so a Pair used as a hash key must not be changed.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    public Pair<K, V> setKey(K key) {
        // Changes the pair in place and returns it so calls can be chained.
        this.key = key;
        return this;
    }

    public Pair<K, V> setValue(V value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return "Pair{" + key +
                " " +value +
                "}";
    }
}
