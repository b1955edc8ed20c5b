/*
 * Stand-in for the maker's own JJ ad SDK, which is not public: only the members the ad module calls. No key, no
 * network: a load answers with a plain template ad (a solid block with the slot id as title), or with onError
 * when the slot has no fill (a slot id that starts with "nofill").
 */
package com.smart.jjadsdk;

/** The SDK's entry: one ad loader. */
public class JJAdSDk {
    private static final JJAdNative NATIVE = new JJAdNative();

    public static JJAdNative getJJAdNative() { return NATIVE; }
    public static void init(Object config) {  }
}
