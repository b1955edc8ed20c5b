/*
 * Reports the test settings switch. The first answer is cached in a static Boolean, so a switch
 * flipped later has no effect for the rest of the process.
 */
package app.log;

import settings.SwitchKey;

import com.smart.system.commonlib.AppContext;

public class TestLogConfig {
    private static final SwitchKey testSwitch = new SwitchKey("Smart_InfoStream_SDK_test");
    private static Boolean cachedTestEnabled;

    public static boolean isTestEnabled() {
        // 使用缓存，只调用一次 isSwitchOn
        if (cachedTestEnabled == null) {
            cachedTestEnabled = AppContext.getSettings().isSwitchOn(testSwitch);
        }
        return cachedTestEnabled;
    }
}
