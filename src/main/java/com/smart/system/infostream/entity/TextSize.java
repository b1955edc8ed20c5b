/*
 * A text size made of a unit code and a nullable size; set replaces both and returns this for
 * chaining.
 */
package com.smart.system.infostream.entity;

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
