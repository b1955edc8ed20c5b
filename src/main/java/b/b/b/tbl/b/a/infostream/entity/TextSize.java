/*
 * Mutable holder for a text size unit and an optional size; set updates both and returns the same
 * instance for chaining.
 */
package b.b.b.tbl.b.a.infostream.entity;

import androidx.annotation.Nullable;

public class TextSize {

    public int unit;
    @Nullable public Float size;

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
