/*
 * Mutable key-value holder whose fields Gson writes as key and value. @Keep keeps those fields
 * under shrinking. equals and hashCode use both fields, so a Pair works as a map key only while
 * neither field changes.
 */
package e.e.e.tbl.e.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Keep
public class Pair<K, V> {
    @SerializedName("key")
    @Expose
    public K key;
    @SerializedName("value")
    @Expose
    public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns true only for a Pair whose key and value equal this key and value.
     * Null elements are compared with Objects.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Pair<?,?>)) {
            return false;
        } else {
            Pair<?, ?> p = (Pair<?, ?>)obj;
            return Objects.equals(p.key, this.key) && Objects.equals(p.value, this.value);
        }
    }

    /**
     * Builds the platform android.util.Pair, not an instance of this class.
     */
    public static <A, B> android.util.Pair<A, B> create(A a, B b) {
        return new android.util.Pair<>(a, b);
    }

    @Override
    public int hashCode() {
        // A null field counts as hash 0. The XOR makes Pair(a, b) and Pair(b, a) hash the same.
        int kHash = key == null?0:key.hashCode();
        int vHash = value == null?0: value.hashCode();
        return kHash ^ vHash;
    }

    /**
     * Returns this, so calls can be chained.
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
        return "Pair{" +
                key +
                " " + value +
                '}';
    }
}
