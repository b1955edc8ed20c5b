package c.c.c.tbl.c.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Keep
public class Pair<K, V> {

    @SerializedName(value = "key")
    @Expose
    public K key;
    @Expose
    @SerializedName(value = "value")
    public V value;

    /**
     * Constructor for a Pair.
     *
     * @param key   the key for this pair
     * @param value the value to use for this pair
     */
    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Checks the two objects for equality by delegating to their respective equals() methods.
     *
     * @param o the Pair or {@link android.util.Pair} to which this one is to be checked for
     *          equality
     * @return {@code true} if the underlying objects of the Pair are both considered equals()
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Pair) {
            Pair<?, ?> other = (Pair<?, ?>) o;
            return Objects.equals(other.key, key) && Objects.equals(other.value, value);
        }
        if (!(o instanceof android.util.Pair)) {
            return false;
        }
        android.util.Pair p = (android.util.Pair) o;
        return Objects.equals(p.first, key) && Objects.equals(p.second, value);
    }

    /**
     * Convenience method for creating an appropriately typed pair.
     *
     * @param a the first object in the Pair
     * @param b the second object in the pair
     * @return a Pair that is templatized with the types of a and b
     */
    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        // Returns an android.util.Pair, not an instance of this class.
        return new android.util.Pair<>(a, b);
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return a hashcode of the Pair
     */
    @Override
    public int hashCode() {
        // Null parts hash as 0. Swapping key and value gives the same hash.
        return ((key == null) ? 0 : key.hashCode()) ^
                ((value == null) ? 0 : value.hashCode());
    }

    /**
     * Both setters return this for chaining. Changing key or value changes hashCode, so do not
     * mutate a pair while it is used as a hash key.
     */
    public Pair<K, V> setKey(K key) {
        this.key = key;
        return this;
    }

    public Pair<K, V> setValue(V value) {
        this.value = value;
        return this;
    }

    /**
     * Convenience method for building a readable version of this
     * Pair, imploding the result of toString on the first and
     * second objects.
     *
     * @return a String representation of this Pair
     */
    @Override
    public String toString() {
        return "Pair{" + key + " " + value + "}";
    }
}
