/*
 * Mutable holder for a text size unit and a nullable size value; set reuses the same instance and
 * returns it for chaining.
 */
package c.c.c.tbl.c.a.infostream.entity;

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
