/*
 * A mutable pair of a unit code and a nullable size; set overwrites both fields in place and
 * returns this, so calls can be chained.
 */
package f.f.f.tbl.f.infostream.entity;

import androidx.annotation.Nullable;

/**
 * 文字大小
 */

public class TextSize {

    @Nullable
    public Float size;
    public int unit;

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
