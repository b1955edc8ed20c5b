/*
 * Mutable text size: a unit code plus an optional size; set updates both in place and returns the
 * same instance for chaining.
 */
package e.e.e.tbl.e.a.infostream.entity;

import androidx.annotation.Nullable;

public class TextSize {
    public int unit;
    @Nullable
    public Float size;

    public TextSize(int unit, Float s) {
        this.unit = unit;
        this.size = s;
    }

    public TextSize set(int unit, @Nullable Float s) {
        this.unit = unit;
        this.size = s;
        return this;
    }
}
