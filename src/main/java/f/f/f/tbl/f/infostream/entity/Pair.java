package f.f.f.tbl.f.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A Gson-serializable key/value holder with public mutable fields.
 */
@Keep
public class Pair<K, V> {

    /**
     * Key of this <code>Pair</code>.
     */
    @Expose
    @SerializedName("key")
    public K key;

    /**
     * Value of this <code>Pair</code>.
     */
    @Expose
    @SerializedName("value")
    public V value;

    /**
     * Creates a new pair
     *
     * @param key   The key for this pair
     * @param value The value to use for this pair
     */
    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Equality is defined only against Pair, by comparing its key and value with key and value.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) o;
        return Objects.equals(p.key, key) && Objects.equals(p.value, value);
    }

    /**
     * Convenience method for creating an appropriately typed pair.
     *
     * @param f The first object in the Pair
     * @param s The second object in the pair
     * @return A Pair that is templatized with the types of f and s
     */
    public static <A, B> android.util.Pair<A, B> create(A f, B s) {
        return new android.util.Pair<A, B>(f, s);
    }

    @Override
    public int hashCode() {
        // A null key or value contributes 0 to the XOR.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    /**
     * Both setters mutate in place and return this for chaining.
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
