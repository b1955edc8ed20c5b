/*
 * Mutable holder pairing a text size unit with an optional size value; set overwrites both and
 * returns the same object for chaining.
 */
package d.d.d.tbl.d.infostream.entity;

import androidx.annotation.Nullable;

/**
 * 主要用于计算字号的对象，字号不一定需要传进来的，有时在不同地方有不同的情况，这里统一管理计算出合理的字号
 */
public class TextSize {
    public int unit;
    @Nullable
    public Float size;

    public TextSize(int unit, Float size) {
        this.unit = unit;
        this.size = size;
    }

    public TextSize set(int unit, @Nullable Float size) {
        this.unit = unit;
        this.size = size;
        return this;
    }
}
