package com.smart.system.commonlib.data;

/** Another name of {@link SharedPrefs}. */
public class SpHelper extends SharedPrefs {
    public SpHelper(String name) {
        super(name);
    }
}
