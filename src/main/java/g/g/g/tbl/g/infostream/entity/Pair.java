package g.g.g.tbl.g.infostream.entity;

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

    public Pair(K x, V y) {
        this.key = x;
        this.value = y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        final Pair<?, ?> other = (Pair<?, ?>) o;
        // Null-safe. Generic types are not compared, so matching key and value are enough.
        return Objects.equals(other.key, key) && Objects.equals(other.value, value);
    }

    /**
     * Convenience method for creating an appropriately typed pair.
     *
     * @param x the first object in the Pair
     * @param y the second object in the pair
     * @return a Pair that is templatized with the types of x and y
     */
    public static <A, B> android.util.Pair<A, B> create(A x, B y) {
        // Returns android.util.Pair, not this class, so the result never equals a Pair built here.
        return new android.util.Pair<A, B>(x, y);
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes, with null counted as 0, consistent with equals. Swapped key and
        // value give the same hash.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    public Pair<K, V> setKey(K x) {
        // Fields are mutable, and changing them while the pair is in a hash-based collection
        // breaks lookup.
        key = x;
        return this;
    }

    public Pair<K, V> setValue(V y) {
        value = y;
        return this;
    }

    @Override
    public String toString() {
        return "Pair{" + key + " " + value + "}";
    }
}
