/*
 * Mutable text size paired with its unit; set overwrites both fields and returns this, so calls
 * can chain.
 */
package g.g.g.tbl.g.infostream.entity;

import androidx.annotation.Nullable;

public class TextSize
{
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
