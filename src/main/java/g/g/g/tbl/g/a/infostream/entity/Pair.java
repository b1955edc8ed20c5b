/*
 * A mutable generic key/value pair with Gson-named public fields. It compares and hashes by both
 * contents, and create builds an android.util.Pair instead of this class.
 */
package g.g.g.tbl.g.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 仿照android.util.Pair的数据类，字段为public且可修改
 */
@Keep
public class Pair<K, V> {

    @Expose
    @SerializedName(value = "key")
    public K key;
    @Expose
    @SerializedName(value = "value")
    public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // The generic types are erased, so any two Pairs with equal key and value are equal.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(p.key, key) && Objects.equals(p.value, value);
    }

    /**
     * 便捷方法，用于创建 {@link android.util.Pair} 实例.
     *
     * @param <A> 第一个对象的类型
     * @param <B> 第二个对象的类型
     * @param key  左元素的值
     * @param value 右元素的值
     *
     * @return 一个包含 {@code key} 和 {@code value} 的新 {@link android.util.Pair}
     */
    public static <A, B> android.util.Pair<A, B> create(A key, B value) {
        // Returns android.util.Pair, not this class, so the result has no setters.
        return new android.util.Pair<A, B>(key, value);
    }

    @Override
    public int hashCode() {
        // XOR of both hashes, with null counted as 0, which matches equals. The fields are
        // mutable, so a Pair must not be changed while it is a key in a hash-based collection.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    /**
     * Returns this so that calls can be chained.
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
