/*
 * Mutable pair of a text size unit and an optional size value; set updates both and returns this
 * for chaining.
 */
package e.e.e.tbl.e.infostream.entity;

import androidx.annotation.Nullable;

public class TextSize {
    public @Nullable
    Float size;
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
