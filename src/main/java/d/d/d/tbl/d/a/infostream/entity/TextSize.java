/*
 * Mutable text size holder: a unit code plus a nullable size. set overwrites both and returns this
 * so calls can be chained.
 */
package d.d.d.tbl.d.a.infostream.entity;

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
