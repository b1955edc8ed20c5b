/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setConvOptimizeInfo(java.util.Map a0) {  }
}
