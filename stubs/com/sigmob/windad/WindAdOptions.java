/*
 * Stand-in for the Sigmob ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.sigmob.windad;

public class WindAdOptions {
    public WindAdOptions(Object a0, String a1, boolean a2) { }
}
