/*
 * Mutable text size: a unit code plus an optional numeric size, updated in place by set.
 */
package f.f.f.tbl.f.a.infostream.entity;

import androidx.annotation.Nullable;

public class TextSize {

    public int unit; // 参考 TypedValue.COMPLEX_UNIT_XXX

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
