/*
 * Stand-in for the maker's own JJ ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.jjadsdk;

public class JJAdSDk {
    public static com.smart.jjadsdk.JJAdNative getJJAdNative() { return null; }
    public static void init(Object a0) {  }
}
