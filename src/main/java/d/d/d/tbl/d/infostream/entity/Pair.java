/*
 * A mutable key-value pair that Gson writes as key and value, with value-based equality.
 */
package d.d.d.tbl.d.infostream.entity;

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
    public boolean equals(Object other) {
        // Two pairs are equal when their keys and values match by Objects.equals, where null
        // matches null; the generic types are not checked.
        if (!(other instanceof Pair))
            return false;
        return Objects.equals(((Pair) other).key, key)
                && Objects.equals(((Pair) other).value, value);
    }

    /**
     * Builds a platform android.util.Pair, not an instance of this class.
     */
    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        return new android.util.Pair<A, B>(a, b);
    }

    @Override
    public int hashCode() {
        // XOR of the two hash codes, with null counting as 0, which agrees with equals.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    /**
     * Setters return this so calls can be chained.
     */
    public Pair<K, V> setKey(K k) {
        key = k;
        return this;
    }

    public Pair<K, V> setValue(V v) {
        value = v;
        return this;
    }

    @Override
    public String toString() {
        return "Pair{"
                + key + " " + value + "}";
    }
}
