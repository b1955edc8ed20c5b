package com.smart.system.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Kept from shrinking because Gson reads and writes key and value reflectively.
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

    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the {@link Pair} to which this one is to be checked for equality
     * @return true if the underlying objects of the Pair are both considered
     * equal
     */
    @Override
    public boolean equals(Object o) {
        // instanceof cannot check type parameters, so pairs with different declared generic types
        // are equal when their key and value are equal. Objects.equals makes null keys and values
        // compare safely.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return (Objects.equals(p.key, key) && Objects.equals(p.value, value));
    }

    /**
     * Convenience method for creating an appropriately typed pair.
     *
     * @param a the first object in the <code>Pair</code>
     * @param b the second object in the pair
     * @return a Pair that is templatized with the types of a and b
     */
    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        // Returns android.util.Pair, not this class.
        return new android.util.Pair<>(a, b);
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return a hashcode of the Pair
     */
    @Override
    public int hashCode() {
        // XOR makes the hash symmetric: a swapped key and value hash the same. An equal key and
        // value hash to 0, for example "a" with "a" gives h ^ h = 0.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    /**
     * Key and value are mutable. Changing them on a pair already held in a hash-based collection
     * changes its hash, and the pair can no longer be found there.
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
