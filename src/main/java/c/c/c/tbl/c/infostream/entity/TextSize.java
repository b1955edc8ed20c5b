/*
 * Mutable holder for a size unit code and a nullable float size; set overwrites both and returns
 * this for chaining.
 */
package c.c.c.tbl.c.infostream.entity;

import androidx.annotation.Nullable;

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
