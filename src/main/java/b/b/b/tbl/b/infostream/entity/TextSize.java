/*
 * Holds a text size as an int unit plus a nullable Float value; set updates both in place and
 * returns this for chaining.
 */
package b.b.b.tbl.b.infostream.entity;

import androidx.annotation.Nullable;

public class TextSize {
    public int unit;
    @Nullable
    public Float size;
    public TextSize(int unit, Float size) {
        this.unit = unit;
        this.size = size;
    }

    public TextSize set(int mUnit, @Nullable Float mSize) {
        this.unit = mUnit;
        this.size = mSize;
        return this;
    }
}
