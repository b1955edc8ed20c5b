/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

/** One "not interested" reason. */
public class FilterWord {
    private final String name;

    FilterWord(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public boolean hasSecondOptions() { return false; }
    public java.util.List<FilterWord> getOptions() { return java.util.Collections.emptyList(); }
}
