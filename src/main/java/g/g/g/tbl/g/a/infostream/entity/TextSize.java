/*
 * A mutable text size holding a unit code and a nullable size; set overwrites both and returns
 * this so the object can be reused.
 */
package g.g.g.tbl.g.a.infostream.entity;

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
