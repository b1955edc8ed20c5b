package a.a.a.tbl.a.infostream.entity;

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



    /**
     * Setters return this so calls can be chained.
     */
    public Pair<K,V> setKey(K key) {
        this.key = key;
        return this;
    }

    public Pair<K,V> setValue(V value) {
        this.value = value;
        return this;
    }

    @Override
    public int hashCode() {
        // XOR of both hashes, with null counted as 0. Swapping key and value gives the same hash;
        // equal key and value give 0.
        return ((key == null) ? 0 : key.hashCode()) ^ ((value == null) ? 0 : value.hashCode());
    }

    /**
     * Convenience method for creating an appropriately typed pair.
     * @param a the first object in the Pair
     * @param b the second object in the pair
     * @return a Pair that is templatized with the types of a and b
     */
    public static <A, B> android.util.Pair <A, B> create(A a, B b) {
        // Returns android.util.Pair, not this class.
        return new android.util.Pair<A, B>(a, b);
    }

    @Override
    public String toString() {
        return "Pair{" + String.valueOf(key) + " " + String.valueOf(value) + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(p.key, key) && Objects.equals(p.value, value);
    }
}
