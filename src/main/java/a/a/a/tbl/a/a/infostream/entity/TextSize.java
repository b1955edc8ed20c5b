/*
 * Mutable pair of a unit code and an optional size that callers fill in and reuse.
 */
package a.a.a.tbl.a.a.infostream.entity;

import androidx.annotation.Nullable;

public class TextSize {
    public int unit;
    @Nullable
    public Float size;

    public TextSize(int unit, Float size) {
        this.unit = unit;
        this.size = size;
    }

    /**
     * Overwrites both fields and returns the same instance, so one object can be reset without
     * reallocating; size may be null.
     */
    public TextSize set(int unit, @Nullable Float size) {
        this.unit = unit;
        this.size = size;
        return this;
    }

}
