package com.smart.system.commonlib;

/** Whether the paid ad-free ("minimal") plan is on. */
public class SolvolixState {
    public static boolean isEnabled() {
        return AppContext.isAdFree();
    }
}
