/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(Object a0, Object a1) { }
    public static final int FULL_WIDTH = 13;
    public static final int AUTO_HEIGHT = 14;
}
